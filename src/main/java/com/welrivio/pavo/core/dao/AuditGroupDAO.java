package com.welrivio.pavo.core.dao;

import com.welrivio.pavo.core.model.AuditGroup;

import java.util.Collection;

/**
 * AuditGroup Data Access Object (GenericDAO) interface.
 * This is used to get auditgroup information from the database.
 */
public interface AuditGroupDAO extends GenericDAO<AuditGroup, Long> {

    /**
     * Finds auditgroups properties.
     *
     * @return list of auditgroups
     */
    public Collection<AuditGroup> findAuditGroups(Long moduleId);

}
