package com.welrivio.pavo.core.dao;

import com.welrivio.pavo.core.model.Configuration;

import java.util.List;

/**
 * Configuration Data Access Object (GenericDAO) interface.
 * This is used to get configuration information from the database.
 */
public interface ConfigurationDAO extends GenericDAO<Configuration, Long> {

    /**
     * Returns a configuration by name
     *
     * @param configurationName
     * @return configuration property
     */
    public Configuration findConfigurationByName(String configurationName);

    /**
     * Returns configuration by category
     *
     * @param configurationCategory configuration category
     * @return configuration category property
     */
    public List<Configuration> findConfigurationsByCategory(String configurationCategory);

    /**
     * Returns configuration by module id
     *
     * @param moduleId module id
     * @return configuration properties
     */
    public List<Configuration> findConfigurationsByModule(Long moduleId);

}
