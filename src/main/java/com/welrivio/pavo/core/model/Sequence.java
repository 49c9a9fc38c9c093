/*
 * A named counter row. lastKey holds the last value, incrementBy the step, minValue and maxValue
 * the range, cycle whether it wraps, and pattern a format string. The class only stores these
 * values and computes nothing itself. Identity is the name alone.
 */
package com.welrivio.pavo.core.model;

/**
 * A named counter: each next value is lastKey plus incrementBy, up to maxValue, then back to
 * minValue when it cycles. pattern formats a value for getNextFormattedSequence. Identity is the
 * name.
 */
public class Sequence extends AbstractAuditableDomainModel {

    private static final long serialVersionUID = -236671394203405151L;

    private String name;
    /**
     * Starts at 0 for a new object. The example sets only the name, step, range and pattern, so
     * lastKey keeps that default there.
     */
    private long lastKey;
    private long incrementBy;
    private long minValue;
    private long maxValue;
    private boolean cycle;
    private String pattern;

    public Sequence() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getLastKey() {
        return lastKey;
    }

    public void setLastKey(long lastKey) {
        this.lastKey = lastKey;
    }

    public long getIncrementBy() {
        return incrementBy;
    }

    public void setIncrementBy(long incrementBy) {
        this.incrementBy = incrementBy;
    }

    public long getMinValue() {
        return minValue;
    }

    public void setMinValue(long minValue) {
        this.minValue = minValue;
    }

    public long getMaxValue() {
        return maxValue;
    }

    public void setMaxValue(long maxValue) {
        this.maxValue = maxValue;
    }

    public boolean isCycle() {
        return cycle;
    }

    public void setCycle(boolean cycle) {
        this.cycle = cycle;
    }

    public String getPattern() {
        return pattern;
    }

    public void setPattern(String pattern) {
        this.pattern = pattern;
    }

    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof Sequence)) {
            return false;
        }
        // The counter fields are not compared, so a sequence keeps its identity as it advances.
        return getName().equals(((Sequence) o).getName());
    }

    public int hashCode() {
        return getName().hashCode();
    }
}
