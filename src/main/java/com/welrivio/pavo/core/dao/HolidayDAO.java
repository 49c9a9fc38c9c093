package com.welrivio.pavo.core.dao;

import com.welrivio.pavo.core.model.Holiday;

import java.util.Date;
import java.util.List;

/**
 * Holiday Data Access Object (GenericDAO) interface.
 * This is used to get holiday information from the database.
 */
public interface HolidayDAO extends GenericDAO<Holiday, Long> {

    /**
     * Finds holidays by year
     *
     * @param year holiday year
     * @return list of holidays
     */
    public List<Holiday> findHolidays(final int year);

    /**
     * Finds holidays by month and year
     *
     * @param month holiday month
     * @param year  holiday year
     * @return list of holidays
     */
    public List<Holiday> findHolidays(final int month, final int year);

    /**
     * Finds holidays between dates inclusive
     *
     * @param start begin date
     * @param end   end date
     * @return list of holiday
     */
    public List<Holiday> findHolidays(final Date start, final Date end);

    /**
     * Finds all holidays sorted by holiday date
     *
     * @return list of holidays sorted
     */
    public List<Holiday> findHolidaysSorted();

}
