/*
 * Example, not part of the build: the library calls of app and aasengine used from plain Java
 * against the stand-in server started in-process, the services wired by setters as the console's
 * Spring XML wires its own. How to run it: README, "Library calls".
 */
import com.fensalor.aasadmin.core.app.impl.AppManagerServiceImpl;
import com.fensalor.aasadmin.core.server.aasengine.app.AASAppServerServiceImpl;
import com.fensalor.aasadmin.core.server.aasengine.internal.AASJmxFactory;
import com.fensalor.aasadmin.core.server.aasengine.jms.impl.AASJmsQueueServiceImpl;
import com.fensalor.aasadmin.core.server.app.model.AppConfigModel;
import com.fensalor.aasadmin.core.server.jms.model.JmsConfig;
import com.fensalor.standin.StandIn;

import java.util.List;

public class Example {

	public static void main(String[] args) throws Exception {
		StandIn.start();
		AASJmxFactory jmxFactory = new AASJmxFactory();

		AASAppServerServiceImpl appServer = new AASAppServerServiceImpl();
		appServer.setJmxFactory(jmxFactory);
		AppManagerServiceImpl apps = new AppManagerServiceImpl();
		apps.setAppServerService(appServer);
		List<? extends AppConfigModel> applications = apps.listApplications();
		System.out.println(applications.size() + " application(s)");
		applications.forEach(a -> System.out.println("application " + a.getAppName() + " " + a.getState()));

		AASJmsQueueServiceImpl queues = new AASJmsQueueServiceImpl();
		queues.setJmxFactory(jmxFactory);
		JmsConfig queue = new JmsConfig();
		queue.setName("orders");
		queue.setJndiName("jms/orders");
		queue.setCacheSize(64);
		queues.createJmsQueue(queue);
		queues.listJmsQueue().forEach(q -> System.out.println("queue " + q.getName() + " " + q.getJndiName()));
		System.exit(0);
	}
}
