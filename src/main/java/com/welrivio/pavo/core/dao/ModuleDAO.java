package com.welrivio.pavo.core.dao;

import com.welrivio.pavo.core.model.Module;

import java.util.List;

/**
 * Module data access, adding a lookup of modules by their display status.
 */
public interface ModuleDAO extends GenericDAO<Module, Long> {

    /**
     * Returns list of modules
     *
     * @param displayStatus module display status
     * @return list of modules
     */
    public List<Module> findModules(boolean displayStatus);

}
