/*
 * Carries library data in both directions. dispatch fills location, number, type and name from
 * each 0x32 entry, and mask from a 0x30 reply; entry() writes the first four back out for 0x33 to
 * 0x35.
 */
package com.pelrovan.blemeshlib.model;

import java.io.Serializable;

public class Library implements Serializable {
    private int location;
    /**
     * Sent and received as a u16, high byte first, so only 0 to 65535 survives the trip.
     */
    private int number;
    private int type;
    private String name;
    /**
     * Filled only from the 0x30 reply as one u16; entry() does not send it.
     */
    private int mask;

    public int getLocation() {
        return location;
    }

    public void setLocation(int location) {
        this.location = location;
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getMask() {
        return mask;
    }

    public void setMask(int mask) {
        this.mask = mask;
    }
}
