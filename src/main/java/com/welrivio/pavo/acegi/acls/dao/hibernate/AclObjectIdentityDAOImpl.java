/*
 * Hibernate queries for ACL object identities. The batched lookup turns paired identity and
 * class-name arrays into a single criteria query ordered by id. The other methods run HQL to find
 * one identity, find the children of a parent, or bulk delete by owner SID.
 */
package com.welrivio.pavo.acegi.acls.dao.hibernate;

import com.welrivio.pavo.acegi.acls.dao.AclObjectIdentityDAO;
import com.welrivio.pavo.acegi.acls.model.AclObjectIdentity;
import com.welrivio.pavo.core.dao.hibernate.AbstractGenericHibernateDAO;

import java.util.Collection;
import java.util.List;

import org.hibernate.criterion.Criterion;
import org.hibernate.criterion.DetachedCriteria;
import org.hibernate.criterion.Junction;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Restrictions;

public class AclObjectIdentityDAOImpl extends AbstractGenericHibernateDAO<AclObjectIdentity, Long>
    implements AclObjectIdentityDAO {

  @SuppressWarnings("unchecked")
  @Override
  public AclObjectIdentity findByIdentityAndType(Long identity, String classType) {
    // Gives null when nothing matches; with several matches only the first returned is used.
    List<AclObjectIdentity> aclObjectIdentities = getHibernateTemplate()
        .find(
            "from AclObjectIdentity oi where oi.identity = ? and oi.aclClass.className = ?", new Object[] {identity, classType});

    return (aclObjectIdentities.isEmpty() ? null : aclObjectIdentities.get(0));
  }

  @SuppressWarnings("unchecked")
  @Override
  public Collection<AclObjectIdentity> findByIdentityAndType(Long[] identities, String[] classTypes) {
    // The two arrays are read pairwise by index, so classTypes needs at least as many elements as
    // identities or the loop fails with an index error.
    Criterion[] criterions = new Criterion[identities.length];

    for (int i = 0; i < identities.length; i++) {
      criterions[i] = Restrictions.and(Restrictions.eq("identity", identities[i]),
          Restrictions.eq("aclClass.className", classTypes[i]));
    }

    // Each pair must match together, so the per-pair conditions are ORed. For identities {5, 7}
    // and types {A, B}, a row matches (identity 5 and class A) or (identity 7 and class B), but
    // not identity 5 with class B.
    Junction disjunction = Restrictions.disjunction();

    for (Criterion criterion : criterions) {
      disjunction = disjunction.add(criterion);
    }

    DetachedCriteria detachedCriteria = DetachedCriteria.forClass(getPersistentClass());
    // The alias makes the "aclClass.className" property in the restrictions resolve through a join
    // to the class record.
    detachedCriteria.createAlias("aclClass", "aclClass");
    detachedCriteria.add(disjunction);
    detachedCriteria.addOrder(Order.asc("id"));

    return getHibernateTemplate().findByCriteria(detachedCriteria);
  }

  @SuppressWarnings("unchecked")
  @Override
  public Collection<AclObjectIdentity> findChildrenByIdentityAndType(Long identity, String classType) {
    // Children are matched through their parent's identity and class name, not through the
    // parent's id.
    return getHibernateTemplate()
        .find(
            "from AclObjectIdentity oi where oi.parent.identity = ? and oi.parent.aclClass.className = ?", new Object[] {identity, classType});
  }

  @Override
  public int bulkDeleteBySid(Long sidId) {
    // Removes the object identities whose owner is this SID and returns the deleted row count.
    return getHibernateTemplate().bulkUpdate("delete from AclObjectIdentity oi where oi.owner.id = ?", new Object[] {sidId});
  }

}
