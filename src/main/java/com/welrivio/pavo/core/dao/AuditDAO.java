package com.welrivio.pavo.core.dao;

import com.welrivio.pavo.core.model.Audit;

import java.util.Collection;
import java.util.Date;

/**
 * Audit Data Access Object (GenericDAO) interface.
 * This is used to get audit information from the database.
 */
public interface AuditDAO extends GenericDAO<Audit, Long> {

    /**
     * Finds audit entries by audit group id ordered by date.
     *
     * @param auditGroupId audit group id
     * @return list of audit entries
     */
    public Collection<Audit> findAudits(Long auditGroupId);

    /**
     * Finds audit entries on a particular date.
     *
     * @param date audit date
     * @return list of audit entries on the date
     */
    public Collection<Audit> findAuditsByDate(Date date);

}
