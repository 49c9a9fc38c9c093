/*
 * Maps user states to integer codes 0, 1, 2 and 9 and back; fromInt returns ACTIVE for any other
 * code, including 3 to 8.
 */
package com.welrivio.pavo.core.util;

public enum UserStatus {
    INACTIVE(0), 
    ACTIVE(1), 
    SUSPENDED(2), 
    DEFUNCT(9);
 
    private final int value;
    private UserStatus(final int value) {
        this.value = value;
    }
    public int toInt() { return value; }

    public static UserStatus fromInt(int value) {
        switch (value) {
        case 0: return INACTIVE;
        case 1: return ACTIVE;
        case 2: return SUSPENDED;
        case 9: return DEFUNCT;
        default: return ACTIVE;
        }
    }
}
