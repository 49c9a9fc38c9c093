/*
 * Looks up VirtualRole records with HQL run through the inherited Hibernate template, binding each
 * argument as the single positional parameter; one query matches names exactly, one matches DNs
 * exactly and one matches DNs by pattern.
 */
package com.welrivio.pavo.core.dao.hibernate;

import com.welrivio.pavo.core.dao.VirtualRoleDAO;
import com.welrivio.pavo.core.model.VirtualRole;

import java.util.Collection;
import java.util.List;

public class VirtualRoleDAOImpl extends AbstractGenericHibernateDAO<VirtualRole, Long>
        implements VirtualRoleDAO {

    @SuppressWarnings("unchecked")
    public Collection<VirtualRole> findVirtualRoleByName(String name) {
        return getHibernateTemplate().find("from VirtualRole r where r.name = ?", new Object[]{name});
    }

    @SuppressWarnings("unchecked")
    public VirtualRole findVirtualRoleByDn(String dn) {
        List<VirtualRole> virtualRoles = getHibernateTemplate().find("from VirtualRole r where r.dN = ?", new Object[]{dn});
        // No row with that DN gives null; when several rows share it, the first in query order is
        // returned.
        if (virtualRoles.isEmpty())
            return null;
        return virtualRoles.get(0);
    }

    @SuppressWarnings("unchecked")
    public Collection<VirtualRole> findVirtualRoleByIdn(final String idn) {
        return getHibernateTemplate().find("from VirtualRole r where r.dN like ?", new Object[]{idn});

    }
}
