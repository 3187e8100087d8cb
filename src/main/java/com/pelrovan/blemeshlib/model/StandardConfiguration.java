/*
 * Serializable wrapper for a list of SetStandardConfig entries; the setter keeps the caller's list
 * reference, and configs stays null until set.
 */
package com.pelrovan.blemeshlib.model;

import java.io.Serializable;
import java.util.List;

public class StandardConfiguration implements Serializable {
    private List<SetStandardConfig> configs;

    public List<SetStandardConfig> getConfigs() {
        return configs;
    }

    public void setConfigs(List<SetStandardConfig> configs) {
        this.configs = configs;
    }
}
