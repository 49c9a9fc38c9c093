package com.welrivio.pavo.core.dao.hibernate;

import com.welrivio.pavo.core.dao.GroupDAO;
import com.welrivio.pavo.core.model.Group;

import java.util.List;

/**
 * This class interacts with Spring's HibernateTemplate to save/delete and
 * retrieve Group objects.
 */
public class GroupDAOImpl extends AbstractGenericHibernateDAO<Group, Long> implements GroupDAO {

    /**
     * @see GroupDAO#findGroupByName(String)
     */
    @SuppressWarnings({"unchecked"})
    public Group findGroupByName(String groupname) {

        // The first group with the name is returned, or null when none has it. Any further rows
        // with the same name are ignored.
        List<Group> groups = this.getHibernateTemplate().find("from Group g where g.name = ?", new Object[]{groupname});
        if (groups.isEmpty()) {
            return null;
        } else {
            return groups.get(0);
        }

    }

}
