package com.welrivio.pavo.core.dao;

import com.welrivio.pavo.core.model.Access;

import java.util.Collection;
import java.util.Date;

/**
 * Access Data Access Object (GenericDAO) interface.
 * This is used to get access information from the database.
 */
public interface AccessDAO extends GenericDAO<Access, Long> {


    /**
     * Returns an existing allotted access.
     *
     * @param access contains a globalaccess object
     * @return The access object requested.
     */
    public Access findAccess(Access access);

    /**
     * Returns a collection of access by day of the week.
     *
     * @param day    day of week
     * @param status filter criteria
     * @return list of accesses
     */
    public Collection<Access> findAccesses(final short day, final Boolean status);

    /**
     * Returns a collection of access by calendar date.
     *
     * @param date   absolute date
     * @param status filter criteria
     * @return accesses list
     */
    public Collection<Access> findAccesses(final Date date, final Boolean status);

    /**
     * Returns a collection of access by user.
     *
     * @param id     user id
     * @param status filter criteria
     * @return accesses list
     */
    public Collection<Access> findAccessesByUser(final Long id, final Boolean status);

    /**
     * Returns a collection of access by role.
     *
     * @param id     role id
     * @param status filter criteria
     * @return accesses list
     */
    public Collection<Access> findAccessesByRole(final Long id, final Boolean status);

    /**
     * Returns a collection of access by group.
     *
     * @param id     group id
     * @param status filter criteria
     * @return accesses list
     */
    public Collection<Access> findAccessesByGroup(final Long id, final Boolean status);

    /**
     * Returns all global accesses.
     *
     * @param status filter criteria
     * @return accesses list
     */
    public Collection<Access> findGlobalAccesses(final Boolean status);

}
