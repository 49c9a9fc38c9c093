package com.welrivio.pavo.core.dao;

import com.welrivio.pavo.core.model.Group;

/**
 * Group Data Access Object (GenericDAO) interface.
 * This is used to get group information from the database.
 */
public interface GroupDAO extends GenericDAO<Group, Long> {

    /**
     * Finds group by groupname
     *
     * @param groupname groupname
     * @return group properties
     */
    public Group findGroupByName(String groupname);

}
