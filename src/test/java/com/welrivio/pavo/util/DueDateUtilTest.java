/*
 * Checks that due dates count only working days, skip stored holidays and keep the time of day,
 * with Saturday and Sunday set as days off when no setting exists yet.
 */
package com.welrivio.pavo.util;

import static org.junit.Assert.*;

import com.welrivio.pavo.ContextTestCase;
import com.welrivio.pavo.core.bo.SystemManager;
import com.welrivio.pavo.core.model.Configuration;
import com.welrivio.pavo.core.model.Holiday;

import org.joda.time.DateTime;
import org.joda.time.DateTimeConstants;
import org.joda.time.LocalDate;
import org.junit.Test;

public class DueDateUtilTest extends ContextTestCase {

    @Test
    public void workingDaysSkipDaysOffAndHolidaysAndKeepTheTime() {
        SystemManager systemManager = bean("systemManager");
        DueDateUtil dueDateUtil = bean("dueDateUtil");
        for (String day : new String[]{"PV_WORKING_SAT", "PV_WORKING_SUN"}) {
            if (systemManager.findConfiguration(day) == null) {
                systemManager.createConfiguration(new Configuration(day, "F", "WORKING_DAY"));
            }
        }
        // A far-future year that varies with System.nanoTime makes the holidays created below
        // differ between runs; the date is the Friday of the week holding 1 March.
        LocalDate friday = new LocalDate(2700 + (int) (System.nanoTime() % 1000), 3, 1)
                .withDayOfWeek(DateTimeConstants.FRIDAY);
        DateTime start = friday.toDateTime(new org.joda.time.LocalTime(10, 30));

        // Friday 10:30 plus 2 working days skips the weekend to Tuesday 10:30, 4 days on; 50 hours
        // is 2 days plus 2, so Tuesday 12:30.
        assertEquals(start.plusDays(4).toDate(), dueDateUtil.getDueDate(start.toDate(), (short) 2));
        assertEquals(start.plusDays(4).plusHours(2).toDate(), dueDateUtil.getDueDateWithHours(start.toDate(), (short) 50));
        systemManager.createHoliday(new Holiday(friday.plusDays(3).toDate(), "monday off"));
        // With Monday a holiday, 2 days end on Wednesday; with Friday also a holiday, 1 day ends
        // Wednesday too, so the start rolls forward to Tuesday before counting.
        assertEquals(start.plusDays(5).toDate(), dueDateUtil.getDueDate(start.toDate(), (short) 2));
        systemManager.createHoliday(new Holiday(friday.toDate(), "friday off"));
        assertEquals(start.plusDays(5).toDate(), dueDateUtil.getDueDate(start.toDate(), (short) 1));
    }
}
