/*
 * Exercises the JNDI tree view and the JNDI resource store through the server's MBeans. One test
 * binds a data source and walks the tree down through jdbc and jdbc/app to the leaf, matching each
 * node by its full JNDI name. The other test saves, finds, lists and deletes a custom resource and
 * looks for it in the tree under res. Names carry System.nanoTime() so repeated runs against the
 * shared server do not collide.
 */
package com.fensalor.aasadmin.core.server.aasengine.jndi;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fensalor.aasadmin.core.server.aasengine.datasource.AASDSConfigModel;
import com.fensalor.aasadmin.core.server.aasengine.datasource.DataSourceConfigServiceImpl;
import com.fensalor.aasadmin.core.server.aasengine.internal.AASJmxFactory;
import com.fensalor.aasadmin.core.server.jndi.JndiContent;
import com.fensalor.aasadmin.core.server.jndi.model.JNDIResourceConfigModel;
import com.fensalor.standin.StandIn;

import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The JNDI tree (AASJndiServiceImpl) and the JNDI resources (AASJndiResourceServiceImpl).
 */
class AASJndiServiceImplTest {

	private static final AASJndiServiceImpl TREE = new AASJndiServiceImpl();

	private static final AASJndiResourceServiceImpl RESOURCES = new AASJndiResourceServiceImpl();

	@BeforeAll
	static void start() throws Exception {
		StandIn.start();
		TREE.setJmxFactory(new AASJmxFactory());
		RESOURCES.setJmxFactory(new AASJmxFactory());
	}

	/**
	 * Searches direct children only, for the node whose JNDI name equals the given name; node
	 * names are full paths such as jdbc/app, not last segments. Returns null when no child
	 * matches, so a chained call on a missing level throws NullPointerException and fails the
	 * test.
	 */
	private static JndiContent child(List<JndiContent> nodes, String name) {
		for (JndiContent node : nodes) {
			if (name.equals(node.getJndiName())) {
				return node;
			}
		}
		return null;
	}

	@Test
	void treeShowsANewDataSource() throws Exception {
		DataSourceConfigServiceImpl dataSources = new DataSourceConfigServiceImpl();
		dataSources.setJmxFactory(new AASJmxFactory());
		String name = "tree" + System.nanoTime();
		AASDSConfigModel ds = new AASDSConfigModel();
		ds.setName(name);
		ds.setJndiName("jdbc/app/" + name);
		dataSources.createDataSource(ds, false);
		try {
			// The empty string asks for the root's descendants, and each level below is then
			// searched by its full path.
			JndiContent jdbc = child(TREE.getDescendants(""), "jdbc");
			JndiContent leaf = child(child(jdbc.getDescendants(), "jdbc/app").getDescendants(), "jdbc/app/" + name);
			// The leaf's object string names the data source, and the leaf itself has no
			// descendants.
			assertTrue(leaf.getObjectString().contains("name=" + name));
			assertTrue(leaf.getDescendants().isEmpty());
			// The intermediate context jdbc/app counts as an existing JNDI name while the data
			// source is bound under it.
			assertTrue(dataSources.isJNDINameExists("jdbc/app"));
		} finally {
			// The data source is removed in finally so that a failed assertion does not leave it
			// bound for other tests.
			dataSources.removeDataSource(name);
		}
		assertNull(child(TREE.getChildren("jdbc/app"), "jdbc/app/" + name));
		// After removal neither the tree nor the name check sees the leaf.
		assertFalse(dataSources.isJNDINameExists("jdbc/app/" + name));
	}

	@Test
	void resourceSaveFindListDelete() {
		String jndi = "res/mail" + System.nanoTime();
		JNDIResourceConfigModel model = new JNDIResourceConfigModel();
		model.setJndiName(jndi);
		model.setResourceType("javax.mail.Session");
		model.setFactoryClass("com.example.MailFactory");
		model.setSingleton(false);
		model.addBridgeProperties("mail.smtp.host", "localhost");
		model.addConstructProperties("java.lang.String", "smtp");
		// The first save creates the resource and the second, with a description added, updates
		// the same JNDI name; both saves return true.
		assertTrue(RESOURCES.saveOrUpdateJndiResource(model));
		model.setDescription("mail");
		assertTrue(RESOURCES.saveOrUpdateJndiResource(model));

		JNDIResourceConfigModel found = RESOURCES.findJndiResource(jndi);
		assertEquals("mail", found.getDescription());
		assertFalse(found.isSingleton());
		assertEquals("localhost", found.getBridgesMap().getProperty("mail.smtp.host"));
		// Each construct entry is an array of type and value, so index 1 holds the value smtp.
		assertEquals("smtp", found.getConstructsList().get(0)[1]);
		// Exactly one resource has this JNDI name, so the second save did not add a copy.
		assertEquals(1, RESOURCES.getAllJndiResource().stream().filter(r -> jndi.equals(r.getJndiName())).count());
		assertEquals("javax.mail.Session", child(TREE.getChildren("res"), jndi).getObjectClassName());

		assertTrue(RESOURCES.delJndiResource(jndi));
		assertNull(RESOURCES.findJndiResource(jndi));
		// A second delete returns false instead of throwing.
		assertFalse(RESOURCES.delJndiResource(jndi));
		assertNull(child(TREE.getChildren("res"), jndi));
	}
}
