/*
 * Finds an ACL class by its class name with one Hibernate HQL query.
 */
package com.welrivio.pavo.acegi.acls.dao.hibernate;

import com.welrivio.pavo.acegi.acls.dao.AclClassDAO;
import com.welrivio.pavo.acegi.acls.model.AclClass;
import com.welrivio.pavo.core.dao.hibernate.AbstractGenericHibernateDAO;

import java.util.List;

public class AclClassDAOImpl extends AbstractGenericHibernateDAO<AclClass, Long> implements
    AclClassDAO {

  @SuppressWarnings("unchecked")
  @Override
  public AclClass findByClassName(String className) {
    List<AclClass> aclClasses = getHibernateTemplate().find("from AclClass ac where ac.className = ?", new Object[] {className});
    // Gives null when nothing matches; if several rows share the name, only the first returned is
    // used.
    return (aclClasses.isEmpty() ? null : aclClasses.get(0));
  }

}
