/*
 * Keeps one shared single-thread scheduler and a map from string keys to the futures of fixed-rate
 * tasks, so callers can start, replace and stop repeating tasks by key through the singleton.
 */
package com.fensalor.aasadmin.tools.common.monitor.manager;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public class TaskManager {
    private static final int DEFUALT_POOL_SIZE = 1;

    /**
     * The private constructor assigns this when INSTANCE is built. This field must stay declared
     * before INSTANCE, or its null initializer would overwrite the scheduler. All tasks share its
     * one thread, so a slow run delays the others.
     */
    private static ScheduledExecutorService EXECUTOR_SERVICE = null;

    private static final Map<String, ScheduledFuture<?>> FUTURE_MAP = new ConcurrentHashMap<String, ScheduledFuture<?>>();

    private static final TaskManager INSTANCE = new TaskManager();

    public static final TaskManager getInstance(){
        return INSTANCE;
    }

    private TaskManager() {
        EXECUTOR_SERVICE = Executors.newScheduledThreadPool(DEFUALT_POOL_SIZE);
    }

    public final void submitTask(final String taskKey, final Runnable task, int initialDelay, final int delay, final TimeUnit unit) {
        ScheduledFuture<?> future = EXECUTOR_SERVICE.scheduleAtFixedRate(task, initialDelay, delay, unit);
        // A second submit with the same key replaces the stored future and cancels the earlier
        // task.
        ScheduledFuture<?> previous = FUTURE_MAP.put(taskKey, future);
        if (null != previous) {
            previous.cancel(true);
        }
    }

    public final boolean removeTask(final String taskKey) {
        ScheduledFuture<?> future = FUTURE_MAP.remove(taskKey);
        // Returns false when no task is stored under the key. Otherwise it returns the result of
        // cancel, which may interrupt a running execution.
        return null != future ? future.cancel(true) : false;
    }
}
