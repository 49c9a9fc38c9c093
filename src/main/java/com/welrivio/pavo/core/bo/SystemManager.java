package com.welrivio.pavo.core.bo;

import com.welrivio.pavo.core.model.Access;
import com.welrivio.pavo.core.model.Code;
import com.welrivio.pavo.core.model.Configuration;
import com.welrivio.pavo.core.model.Holiday;
import com.welrivio.pavo.core.model.Module;
import com.welrivio.pavo.core.model.UserOnline;

import java.util.Collection;
import java.util.Date;

/**
 * Several methods are overloaded on the type of their first argument. findAccesses takes a short,
 * so an int literal needs a cast, as in findAccesses((short) 1, true). A null first argument to
 * findCodes, findConfiguration or findConfigurations is ambiguous between the Long and String
 * versions and also needs a cast.
 */
public interface SystemManager {
	
	int createAccess(Access access);
	
	int updateAccess(Access access);
	
	void deleteAccess(Long accessId);
	
	/**
	 * Get Access from given id
	 * @return Access
	 */
	Access findAccess(Long accessId);
	
	/**
	 * Find Accesses from given parameters
	 * @param dayOfWeek
	 * @param enabled
	 * @return Collection<Access>
	 */
	Collection<Access> findAccesses(short dayOfWeek, Boolean enabled);
	
	/**
	 * Find Accesses from given parameters
	 * @param date
	 * @param enabled
	 * @return Collection<Access>
	 */
	Collection<Access> findAccesses(Date date, Boolean enabled);
	
	/**
	 * Find Accesses from given parameters
	 * @param userId
	 * @param enabled
	 * @return Collection<Access>
	 */
	Collection<Access> findAccessesByUser(Long userId, Boolean enabled);
	
	/**
	 * Find Accesses from given parameters
	 * @param roleId
	 * @param enabled
	 * @return Collection<Access>
	 */
	Collection<Access> findAccessesByRole(Long roleId, Boolean enabled);
	
	/**
	 * Find Accesses from given parameters
	 * @param groupId
	 * @param enabled
	 * @return Collection<Access>
	 */
	Collection<Access> findAccessesByGroup(Long groupId, Boolean enabled);
	
	/**
	 * Find Global Accesses
	 * @param enabled
	 * @return Collection<Access>
	 */
	Collection<Access> findGlobalAccesses(Boolean enabled);
	
	/**
	 * Create code
	 * @param code
	 */
	void createCode(Code code);
	
	/**
	 * Update code
	 * @param code
	 */
	void updateCode(Code code);
	
	/**
	 * Delete code
	 * @param codeId
	 */
	void deleteCode(Long codeId);
	
	/**
	 * Get Code from given id
	 * @return Code
	 */
	Code findCode(Long codeId);
	
	/**
	 * Find codes from given module id
	 * @param moduleId
	 * @param enabled
	 * @return Collection<Code>
	 */
	Collection<Code> findCodes(Long moduleId, Boolean enabled);
	
	/**
	 * Find codes from given category
	 * @param category
	 * @param enabled
	 * @return Collection<Code>
	 */
	Collection<Code> findCodes(String category, Boolean enabled);
	
	/**
	 * Find code children from parent id
	 * @param parentId
	 * @param enabled
	 * @return Collection<Code>
	 */
	Collection<Code> findCodeChildren(Long parentId, Boolean enabled);

    /**
     * Create configuration
     * @param configuration
     */
    void createConfiguration(Configuration configuration);
	
	/**
	 * Update configuration
	 * @param configuration
	 */
	void updateConfiguration(Configuration configuration);
	
	/**
	 * Delete configuration
	 * @param configurationId
	 */
	void deleteConfiguration(Long configurationId);
	
	/**
	 * Get configuration from given id
	 * @return configuration
	 */
	Configuration findConfiguration(Long configurationId);
	
	/**
	 * Get configuration from given name
	 * @return configuration
	 */
	Configuration findConfiguration(String configurationName);
	
	/**
	 * Find all configurations
	 * @return Collection<Configuration>
	 */
	Collection<Configuration> findConfigurations();
	
	/**
	 * Find configurations from given category
	 * @return Collection<Configuration>
	 */
	Collection<Configuration> findConfigurations(String category);
	
	/**
	 * Find configurations from given module id
	 * @return Collection<Configuration>
	 */
	Collection<Configuration> findConfigurations(Long moduleId);

	/**
	 * Create holiday
	 * @param holiday
	 */
	void createHoliday(Holiday holiday);
	
	/**
	 * Update holiday
	 * @param holiday
	 */
	void updateHoliday(Holiday holiday);
	
	/**
	 * Delete holiday
	 * @param holidayId
	 */
	void deleteHoliday(Long holidayId);
	
	/**
	 * Get holiday from given id
	 * @return holiday
	 */
	Holiday findHoliday(Long holidayId);

	/**
	 * Find all holidays
	 * @return Collection<Holiday>
	 */
	Collection<Holiday> findHolidays();
	
	/**
	 * Find holidays from given year
	 * @return Collection<Holiday>
	 */
	Collection<Holiday> findHolidays(int year);

	/**
	 * Find holidays from given year and month
	 * @return Collection<Holiday>
	 */
	Collection<Holiday> findHolidays(int year, int month);

	/**
	 * Find holidays from given date range
	 * @return Collection<Holiday>
	 */
	Collection<Holiday> findHolidays(Date startDate, Date endDate);
	
	/**
	 * Create module
	 * @param module
	 */
	void createModule(Module module);
	
	/**
	 * Update module
	 * @param module
	 */
	void updateModule(Module module);
	
	/**
	 * Delete module
	 * @param moduleId
	 */
	void deleteModule(Long moduleId);
	
	/**
	 * Get module from given id
	 * @return module
	 */
	Module findModule(Long moduleId);

	/**
	 * Find all modules
	 * @return Collection<Module>
	 */
	Collection<Module> findModules();

	/**
	 * Find all modules by enable
	 * @return Collection<Module>
	 */
	Collection<Module> findModules(boolean enabled);
	
	/**
	 * Reset user login attempt count
	 * @param userId
	 */
	void resetLoginAttempt(Long userId);
	
	/**
	 * Get UserOnline from given userId
	 * @return userOnline
	 */
	UserOnline findUserOnline(Long userId);
	
	/**
	 * Find all users online
	 * @return Collection<UserOnline>
	 */	
	Collection<UserOnline> findUsersOnline();	
	
	/**
	 * Find all users online by login
	 * @return Collection<UserOnline>
	 */
	Collection<UserOnline> findUsersOnline(boolean login);
}
