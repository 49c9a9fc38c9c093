/*
 * Finds a SID record by name. A numeric type code selects which SID subtype is queried, so the
 * same name can exist as a principal, a role and a group.
 */
package com.welrivio.pavo.acegi.acls.dao.hibernate;

import com.welrivio.pavo.acegi.acls.dao.AclSidDAO;
import com.welrivio.pavo.acegi.acls.model.AclSid;
import com.welrivio.pavo.core.dao.hibernate.AbstractGenericHibernateDAO;

import java.util.List;

public class AclSidDAOImpl extends AbstractGenericHibernateDAO<AclSid, Long> implements AclSidDAO {

  @SuppressWarnings("unchecked")
  @Override
  public AclSid findByTypeAndSidName(Integer type, String sidName) {
    // The type is unboxed below, so a null type throws a NullPointerException.
    List<AclSid> aclSids;

    // 1 = principal, 2 = role, anything else = group
    if (type.intValue() == 1) {
      aclSids = getHibernateTemplate().find("from AclPrincipalSid sid where sid.sidName = ?", new Object[] {sidName});
      
    } else if (type.intValue() == 2) {
      aclSids = getHibernateTemplate().find("from AclRoleSid sid where sid.sidName = ?", new Object[] {sidName});
      
    } else {
      aclSids = getHibernateTemplate().find("from AclGroupSid sid where sid.sidName = ?", new Object[] {sidName});
      
    }
    
    // Gives null when nothing matches; with several matches only the first returned is used.
    return (aclSids.isEmpty() ? null : aclSids.get(0));
  }

}
