/*
 * Computes due dates by stepping forward one calendar day at a time and counting only working
 * days. A weekday is skipped when the WORKING_DAY configuration marks it non-working, and a date
 * is skipped when systemManager reports a holiday on it. Spring injects systemManager by name
 * through @Configurable, and every calculation needs it. The hour-based methods turn whole days
 * into this walk and add the leftover hours afterwards.
 */
package com.welrivio.pavo.util;

import com.welrivio.pavo.core.bo.SystemManager;
import com.welrivio.pavo.core.model.Configuration;
import com.welrivio.pavo.core.model.Holiday;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.apache.log4j.Logger;
import org.joda.time.DateTime;
import org.joda.time.DateTimeConstants;
import org.springframework.beans.factory.annotation.Autowire;
import org.springframework.beans.factory.annotation.Configurable;

@Configurable(autowire = Autowire.BY_NAME, dependencyCheck = true)
public class DueDateUtil {
    private static Logger logger = Logger.getLogger(DueDateUtil.class);
    private SystemManager systemManager;

    public void setSystemManager(SystemManager systemManager) {
        this.systemManager = systemManager;
    }

    /**
     * Starts from now, so the result keeps the current time of day.
     */
    public Date getDueDateWithHours(short hours) {
        return getDueDateWithHours(new Date(), hours);
    }

    /**
     * Integer division splits hours into working days plus leftover clock hours. For example, 50
     * hours gives 2 days and 2 hours, so the result is getDueDate(start, 2) plus 2 plain calendar
     * hours, which are not checked against working days.
     */
    public Date getDueDateWithHours(Date startDate, short hours) {
    	int day = 0;
    	int divisor = 24;
    	int remainder = 0;
    	
    	if ( hours != 0) {
    		day  = hours / divisor;
    	    remainder = hours % divisor;
    	}    	
    	Date date = getDueDate(startDate,(short) day);
        DateTime dt = new DateTime(date);
    	return dt.plusHours(remainder).toDate();
    }

    public Date getDueDate(short days) {
        return getDueDate(new Date(), days);
    }

    /**
     * Each pass judges the current day and then moves one day on; only a working day raises idx.
     * The loop therefore stops just after the Nth working day, counting the start date itself.
     * Example with Saturday and Sunday non-working and days 1: from a Saturday, Saturday and
     * Sunday are skipped and Monday counts, so Tuesday at the same time of day is returned. With
     * days of zero or less, the start date comes back unchanged.
     */
    public Date getDueDate(Date startDate, short days) {
        int idx = 1;
        DateTime dt = new DateTime(startDate);

        HashMap<String, String> nameValue = findConfigByCategory("WORKING_DAY");

        List<Integer> nonWorkingDaysList = addNonWorkingDays(nameValue);
        // Set one day before the start so that the first pass always loads holidays.
        DateTime holidaysUntil = dt.minusDays(1);
        Collection<Holiday> holidayList = null;

        // advance day by day, counting only days that are neither non-working weekdays nor holidays
        while (idx <= days) {
            // Holidays are fetched for the judged day up to twice the days ahead, and again
            // whenever days off and holidays carry the loop past the last fetched day.
            if (dt.isAfter(holidaysUntil)) {
                holidaysUntil = dt.plusDays(days*2);
                holidayList = systemManager.findHolidays(dt.toDate(), holidaysUntil.toDate());
            }

            // A day counts only if it is neither a configured non-working weekday nor a holiday.
            boolean toAdd = true;
            for (Integer day : nonWorkingDaysList)
                if (day.intValue() == dt.getDayOfWeek())
                    toAdd = false;

            for (Holiday holiday : holidayList) {
                DateTime holDt = new DateTime(holiday.getDate());
                // Compares local dates, so the time of day on either side is ignored.
                if (holDt.toLocalDate().compareTo(dt.toLocalDate()) == 0)
                    toAdd = false;
            }

            dt = dt.plusDays(1);
            if (toAdd)
                idx++;
        }

        return dt.toDate();
    }

    /**
     * Turns the category's configurations into a name-to-value map. When two share a name, the one
     * iterated later overwrites the earlier one.
     */
    protected HashMap<String, String> findConfigByCategory(final String category) {
        HashMap<String, String> hm = new HashMap<String, String>();

        Collection<Configuration> configCollection = systemManager.findConfigurations(category);
        for (Configuration configuration : configCollection){
            hm.put(configuration.getName(), configuration.getValue());
        }

        return hm;
    }

    /**
     * A weekday is non-working only when its key is present with exactly the value F; a missing
     * key or any other value leaves it working. Joda's constants run from MONDAY 1 to SUNDAY 7,
     * matching getDayOfWeek.
     */
    protected List<Integer> addNonWorkingDays(final HashMap<String, String> nameValue) {
        
    	List<Integer> nonWorkingDaysList = new ArrayList<Integer>();
        String value = "";

        if ( nameValue.containsKey("PV_WORKING_MON")) {
            value = nameValue.get("PV_WORKING_MON");
            if ("F".equals(value)) 
            	nonWorkingDaysList.add(DateTimeConstants.MONDAY);
        }
        if ( nameValue.containsKey("PV_WORKING_TUE")) {
            value = nameValue.get("PV_WORKING_TUE");
            if ("F".equals(value)) 
            	nonWorkingDaysList.add(DateTimeConstants.TUESDAY);
        }
        if ( nameValue.containsKey("PV_WORKING_WED")) {
            value = nameValue.get("PV_WORKING_WED");
            if ("F".equals(value)) 
            	nonWorkingDaysList.add(DateTimeConstants.WEDNESDAY);
        }
        if ( nameValue.containsKey("PV_WORKING_THU")) {
            value = nameValue.get("PV_WORKING_THU");
            if ("F".equals(value)) 
            	nonWorkingDaysList.add(DateTimeConstants.THURSDAY);
        }
        if ( nameValue.containsKey("PV_WORKING_FRI")) {
            value = nameValue.get("PV_WORKING_FRI");
            if ("F".equals(value))
            	nonWorkingDaysList.add(DateTimeConstants.FRIDAY);
        }
        if ( nameValue.containsKey("PV_WORKING_SAT")) {
            value = nameValue.get("PV_WORKING_SAT");
            if ("F".equals(value)) 
            	nonWorkingDaysList.add(DateTimeConstants.SATURDAY);
        }
        if ( nameValue.containsKey("PV_WORKING_SUN")) {
            value = nameValue.get("PV_WORKING_SUN");
            if ("F".equals(value))
            	nonWorkingDaysList.add(DateTimeConstants.SUNDAY);
        }

        return nonWorkingDaysList;
    }
}
