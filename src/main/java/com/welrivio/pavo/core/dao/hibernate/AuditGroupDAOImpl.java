/*
 * Lists the AuditGroup rows belonging to one module, filtering with Hibernate criteria on the
 * associated module's id.
 */
package com.welrivio.pavo.core.dao.hibernate;

import com.welrivio.pavo.core.dao.AuditGroupDAO;
import com.welrivio.pavo.core.model.AuditGroup;

import java.util.Collection;

import org.hibernate.criterion.DetachedCriteria;
import org.hibernate.criterion.Restrictions;

/**
 * This class interacts with Spring's HibernateTemplate to save/delete and
 * retrieve AuditGroup objects.
 */
public class AuditGroupDAOImpl extends AbstractGenericHibernateDAO<AuditGroup, Long> implements AuditGroupDAO {

    /**
     * @see com.welrivio.pavo.core.dao.AuditGroupDAO#findAuditGroups(Long)
     */
    @SuppressWarnings({"unchecked"})
    public Collection<AuditGroup> findAuditGroups(Long moduleId) {

        DetachedCriteria crit = DetachedCriteria.forClass(getPersistentClass());
        // Only the module's id is compared, so callers pass the id rather than a loaded module;
        // results come in database order because no order is added.
        crit.add(Restrictions.eq("module.id", moduleId));
        return this.getHibernateTemplate().findByCriteria(crit);

    }

}
