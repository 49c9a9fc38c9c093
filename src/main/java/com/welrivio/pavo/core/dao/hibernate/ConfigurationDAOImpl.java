/*
 * Reads Configuration rows with HQL by exact name, by category, or by the owning module's id. The
 * name lookup yields a single entry; the other two return whole lists in database order, since
 * neither sets an ordering.
 */
package com.welrivio.pavo.core.dao.hibernate;

import com.welrivio.pavo.core.dao.ConfigurationDAO;
import com.welrivio.pavo.core.model.Configuration;

import java.util.List;

/**
 * This class interacts with Spring's HibernateTemplate to save/delete and
 * retrieve Configuration objects.
 */
public class ConfigurationDAOImpl extends AbstractGenericHibernateDAO<Configuration, Long> implements ConfigurationDAO {

    /**
     * @see ConfigurationDAO#findConfigurationByName(String)
     */
    @SuppressWarnings({"unchecked"})
    public Configuration findConfigurationByName(String configurationName) {

        // When several rows share the name, the first one the query returns is used. An empty
        // result maps to null rather than an exception, so callers need to check for null.
        List<Configuration> configurations = this.getHibernateTemplate().find("from Configuration c where c.name = ?", new Object[]{configurationName});
        if (configurations.isEmpty()) {
            return null;
        } else {
            return configurations.get(0);
        }

    }

    @SuppressWarnings({"unchecked"})
    public List<Configuration> findConfigurationsByCategory(String configurationCategory) {

        return this.getHibernateTemplate().find("from Configuration c where c.category = ?", new Object[]{configurationCategory});

    }

    @SuppressWarnings({"unchecked"})
    public List<Configuration> findConfigurationsByModule(Long moduleId) {

        return this.getHibernateTemplate().find("from Configuration c where c.module.id = ?", new Object[]{moduleId});

    }

}
