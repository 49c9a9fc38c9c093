/*
 * Reads UserOnline rows: one by session id through HQL, or every row with a given login flag
 * through criteria, sorted by logoutTime ascending.
 */
package com.welrivio.pavo.core.dao.hibernate;

import com.welrivio.pavo.core.dao.UserOnlineDAO;
import com.welrivio.pavo.core.model.UserOnline;

import java.util.Collection;
import java.util.List;

import org.hibernate.criterion.DetachedCriteria;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Restrictions;

/**
 * This class interacts with Spring's HibernateTemplate to save/delete and
 * retrieve UserOnline objects.
 */
public class UserOnlineDAOImpl extends AbstractGenericHibernateDAO<UserOnline, Long> implements UserOnlineDAO {

    /**
     * @see UserOnlineDAO#findBySessionId(String)
     */
    @SuppressWarnings({"unchecked"})
    public UserOnline findBySessionId(String sessionId) {

        // The session id is matched exactly; the first matching row is returned, or null when the
        // session id is unknown.
        List<UserOnline> userOnlines = this.getHibernateTemplate().find("from UserOnline uo where uo.sessionId = ?", new Object[]{sessionId});
        if (userOnlines.isEmpty()) {
            return null;
        } else {
            return userOnlines.get(0);
        }

    }

    @SuppressWarnings({"unchecked"})
    public Collection<UserOnline> findUserOnline(boolean loginSt) {

        DetachedCriteria crit = DetachedCriteria.forClass(getPersistentClass());
        // The login flag alone selects the rows, and ascending logoutTime puts the earliest logout
        // first in the returned collection.
        crit.add(Restrictions.eq("login", loginSt));
        crit.addOrder(Order.asc("logoutTime"));
        return this.getHibernateTemplate().findByCriteria(crit);

    }

}
