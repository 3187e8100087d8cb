/*
 * Serializable pair of an int id and an int value, each stored by its setter exactly as given,
 * unchecked.
 */
package com.pelrovan.blemeshlib.model;

import java.io.Serializable;

public class SetStandardConfig implements Serializable {
    private int id;
    private int value;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }
}
