/*
 * Looks up AuditClass rows with Hibernate criteria, either every class of one audit group or a
 * single class by its className property.
 */
package com.welrivio.pavo.core.dao.hibernate;

import com.welrivio.pavo.core.dao.AuditClassDAO;
import com.welrivio.pavo.core.model.AuditClass;

import java.util.Collection;
import java.util.List;

import org.hibernate.criterion.DetachedCriteria;
import org.hibernate.criterion.Restrictions;

/**
 * This class interacts with Spring's HibernateTemplate to save/delete and
 * retrieve AuditClass objects.
 */
public class AuditClassDAOImpl extends AbstractGenericHibernateDAO<AuditClass, Long> implements AuditClassDAO {

    /**
     * @see com.welrivio.pavo.core.dao.AuditClassDAO#findAuditClasses(Long)
     */
    @SuppressWarnings({"unchecked"})
    public Collection<AuditClass> findAuditClasses(Long auditGroupId) {

        DetachedCriteria crit = DetachedCriteria.forClass(getPersistentClass());
        // Only the id of the associated audit group is compared, so callers pass the group's id
        // rather than a loaded group; no order is added, so rows come back in database order.
        crit.add(Restrictions.eq("auditGroup.id", auditGroupId));
        return this.getHibernateTemplate().findByCriteria(crit);

    }

    /**
     * Returns the first class whose className equals the argument exactly, or null when none does.
     * With duplicate names, the one returned is whichever the database lists first, since no order
     * is set.
     */
    @SuppressWarnings({"unchecked"})
    public AuditClass findAuditClass(String classname) {

        DetachedCriteria crit = DetachedCriteria.forClass(getPersistentClass());
        crit.add(Restrictions.eq("className", classname));
        List<AuditClass> auditClasses = this.getHibernateTemplate().findByCriteria(crit);
        if (auditClasses.isEmpty()) {
            return null;
        } else {
            return auditClasses.get(0);
        }

    }

}
