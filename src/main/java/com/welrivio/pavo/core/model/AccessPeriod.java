package com.welrivio.pavo.core.model;

import java.io.Serializable;

/**
 * A time of day range, from start to end, in which an access rule lets its users sign in. It is
 * a value held by its Access and has no identity of its own.
 */
public class AccessPeriod implements Serializable {

    private static final long serialVersionUID = -6455218711830092516L;

    private int startHour;
    private int startMinute;
    private int endHour;
    private int endMinute;

    AccessPeriod() {
    }

    public AccessPeriod(int startHour, int startMinute, int endHour, int endMinute) {
        this.startHour = startHour;
        this.startMinute = startMinute;
        this.endHour = endHour;
        this.endMinute = endMinute;
    }

    public int getStartHour() {
        return startHour;
    }

    public void setStartHour(int startHour) {
        this.startHour = startHour;
    }

    public int getStartMinute() {
        return startMinute;
    }

    public void setStartMinute(int startMinute) {
        this.startMinute = startMinute;
    }

    public int getEndHour() {
        return endHour;
    }

    public void setEndHour(int endHour) {
        this.endHour = endHour;
    }

    public int getEndMinute() {
        return endMinute;
    }

    public void setEndMinute(int endMinute) {
        this.endMinute = endMinute;
    }

    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof AccessPeriod)) {
            return false;
        }
        final AccessPeriod that = (AccessPeriod) o;
        return startHour == that.startHour && startMinute == that.startMinute
                && endHour == that.endHour && endMinute == that.endMinute;
    }

    public int hashCode() {
        return ((startHour * 60 + startMinute) * 24 + endHour) * 60 + endMinute;
    }
}
