/*
 * Holds one entry of a device's customizable configuration list as dispatch builds it from a 0x10
 * reply: id, model and param each come from one byte, and name from a length-prefixed UTF-8
 * string.
 */
package com.pelrovan.blemeshlib.model;

import java.io.Serializable;

public class CustomizeConfig implements Serializable {
    private int id;
    private int model;
    private int param;
    private String name;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getModel() {
        return model;
    }

    public void setModel(int model) {
        this.model = model;
    }

    public int getParam() {
        return param;
    }

    public void setParam(int param) {
        this.param = param;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
