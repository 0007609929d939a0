/*
 * Keeps one shared dom4j XML document for a pie chart of transaction counts. The private
 * constructor builds a pie root with three slice elements titled as committed, rolled-back and
 * timed-out counts, each starting at text 0. Callers get the single instance from getInstance,
 * overwrite a slice's text with the numeric setters and serialize the whole document with toXml.
 */
package com.fensalor.aasadmin.monitor.web.vo;

import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;

public final class JtaStatisticsPie {
	private Document document = DocumentHelper.createDocument();
	private Element committedCount;
	private Element rolledbackCount;
	private Element timedOutCount;
	private Element pie;
	/**
	 * Although INSTANCE is declared after the instance fields, their initializers run inside each
	 * construction, so document already exists when the constructor uses it.
	 */
	private static final JtaStatisticsPie INSTANCE = new JtaStatisticsPie();
	
	private JtaStatisticsPie() {
		document.setXMLEncoding("UTF-8");
		pie = document.addElement("pie");
		
		committedCount = pie.addElement("slice");
		committedCount.addAttribute("title", "提交数");
		committedCount.setText("0");
			
		rolledbackCount = pie.addElement("slice");
		rolledbackCount.addAttribute("title", "回滚数");
		rolledbackCount.setText("0");
		
		timedOutCount = pie.addElement("slice");
		timedOutCount.addAttribute("title", "超时数");
		timedOutCount.setText("0");
	}

	public static final JtaStatisticsPie getInstance(){
		return INSTANCE;
	}
	
	public Document getDocument() {
		return document;
	}

	public void setDocument(Document document) {
		this.document = document;
	}

	public Element getCommittedCount() {
		return committedCount;
	}
	
	public void setCommittedCount(Element committedCount) {
		this.committedCount = committedCount;
	}
	
	public void setCommittedCount(long committedCount) {
		this.committedCount.setText(committedCount+"");
	}
	
	public Element getRolledbackCount() {
		return rolledbackCount;
	}

	public void setRolledbackCount(Element rolledbackCount) {
		this.rolledbackCount = rolledbackCount;
	}
	
	public void setRolledbackCount(long rolledbackCount) {
		this.rolledbackCount.setText(rolledbackCount + "");
	}

	public Element getTimedOutCount() {
		return timedOutCount;
	}

	public void setTimedOutCount(Element timedOutCount) {
		this.timedOutCount = timedOutCount;
	}
	
	public void setTimedOutCount(Long timedOutCount) {
		this.timedOutCount.setText(timedOutCount + "");
	}

	public String toXml() {
		return document.asXML();
	}
}
