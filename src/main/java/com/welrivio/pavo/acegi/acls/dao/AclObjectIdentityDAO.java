/*
 * Declares queries over ACL object identity records: lookups by identity and class name, singly or
 * in batches, a children lookup, and a bulk delete keyed by a SID id.
 */
package com.welrivio.pavo.acegi.acls.dao;

import com.welrivio.pavo.acegi.acls.model.AclObjectIdentity;
import com.welrivio.pavo.core.dao.GenericDAO;

import java.util.Collection;

public interface AclObjectIdentityDAO extends GenericDAO<AclObjectIdentity, Long> {
  public AclObjectIdentity findByIdentityAndType(Long identity, String type);

  public Collection<AclObjectIdentity> findByIdentityAndType(Long[] identities, String[] type);

  public Collection<AclObjectIdentity> findChildrenByIdentityAndType(Long identity, String type);

  public int bulkDeleteBySid(Long sidId);
}
