/*
 * Hibernate queries over ACL entries, each keyed by the id of the entry's SID.
 */
package com.welrivio.pavo.acegi.acls.dao.hibernate;

import com.welrivio.pavo.acegi.acls.dao.AclEntryDAO;
import com.welrivio.pavo.acegi.acls.model.AclEntry;
import com.welrivio.pavo.core.dao.hibernate.AbstractGenericHibernateDAO;

import java.util.Collection;

public class AclEntryDAOImpl extends AbstractGenericHibernateDAO<AclEntry, Long> implements AclEntryDAO {

  @Override
  public int deleteBySid(Long sidId) {
    // Runs as one HQL bulk delete and returns the number of rows removed.
    return getHibernateTemplate().bulkUpdate("delete from AclEntry en where en.sid.id = ?", new Object[] {sidId});
  }

  @SuppressWarnings("unchecked")
  @Override
  public Collection<Long> findAclObjectIdentityIdsBySid(Long sidId) {
    // The distinct keyword collapses several entries on the same object identity into a single id.
    return getHibernateTemplate().find("select distinct en.aclObjectIdentity.id from AclEntry en where en.sid.id = ?", new Object[] {sidId});
  }

}
