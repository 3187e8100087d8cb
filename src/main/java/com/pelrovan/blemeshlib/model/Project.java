/*
 * Serializable holder of a project name and three int group values. The private fields are read
 * and written only through the plain getters and setters, with no range or null checks.
 */
package com.pelrovan.blemeshlib.model;

import java.io.Serializable;

public class Project implements Serializable {
    private String name;
    private int group1;
    private int group2;
    private int group3;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getGroup1() {
        return group1;
    }

    public void setGroup1(int group1) {
        this.group1 = group1;
    }

    public int getGroup2() {
        return group2;
    }

    public void setGroup2(int group2) {
        this.group2 = group2;
    }

    public int getGroup3() {
        return group3;
    }

    public void setGroup3(int group3) {
        this.group3 = group3;
    }
}
