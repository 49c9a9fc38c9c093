/*
 * Queries Code rows with HQL by module, by category or by parent code, each with an optional
 * status filter. A null status omits the condition, while true or false adds c.status = ? as a
 * second positional parameter after the first argument.
 */
package com.welrivio.pavo.core.dao.hibernate;

import com.welrivio.pavo.core.dao.CodeDAO;
import com.welrivio.pavo.core.model.Code;

import java.util.List;

/**
 * This class interacts with Spring's HibernateTemplate to save/delete and
 * retrieve Code objects.
 */
public class CodeDAOImpl extends AbstractGenericHibernateDAO<Code, Long> implements CodeDAO {

    /**
     * @see CodeDAO#findByModule(Long, Boolean)
     */
    @SuppressWarnings({"unchecked"})
    public List<Code> findByModule(final Long moduleId, final Boolean status) {

        // Within a module, codes are ordered by parent and then by displayOrder, so siblings under
        // the same parent appear together in display sequence.
        if (status == null) {
            return this.getHibernateTemplate().find("from Code c where c.module.id = ? order by c.parent, c.displayOrder", new Object[]{moduleId});
        } else {
            return this.getHibernateTemplate().find("from Code c where c.module.id = ? and c.status = ? order by c.parent, c.displayOrder", new Object[]{moduleId, status});
        }
    }

    /**
     * Category is matched by exact equality, and ordering is by displayOrder alone, so codes from
     * different parents in one category are interleaved by that number.
     */
    public List<Code> findByCategory(final String category, final Boolean status) {

        if (status == null) {
            return this.getHibernateTemplate().find("from Code c where c.category = ? order by c.displayOrder", new Object[]{category});
        } else {
            return this.getHibernateTemplate().find("from Code c where c.category = ? and c.status = ? order by c.displayOrder", new Object[]{category, status});
        }
    }

    /**
     * Matches only direct children through c.parent.id, so grandchildren are not included and
     * walking a tree takes one call per level.
     */
    public List<Code> findChildren(Long parent, final Boolean status) {

        if (status == null) {
            return this.getHibernateTemplate().find("from Code c where c.parent.id = ? order by c.displayOrder", new Object[]{parent});
        } else {
            return this.getHibernateTemplate().find("from Code c where c.parent.id = ? and c.status = ? order by c.displayOrder", new Object[]{parent, status});
        }

    }

}
