package com.welrivio.pavo.acegi.acls.dao;

import com.welrivio.pavo.acegi.acls.model.AclEntry;
import com.welrivio.pavo.core.dao.GenericDAO;

import java.util.Collection;

/**
 * deleteBySid removes every entry for the SID and returns the row count.
 * findAclObjectIdentityIdsBySid gives the ids of the object identities that hold an entry for it.
 */
public interface AclEntryDAO extends GenericDAO<AclEntry, Long> {
  public int deleteBySid(Long sidId);

  public Collection<Long> findAclObjectIdentityIdsBySid(Long sidId);
}
