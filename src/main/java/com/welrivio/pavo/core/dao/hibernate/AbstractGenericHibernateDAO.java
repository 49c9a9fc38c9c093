package com.welrivio.pavo.core.dao.hibernate;

import com.welrivio.pavo.core.dao.GenericDAO;

import java.io.Serializable;
import java.lang.reflect.ParameterizedType;
import java.util.List;

import org.hibernate.LockMode;
import org.hibernate.criterion.DetachedCriteria;
import org.hibernate.criterion.Example;
import org.hibernate.criterion.Order;
import org.springframework.orm.hibernate3.support.HibernateDaoSupport;

/**
 * The base of every Hibernate DAO: the persistent class is the first type argument that the
 * subclass gives.
 */
public abstract class AbstractGenericHibernateDAO<T, ID extends Serializable> extends HibernateDaoSupport
        implements GenericDAO<T, ID> {

    private final Class<T> persistentClass;

    @SuppressWarnings("unchecked")
    public AbstractGenericHibernateDAO() {
        this.persistentClass = (Class<T>) ((ParameterizedType) getClass().getGenericSuperclass())
                .getActualTypeArguments()[0];
    }

    public Class<T> getPersistentClass() {
        return persistentClass;
    }

    @SuppressWarnings("unchecked")
    public ID create(T entity) {
        return (ID) getHibernateTemplate().save(entity);
    }

    /**
     * Copies the state of the entity onto its persistent instance, so a copy loaded in an earlier
     * call can be passed.
     */
    public void update(T entity) {
        getHibernateTemplate().merge(entity);
    }

    public void delete(ID id) {
        getHibernateTemplate().delete(findById(id, false));
    }

    @SuppressWarnings("unchecked")
    public T get(ID id) {
        return (T) getHibernateTemplate().get(persistentClass, id);
    }

    public void evict(T entity) {
        getHibernateTemplate().evict(entity);
    }

    public void flush() {
        getHibernateTemplate().flush();
    }

    /**
     * Loads as Hibernate's load does: an unknown id gives org.hibernate.ObjectNotFoundException.
     * With lock, the row is read for update.
     */
    @SuppressWarnings("unchecked")
    public T findById(ID id, boolean lock) {
        if (lock) {
            return (T) getSession().load(persistentClass, id, LockMode.UPGRADE);
        }
        return (T) getSession().load(persistentClass, id);
    }

    public List<T> findAll() {
        return findAll(null);
    }

    @SuppressWarnings("unchecked")
    public List<T> findAll(String orderByField) {
        DetachedCriteria crit = DetachedCriteria.forClass(persistentClass);
        if (orderByField != null) {
            crit.addOrder(Order.asc(orderByField));
        }
        return getHibernateTemplate().findByCriteria(crit);
    }

    @SuppressWarnings("unchecked")
    public List<T> findByExample(T exampleInstance, String... excludeProperty) {
        Example example = Example.create(exampleInstance);
        for (String exclude : excludeProperty) {
            example.excludeProperty(exclude);
        }
        return getHibernateTemplate().findByCriteria(DetachedCriteria.forClass(persistentClass).add(example));
    }
}
