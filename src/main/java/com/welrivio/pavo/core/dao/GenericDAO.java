package com.welrivio.pavo.core.dao;

import java.io.Serializable;
import java.util.List;

/**
 * Base Data Access Object (GenericDAO) interface.  This interface contains
 * methods that are considered 'standard'.  All DAO objects should implement this
 * interface or extend from a class that implements it.
 */
public interface GenericDAO<T, ID extends Serializable> {

    /**
     * Create an entity bean.
     *
     * @return the primary key of the entity bean.
     */
    public ID create(T entity);

    /**
     * Update an entity bean.
     *
     * @param entity the entity bean to be updated.
     */
    public void update(T entity);

    /**
     * Delete an entity bean.
     *
     * @param id the primary key of the entity bean to be
     *           deleted.
     */
    public void delete(ID id);

    /**
     * Return an object given the id.
     *
     * @param id the primary key of the entity bean to be
     *           read.
     */
    public T get(ID id);

    /**
     * Remove an object from the session cache
     *
     * @param entity the entity for which the session cache will be evicted.
     */
    public void evict(T entity);

    /**
     * Flushes the session cache onto the datasource.
     */
    public void flush();

    /**
     * Find an object given the classid.
     *
     * @param id the primary key of the entity bean to be
     *           read.
     */
    public T findById(ID id, boolean lock);

    /**
     * Returns a List of objects of type T
     *
     * @return a List of objects of type T
     */
    public List<T> findAll();

    /**
     * Returns a List of objects of type T
     *
     * @return a List of objects of type T
     */
    public List<T> findAll(String orderByField);

    /**
     * Find entities matching the example entity bean.  This method returns a Collection of entities and should
     * be used only to display a Collection of matching entities.  It should not be used to delete or update
     * entities as merely a subset of matching entities will be returned.
     *
     * @param exampleInstance the entity with properties that are set to search for.  Note that only Strings
     *                        (using pattern matching) and non-Collection based entities types should be set for this
     *                        example.
     * @param excludeProperty properties that should be excluded from the search.
     *
     * @return the List of entity beans that match the example set by <code>exampleEntity</code>.
     */
    public List<T> findByExample(T exampleInstance, String... excludeProperty);

}
