package com.welrivio.pavo.core.dao;

import com.welrivio.pavo.core.model.AuditClass;

import java.util.Collection;

/**
 * AuditClass Data Access Object (GenericDAO) interface.
 * This is used to get auditclass information from the database.
 */
public interface AuditClassDAO extends GenericDAO<AuditClass, Long> {

    /**
     * Finds auditclasses by audit group id.
     *
     * @param auditGroupId audit group id
     * @return list of auditclasses
     */
    public Collection<AuditClass> findAuditClasses(Long auditGroupId);

    /**
     * Finds auditclass details by classname.
     *
     * @param classname auditclass classname
     * @return auditclass properties
     */
    public AuditClass findAuditClass(String classname);

}
