/*
 * Serializable wrapper for a list of ScheduledTask entries, kept by reference and null until
 * setTasks runs.
 */
package com.pelrovan.blemeshlib.model;

import java.io.Serializable;
import java.util.List;

public class Timing implements Serializable {
    private List<ScheduledTask> tasks;

    public List<ScheduledTask> getTasks() {
        return tasks;
    }

    public void setTasks(List<ScheduledTask> tasks) {
        this.tasks = tasks;
    }
}
