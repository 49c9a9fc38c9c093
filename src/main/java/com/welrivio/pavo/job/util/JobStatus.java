/*
 * Job lifecycle states, each with a one-letter code that toChar and fromChar convert in both
 * directions.
 */
package com.welrivio.pavo.job.util;

public enum JobStatus {

    COMPLETED('C'), ERROR('E'), QUEUED('Q'), RUNNING('R');

    private final char value;

    private JobStatus(char value) {
        this.value = value;
    }

    public char toChar() {
        return value;
    }

    /**
     * Reverses toChar for the four known codes. Any other character, including a lowercase letter,
     * falls through to QUEUED instead of failing.
     */
    public static JobStatus fromChar(char value) {
        switch (value) {
            case 'C':
                return COMPLETED;
            case 'E':
                return ERROR;
            case 'Q':
                return QUEUED;
            case 'R':
                return RUNNING;
            default:
                // @todo throw an exception?
                return QUEUED;
        }
    }
}
