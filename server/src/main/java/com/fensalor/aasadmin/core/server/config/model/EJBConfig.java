/*
 * Holds EJB container settings as plain fields, each tagged through MBeanAttribute with an
 * attribute name that differs in wording from its Java field, so the annotation value, not the
 * field or accessor name, is what links the two. Callers fill the object through the setters and
 * read it back through the getters. Nothing is validated, so unset booleans read false, ints read
 * 0 and Strings read null. Boolean getters here use the get prefix, e.g. getCmpPromotion.
 */
package com.fensalor.aasadmin.core.server.config.model;

import com.fensalor.aasadmin.core.jvm.jmx.MBeanAttribute;

public class EJBConfig {
	@MBeanAttribute("Cmp11Promotion")
	private boolean cmpPromotion;
	
	@MBeanAttribute("EnableCMP20LazyLoad")
	private boolean cmpDelayLoader;
	
	@MBeanAttribute("EnablePassByReference")
	private boolean quoteTransfer;
	
	/**
	 * The data source and connection factory names are plain Strings, stored as given and null
	 * until a setter is called.
	 */
	@MBeanAttribute("DefaultEntityPersistenceDataSource")
	private String defaultEntityBeanDatasource;
	
	@MBeanAttribute("DefaultMessageDrivenConnectionFactory")
	private String defaultResourceConnCreation;
	
	@MBeanAttribute("SessionStoreDirectory")
	private String sessionStoraCatelog;
	
	/**
	 * No range check: a zero or negative cache size is stored as given, and the same holds for
	 * hasStatusBeanCacheSize.
	 */
	@MBeanAttribute("EntityCacheSize")
	private int entityBeanCacheSize;
	
	@MBeanAttribute("SessionCacheSize")
	private int hasStatusBeanCacheSize;

	/**
	 * This is the only field here marked readOnly = true, but the mark lives only in the
	 * annotation, and setStateString still assigns without any check.
	 */
	@MBeanAttribute(value = "StateString", readOnly = true)
	private String stateString;
	
	

	public boolean getCmpPromotion() {
		return cmpPromotion;
	}

	public void setCmpPromotion(boolean cmpPromotion) {
		this.cmpPromotion = cmpPromotion;
	}

	public boolean getCmpDelayLoader() {
		return cmpDelayLoader;
	}

	public void setCmpDelayLoader(boolean cmpDelayLoader) {
		this.cmpDelayLoader = cmpDelayLoader;
	}

	public boolean getQuoteTransfer() {
		return quoteTransfer;
	}

	public void setQuoteTransfer(boolean quoteTransfer) {
		this.quoteTransfer = quoteTransfer;
	}

	public String getDefaultEntityBeanDatasource() {
		return defaultEntityBeanDatasource;
	}

	public void setDefaultEntityBeanDatasource(String defaultEntityBeanDatasource) {
		this.defaultEntityBeanDatasource = defaultEntityBeanDatasource;
	}

	public String getDefaultResourceConnCreation() {
		return defaultResourceConnCreation;
	}

	public void setDefaultResourceConnCreation(String defaultResourceConnCreation) {
		this.defaultResourceConnCreation = defaultResourceConnCreation;
	}

	public String getSessionStoraCatelog() {
		return sessionStoraCatelog;
	}

	public void setSessionStoraCatelog(String sessionStoraCatelog) {
		this.sessionStoraCatelog = sessionStoraCatelog;
	}

	public int getEntityBeanCacheSize() {
		return entityBeanCacheSize;
	}

	public void setEntityBeanCacheSize(int entityBeanCacheSize) {
		this.entityBeanCacheSize = entityBeanCacheSize;
	}

	public int getHasStatusBeanCacheSize() {
		return hasStatusBeanCacheSize;
	}

	public void setHasStatusBeanCacheSize(int hasStatusBeanCacheSize) {
		this.hasStatusBeanCacheSize = hasStatusBeanCacheSize;
	}
	
	public String getStateString() {
        return stateString;
    }

    public void setStateString(String stateString) {
        this.stateString = stateString;
    }
	
}
