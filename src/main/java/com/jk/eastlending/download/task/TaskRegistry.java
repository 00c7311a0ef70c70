/*
 * Process-wide map from key to DownloadTask, created eagerly, so callers that use the same key
 * share one task.
 */
package com.jk.eastlending.download.task;

import java.util.HashMap;
import java.util.Map;

public class TaskRegistry {
    private static TaskRegistry INSTANCE = new TaskRegistry();
    private Map<String, DownloadTask> tasks;

    private TaskRegistry() {
        tasks = new HashMap<>();
    }

    public static TaskRegistry getInstance() {
        return INSTANCE;
    }

    /**
     * Creates and stores a task on first use of a key and returns the stored one after that; a
     * task drops its own entry through the protected remove.
     */
    public DownloadTask getOrCreate(String key) {
        if (tasks.get(key) == null) {
            DownloadTask t = new DownloadTask(key);
            tasks.put(key, t);
            return t;
        }
        return tasks.get(key);
    }

    protected DownloadTask remove(String key) {
        return tasks.remove(key);
    }

    public DownloadTask get(String key) {
        return tasks.get(key);
    }
}
