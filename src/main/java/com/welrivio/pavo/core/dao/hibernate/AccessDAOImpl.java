/*
 * Builds Hibernate queries for Access rows, either as criteria assembled from a sample Access or
 * as HQL strings whose positional parameters are bound in array order. Every list method follows
 * one pattern: a null status drops the status condition, while true or false adds it. For example,
 * findAccessesByUser(7L, null) returns all of user 7's accesses, and findAccessesByUser(7L, true)
 * returns only those whose status is true. Results are sorted by day then date, or by the single
 * time field being queried.
 */
package com.welrivio.pavo.core.dao.hibernate;

import com.welrivio.pavo.core.dao.AccessDAO;
import com.welrivio.pavo.core.model.Access;

import java.util.Collection;
import java.util.Date;
import java.util.List;

import org.hibernate.criterion.DetachedCriteria;
import org.hibernate.criterion.Restrictions;

/**
 * This class interacts with Spring's HibernateTemplate to save/delete and
 * retrieve Access objects.
 */

public class AccessDAOImpl extends AbstractGenericHibernateDAO<Access, Long> implements AccessDAO {

    /**
     * The sample's global flag is always matched, then at most one time field and at most one
     * owner. Returns the first row found, or null when none match; no order is set, so with
     * several matches the row returned depends on the database.
     */
    @SuppressWarnings({"unchecked"})
    public Access findAccess(Access access) {

        DetachedCriteria crit = DetachedCriteria.forClass(getPersistentClass());
        crit.add(Restrictions.eq("global", access.isGlobal()));
        // A positive day wins over the date, so a sample with day 2 and a date set is matched on
        // day 2 only. With a day of 0 or less and no date, no time condition is added at all.
        if (access.getDay() > 0) {
            crit.add(Restrictions.eq("day", access.getDay()));
        } else if (access.getDate() != null) {
            crit.add(Restrictions.eq("date", access.getDate()));
        }
        // Owners are checked only for non-global samples, with user preferred over role and role
        // over group, so a sample holding both a user and a role is matched on the user alone.
        if (!access.isGlobal()) {
            if (access.getUser() != null) {
                crit.add(Restrictions.eq("user", access.getUser()));
            } else if (access.getRole() != null) {
                crit.add(Restrictions.eq("role", access.getRole()));
            } else if (access.getGroup() != null) {
                crit.add(Restrictions.eq("group", access.getGroup()));
            }
        }

        List<Access> accesses = this.getHibernateTemplate().findByCriteria(crit);
        if (accesses.isEmpty()) {
            return null;
        } else {
            return accesses.get(0);
        }

    }

    /**
     * Sorting by a.day imposes no real order here, since every row returned shares the same day;
     * the short day is boxed when placed in the parameter array.
     */
    public Collection<Access> findAccesses(short day, final Boolean status) {
        if (status == null) {
            return this.getHibernateTemplate().find("from Access a where a.day = ? order by a.day", new Object[]{day});
        } else {
            return this.getHibernateTemplate().find("from Access a where a.day = ? and a.status = ? order by a.day", new Object[]{day, status});
        }
    }

    /**
     * As with the day variant, every row shares the filtered date, so the order by clause leaves
     * rows in database order.
     */
    public Collection<Access> findAccesses(Date date, final Boolean status) {
        if (status == null) {
            return this.getHibernateTemplate().find("from Access a where a.date = ? order by a.date", new Object[]{date});
        } else {
            return this.getHibernateTemplate().find("from Access a where a.date = ? and a.status = ? order by a.date", new Object[]{date, status});
        }
    }

    public Collection<Access> findAccessesByUser(Long id, final Boolean status) {
        if (status == null) {
            return this.getHibernateTemplate().find("from Access a where a.user.id = ? order by a.day, a.date", new Object[]{id});
        } else {
            return this.getHibernateTemplate().find("from Access a where a.user.id = ? and a.status = ? order by a.day, a.date", new Object[]{id, status});
        }
    }

    public Collection<Access> findAccessesByRole(Long id, final Boolean status) {
        if (status == null) {
            return this.getHibernateTemplate().find("from Access a where a.role.id = ? order by a.day, a.date", new Object[]{id});
        } else {
            return this.getHibernateTemplate().find("from Access a where a.role.id = ? and a.status = ? order by a.day, a.date", new Object[]{id, status});
        }
    }

    public Collection<Access> findAccessesByGroup(Long id, final Boolean status) {
        if (status == null) {
            return this.getHibernateTemplate().find("from Access a where a.group.id = ? order by a.day, a.date", new Object[]{id});
        } else {
            return this.getHibernateTemplate().find("from Access a where a.group.id = ? and a.status = ? order by a.day, a.date", new Object[]{id, status});
        }
    }

    /**
     * Global rows are picked by comparing a.global to the literal 1, so the query takes no
     * parameter at all when status is null.
     */
    public Collection<Access> findGlobalAccesses(final Boolean status) {
        if (status == null) {
            return this.getHibernateTemplate().find("from Access a where a.global = 1 order by a.day, a.date");
        } else {
            return this.getHibernateTemplate().find("from Access a where a.global = 1 and a.status = ? order by a.day, a.date", new Object[]{status});
        }
    }

}
