/*
 * Holds the string keys for system configuration entries: working-day settings, password rules and
 * a virtual role mode. Each constant's value is its own name.
 */
package com.welrivio.pavo.core.util;

public final class SystemConfigurationConstants {
    
    public static final String WORKING_DAY = "WORKING_DAY";

    /**
     * There is one key per weekday, Monday through Sunday, next to the general WORKING_DAY key.
     */
    public static final String PV_WORKING_MON = "PV_WORKING_MON";

    public static final String PV_WORKING_TUE = "PV_WORKING_TUE";

    public static final String PV_WORKING_WED = "PV_WORKING_WED";

    public static final String PV_WORKING_THU = "PV_WORKING_THU";

    public static final String PV_WORKING_FRI = "PV_WORKING_FRI";

    public static final String PV_WORKING_SAT = "PV_WORKING_SAT";

    public static final String PV_WORKING_SUN = "PV_WORKING_SUN";
           
    public static final String PV_PWD_MINLEN = "PV_PWD_MINLEN";

    public static final String PV_PWD_MAXLEN = "PV_PWD_MAXLEN";

    public static final String PV_PWD_VALIDCHARS = "PV_PWD_VALIDCHARS";

    public static final String PV_PWD_DIRECTION = "PV_PWD_DIRECTION";

    public static final String PV_PWD_FIELDS = "PV_PWD_FIELDS";

    public static final String PV_PWD_EXPDAY = "PV_PWD_EXPDAY";

    public static final String PV_PWD_HISTORY = "PV_PWD_HISTORY";

    public static final String PV_VIRTUAL_ROLE_MODE = "PV_VIRTUAL_ROLE_MODE";

    /**
     * The private constructor, together with the final class, keeps this constants holder from
     * being instantiated or extended.
     */
    private SystemConfigurationConstants() {
        
    }

}
