/*
 * Serializable status snapshot holding boot and run counters, a temp text, a remote-control
 * quantity and a list of named readings with units. Fields are public and also have accessors, so
 * both paths read and write the same values.
 */
package com.pelrovan.blemeshlib.model;

import java.io.Serializable;
import java.util.List;

public class WorkStatus implements Serializable {

    /**
     * Set independently of customizes; nothing here keeps this count equal to the list size.
     */
    public int customizeCount;

    /**
     * Stays null until setCustomizes is called or the field is assigned, since no list is created
     * here.
     */
    public List<Customize> customizes;

    public int bootTimes;

    public int runTimes;

    public String temp;

    public int remoteControlQuantity;

    public int getCustomizeCount() {
        return customizeCount;
    }

    public List<Customize> getCustomizes() {
        return customizes;
    }

    public void setCustomizes(List<Customize> customizes) {
        this.customizes = customizes;
    }

    public void setCustomizeCount(int customizeCount) {
        this.customizeCount = customizeCount;
    }

    public int getBootTimes() {
        return bootTimes;
    }

    public void setBootTimes(int bootTimes) {
        this.bootTimes = bootTimes;
    }

    public int getRunTimes() {
        return runTimes;
    }

    public void setRunTimes(int runTimes) {
        this.runTimes = runTimes;
    }

    public String getTemp() {
        return temp;
    }

    public void setTemp(String temp) {
        this.temp = temp;
    }

    public int getRemoteControlQuantity() {
        return remoteControlQuantity;
    }

    public void setRemoteControlQuantity(int remoteControlQuantity) {
        this.remoteControlQuantity = remoteControlQuantity;
    }

    /**
     * One reading: a display name, a float value and its unit text, serializable along with the
     * enclosing status.
     */
    public static class Customize implements Serializable{

        public String name;
        public float value;
        public String unit;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public float getValue() {
            return value;
        }

        public void setValue(float value) {
            this.value = value;
        }

        public String getUnit() {
            return unit;
        }

        public void setUnit(String unit) {
            this.unit = unit;
        }
    }


}
