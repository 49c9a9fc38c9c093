package com.welrivio.pavo.core.dao;

import com.welrivio.pavo.core.model.VirtualRole;

import java.util.Collection;

/**
 * VirtualRole Data Access Object (GenericDAO) interface.
 * This is used to get virtualrole information from the database.
 */
public interface VirtualRoleDAO extends GenericDAO<VirtualRole, Long> {

    /**
     * Finds virtualrole by its name.
     *
     * @param virtualRoleName virtualrole name
     * @return list of virtualroles
     */
    public Collection<VirtualRole> findVirtualRoleByName(String virtualRoleName);

    /**
     * Finds virtualrole by its dn.
     *
     * @param dn virtualrole dn
     * @return virtualrole object
     */
    public VirtualRole findVirtualRoleByDn(String dn);

    /**
     * Finds virtualroles by its idn (functional role).
     *
     * @param idn virtualrole idn
     * @return list virtualroles
     */
    public Collection<VirtualRole> findVirtualRoleByIdn(String idn);

}
