/*
 * Fetches Holiday rows with HQL by year, by month within a year, by an inclusive date range, or
 * all at once, and every query sorts by h.date ascending.
 */
package com.welrivio.pavo.core.dao.hibernate;

import com.welrivio.pavo.core.dao.HolidayDAO;
import com.welrivio.pavo.core.model.Holiday;

import java.util.Date;
import java.util.List;

/**
 * This class interacts with Spring's HibernateTemplate to save/delete and
 * retrieve Holiday objects.
 */
public class HolidayDAOImpl extends AbstractGenericHibernateDAO<Holiday, Long> implements HolidayDAO {

    /**
     * @see HolidayDAO#findHolidays(int)
     */
    @SuppressWarnings({"unchecked"})
    public List<Holiday> findHolidays(final int year) {

        // YEAR() extracts the year from h.date inside the query, so the int argument is compared
        // against that extracted part rather than against a full date.
        return this.getHibernateTemplate().find("from Holiday h where YEAR(h.date) = ? order by h.date", new Object[]{year});

    }

    public List<Holiday> findHolidays(final int month, final int year) {

        // Both parts are extracted from h.date, so month and year must both match; month is bound
        // first and year second, following the order of the placeholders.
        return this.getHibernateTemplate().find("from Holiday h where MONTH(h.date) = ? and YEAR(h.date)= ? order by h.date", new Object[]{month, year});

    }

    public List<Holiday> findHolidays(final Date start, final Date end) {

        // If start is later than end, between matches no row and an empty list is returned.
        return this.getHibernateTemplate().find("from Holiday h where h.date between ? and ? order by h.date", new Object[]{start, end});

    }

    public List<Holiday> findHolidaysSorted() {

        return this.getHibernateTemplate().find("from Holiday h order by h.date");

    }

}
