/*
 * Looks up a Sequence row by its name with an HQL query, returning the first match, or null when
 * no row has that name.
 */
package com.welrivio.pavo.core.dao.hibernate;

import com.welrivio.pavo.core.dao.SequenceDAO;
import com.welrivio.pavo.core.model.Sequence;

import java.util.List;

/**
 * This class interacts with Spring's HibernateTemplate to save/delete and
 * retrieve Sequence objects.
 */
public class SequenceDAOImpl extends AbstractGenericHibernateDAO<Sequence, Long> implements SequenceDAO {

    @SuppressWarnings({"unchecked"})
    public Sequence findSequenceByName(String name) {

        // The name must match exactly; with duplicate names, the first row the database returns is
        // used.
        List<Sequence> sequence = this.getHibernateTemplate().find("from Sequence s where s.name = ?", new Object[]{name});
        if (sequence.isEmpty()) {
            return null;
        } else {
            return sequence.get(0);
        }

    }

}
