/*
 * Contract for listing thread pools, reading and updating their ThreadPoolInfo, and starting,
 * stopping or restarting a pool chosen by name.
 */
package com.fensalor.aasadmin.core.server.thread;

import java.util.List;

public interface ThreadPoolService {

	public List<String> listAllThreadPools();

	public ThreadPoolInfo getThreadPool(String threadPoolName);

	public void updateThreadPool(ThreadPoolInfo threadPoolInfo);

	public void startThreadPool(String threadPoolName);

	public void stopThreadPool(String threadPoolName);

	public void restartThreadPool(String threadPoolName);

}
