/*
 * Reads Audit entries through Hibernate, for one audit group through criteria or for one calendar
 * day through HQL. Both are sorted by createdOn ascending, so the oldest entry comes first.
 */
package com.welrivio.pavo.core.dao.hibernate;

import com.welrivio.pavo.core.dao.AuditDAO;
import com.welrivio.pavo.core.model.Audit;

import java.util.Collection;
import java.util.Date;

import org.hibernate.criterion.DetachedCriteria;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Restrictions;

/**
 * This class interacts with Spring's HibernateTemplate to save/delete and
 * retrieve Audit objects.
 */
public class AuditDAOImpl extends AbstractGenericHibernateDAO<Audit, Long> implements AuditDAO {

    /**
     * @see com.welrivio.pavo.core.dao.AuditDAO#findAudits(Long)
     */
    @SuppressWarnings({"unchecked"})
    public Collection<Audit> findAudits(Long auditGroupId) {

        DetachedCriteria crit = DetachedCriteria.forClass(getPersistentClass());
        crit.add(Restrictions.eq("auditGroup.id", auditGroupId));
        crit.addOrder(Order.asc("createdOn"));
        return this.getHibernateTemplate().findByCriteria(crit);

    }

    public Collection<Audit> findAuditsByDate(Date date) {

        // DATE() strips the time of day from createdOn, so entries created at any hour of the
        // given day are compared against the single date parameter.
        return this.getHibernateTemplate().find("from Audit a where DATE(a.createdOn) = ? order by a.createdOn", new Object[]{date});

    }

}
