/*
 * Serializable holder of one int mode, stored by its setter without checks.
 */
package com.pelrovan.blemeshlib.model;

import java.io.Serializable;

public class WorkMode implements Serializable {
    private int mode;

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }
}
