/*
 * Serializable record of one scheduled task as five ints: enable, week, hour, minute and scene.
 * Each setter stores its value as given, so nothing here bounds hour to 0..23 or minute to 0..59.
 */
package com.pelrovan.blemeshlib.model;

import java.io.Serializable;

public class ScheduledTask implements Serializable {
    private int enable;
    private int week;
    private int hour;
    private int minute;
    private int scene;

    public int getEnable() {
        return enable;
    }

    public void setEnable(int enable) {
        this.enable = enable;
    }

    public int getWeek() {
        return week;
    }

    public void setWeek(int week) {
        this.week = week;
    }

    public int getHour() {
        return hour;
    }

    public void setHour(int hour) {
        this.hour = hour;
    }

    public int getMinute() {
        return minute;
    }

    public void setMinute(int minute) {
        this.minute = minute;
    }

    public int getScene() {
        return scene;
    }

    public void setScene(int scene) {
        this.scene = scene;
    }
}
