/*
 * Finds User rows in three ways: by exact username through HQL, by a set of ids with one status
 * through criteria, and by query-by-example. The first two go through the Hibernate template.
 * findUsersByExample instead builds its criteria on the session from getSession and runs it there
 * directly.
 */
package com.welrivio.pavo.core.dao.hibernate;

import com.welrivio.pavo.core.dao.UserDAO;
import com.welrivio.pavo.core.model.User;
import com.welrivio.pavo.core.util.UserStatus;

import java.util.Collection;
import java.util.List;

import org.hibernate.Criteria;
import org.hibernate.Session;
import org.hibernate.criterion.DetachedCriteria;
import org.hibernate.criterion.Example;
import org.hibernate.criterion.MatchMode;
import org.hibernate.criterion.Restrictions;

/**
 * This class interacts with Spring's HibernateTemplate to save/delete and
 * retrieve User objects.
 */
public class UserDAOImpl extends AbstractGenericHibernateDAO<User, Long> implements UserDAO {

    /**
     * @see com.welrivio.pavo.core.dao.UserDAO#findByUsername(String)
     */
    @SuppressWarnings({"unchecked"})
    public User findByUsername(String username) {

        // Username must match exactly; the first row returned is used, and no match gives null.
        List<User> users = this.getHibernateTemplate().find("from User u where u.username = ?", new Object[]{username});

        if (users.isEmpty()) {
            return null;
        }

        return users.get(0);

    }

    /**
     * @see com.welrivio.pavo.core.dao.UserDAO#findUsers(Long[], com.welrivio.pavo.core.util.UserStatus)
     */
    @SuppressWarnings({"unchecked"})
    public Collection<User> findUsers(Long[] userIds, UserStatus userStatus) {

        DetachedCriteria crit = DetachedCriteria.forClass(getPersistentClass());
        // Both restrictions must hold, so a user whose id is in userIds but whose status differs
        // from userStatus is left out.
        crit.add(Restrictions.in("id", userIds));
        crit.add(Restrictions.eq("status", userStatus));
        return this.getHibernateTemplate().findByCriteria(crit);

    }

    /**
     * @see UserDAO#findUsersByExample(User, String...)
     */
    public Collection<User> findUsersByExample(User user, String... excludeAttribute) {

        Session session = getSession();
        // The example ignores case and turns string properties into contains-anywhere LIKE tests,
        // so a username value of ann matches Joanne. Under Hibernate's Example defaults,
        // properties holding null are left out of the match.
        Example exampleUser = Example.create(user).ignoreCase().enableLike(MatchMode.ANYWHERE);
        // Each name given is dropped from the example, so callers can ignore properties that hold
        // values they do not want to search on; an empty varargs array keeps every non-null
        // property.
        for (String exclude : excludeAttribute) {
            exampleUser.excludeProperty(exclude);
        }
        Criteria criteria = session.createCriteria(User.class, "u").add(exampleUser);

        return criteria.list();
    }

}
