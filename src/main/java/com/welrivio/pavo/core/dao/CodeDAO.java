package com.welrivio.pavo.core.dao;

import com.welrivio.pavo.core.model.Code;

import java.util.List;

/**
 * Code Data Access Object (GenericDAO) interface.
 * This is used to get code information from the database.
 */
public interface CodeDAO extends GenericDAO<Code, Long> {

    /**
     * Returns codes filtered by module and/or status
     *
     * @param moduleId
     * @param status
     * @return codes by module and/or displaystatus properties
     */
    public List<Code> findByModule(final Long moduleId, final Boolean status);

    /**
     * Returns codes filtered by category and/or status
     *
     * @param category
     * @param status
     * @return codes by category and/or displaystatus properties
     */
    public List<Code> findByCategory(final String category, final Boolean status);

    /**
     * Returns children of a parent code
     *
     * @param parent
     * @param status
     * @return list of codes
     */
    public List<Code> findChildren(Long parent, Boolean status);

}
