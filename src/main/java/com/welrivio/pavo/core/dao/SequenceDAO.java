package com.welrivio.pavo.core.dao;

import com.welrivio.pavo.core.model.Sequence;

/**
 * Sequence Data Access Object (GenericDAO) interface.
 */
public interface SequenceDAO extends GenericDAO<Sequence, Long> {

    /**
     * Finds a sequence by its name; the Hibernate implementation returns null when none has it.
     */
    public Sequence findSequenceByName(String name);

}
