package com.welrivio.pavo.core.dao.hibernate;

import com.welrivio.pavo.core.dao.RoleDAO;
import com.welrivio.pavo.core.model.Role;

import java.util.List;

/**
 * This class interacts with Spring's HibernateTemplate to save/delete and
 * retrieve Role objects.
 */
public class RoleDAOImpl extends AbstractGenericHibernateDAO<Role, Long> implements RoleDAO {

    /**
     * @see RoleDAO#findRoleByName(String)
     */
    @SuppressWarnings({"unchecked"})
    public Role findRoleByName(String rolename) {

        // The first role with the name is returned, or null when none has it. Any further rows
        // with the same name are ignored.
        List<Role> roles = this.getHibernateTemplate().find("from Role r where r.name = ?", new Object[]{rolename});
        if (roles.isEmpty()) {
            return null;
        } else {
            return roles.get(0);
        }

    }

}
