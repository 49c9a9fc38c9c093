/*
 * Declares a lookup of a persisted ACL class record by its class name.
 */
package com.welrivio.pavo.acegi.acls.dao;

import com.welrivio.pavo.acegi.acls.model.AclClass;
import com.welrivio.pavo.core.dao.GenericDAO;

public interface AclClassDAO extends GenericDAO<AclClass, Long> {
  public AclClass findByClassName(String className);
}
