/*
 * Declares a lookup of a SID record by a numeric type code and name.
 */
package com.welrivio.pavo.acegi.acls.dao;

import com.welrivio.pavo.acegi.acls.model.AclSid;
import com.welrivio.pavo.core.dao.GenericDAO;

public interface AclSidDAO extends GenericDAO<AclSid, Long> {
  public AclSid findByTypeAndSidName(Integer type, String sidName);
}
