/*
 * Service layer over six DAOs that checks arguments and then delegates the storage of access
 * rules, codes, configurations, holidays, modules and online-user records. Most methods that take
 * an object, id or name throw IllegalArgumentException on null and otherwise pass the call
 * straight to one DAO. Access create and update add field validation and a duplicate lookup, and
 * report the outcome as 0 or 1. deleteModule and resetLoginAttempt read the stored record first
 * and act according to its state, and findUsersOnline() sorts its result. Each DAO field is filled
 * only by its setter, so the setter must run before any method that uses that DAO.
 */
package com.welrivio.pavo.core.bo;

import com.welrivio.pavo.core.dao.AccessDAO;
import com.welrivio.pavo.core.dao.CodeDAO;
import com.welrivio.pavo.core.dao.ConfigurationDAO;
import com.welrivio.pavo.core.dao.HolidayDAO;
import com.welrivio.pavo.core.dao.ModuleDAO;
import com.welrivio.pavo.core.dao.UserOnlineDAO;
import com.welrivio.pavo.core.model.Access;
import com.welrivio.pavo.core.model.AccessPeriod;
import com.welrivio.pavo.core.model.Code;
import com.welrivio.pavo.core.model.Configuration;
import com.welrivio.pavo.core.model.Holiday;
import com.welrivio.pavo.core.model.Module;
import com.welrivio.pavo.core.model.UserOnline;

import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import org.apache.commons.beanutils.BeanComparator;
import org.apache.commons.collections.comparators.NullComparator;
import org.apache.log4j.Logger;

/**
 * System Management Implementation
 */
public class SystemManagerImpl implements SystemManager
{
    /**
     * Used only to log duplicate accesses at debug level in createAccess and updateAccess.
     */
    private static Logger logger = Logger.getLogger(SystemManagerImpl.class);

    /**
     * The DAO fields start null and are set only through the setters below, so calling a method
     * before its DAO is injected fails with a NullPointerException.
     */
    private AccessDAO accessDAO;
    private CodeDAO codeDAO;
    private ConfigurationDAO configurationDAO;
    private HolidayDAO holidayDAO;
    private ModuleDAO moduleDAO;
    private UserOnlineDAO userOnlineDAO;

    public void setAccessDAO(AccessDAO accessDAO)
    {
        this.accessDAO = accessDAO;
    }

    public void setCodeDAO(CodeDAO codeDAO)
    {
        this.codeDAO = codeDAO;
    }

    public void setConfigurationDAO(ConfigurationDAO configurationDAO)
    {
        this.configurationDAO = configurationDAO;
    }

    public void setHolidayDAO(HolidayDAO holidayDAO)
    {
        this.holidayDAO = holidayDAO;
    }

    public void setModuleDAO(ModuleDAO moduleDAO)
    {
        this.moduleDAO = moduleDAO;
    }

    public void setUserOnlineDAO(UserOnlineDAO userOnlineDAO)
    {
        this.userOnlineDAO = userOnlineDAO;
    }

    /**
     * Access fields validation
     * 
     * @param access Access object
     */
    void accessValidation(Access access)
    {
        // Check day and date
        if (access.getDay() <= 0 && access.getDate() == null)
        {
            // An access must name a weekday or a date. A day of zero or below with no date means
            // neither is set, for example day 0 and date null.
            throw new IllegalArgumentException("Access Day and Date cannot be null.");
        }
        else if (access.getDay() > 0 && access.getDate() != null)
        {
            // Both may not be set at once. Day 3 with a date throws here, while day 0 with a date
            // passes as a date-based access.
            throw new IllegalArgumentException("Both access Day and Date is not null.");
        }
        else if (access.getDay() > 7 && access.getDate() == null)
        {
            // Weekday accesses are limited to days 1 through 7, the same range findAccesses(short,
            // Boolean) accepts. Day 8 with no date throws here, and day 3 with no date passes.
            throw new IllegalArgumentException("Access day cannot be greater than 7.");
        }

        // Check user role/group
        if (!access.isGlobal())
        {
            // Not global access, either user, role or group either one, can't be all null values, or all not null values.
            if (access.getUser() == null && access.getRole() == null && access.getGroup() == null)
            {
                // A non-global access must name at least one of user, role or group.
                throw new IllegalArgumentException("Access user, role and group are null.");
            }
            else if ((access.getUser() != null && access.getRole() != null && access.getGroup() == null) ||
                     (access.getUser() != null && access.getRole() == null && access.getGroup() != null) ||
                     (access.getUser() == null && access.getRole() != null && access.getGroup() != null) ||
                     (access.getUser() != null && access.getRole() != null && access.getGroup() != null))
            {
                // The four combinations listed are every case with two or three non-null targets.
                // Together with the check above, this leaves exactly one target set. For example,
                // user and role both set throws here.
                throw new IllegalArgumentException("Either user, role or group not null is accepted.");
            }
        }
        else
        {
            // Global access, all user, role and group shouldn't unassigned (null)
            if (access.getUser() != null || access.getRole() != null || access.getGroup() != null)
            {
                // A global access applies to everyone, so naming any user, role or group is
                // rejected.
                throw new IllegalArgumentException("Access user or role or group is not null.");
            }
        }

        // Check access period
        if (access.getAccessPeriods() != null && access.getAccessPeriods().size() > 0)
        {
            // The collection is copied into an array so the loop below walks a fixed snapshot of
            // the periods.
            AccessPeriod[] accessPeriods = access.getAccessPeriods().toArray(new AccessPeriod[0]);
            if (accessPeriods.length == 0)
            {
                throw new IllegalArgumentException("Access Period cannot be empty.");
            }
            else
            {
                // Each period is checked field by field. Start and end are validated separately,
                // so 22:00 to 06:00 passes because every hour and minute is within range.
                for (AccessPeriod accessPeriod : accessPeriods)
                {
                    // Check Hour
                    if (accessPeriod.getStartHour() < 0 || accessPeriod.getStartHour() > 23 ||
                        accessPeriod.getEndHour() < 0 || accessPeriod.getEndHour() > 23)
                    {
                        throw new IllegalArgumentException("Access Period Hour must in between 0-23.");
                    }
                    // Check Minute
                    if (accessPeriod.getStartMinute() < 0 || accessPeriod.getStartMinute() > 59 ||
                        accessPeriod.getEndMinute() < 0 || accessPeriod.getEndMinute() > 59)
                    {
                        throw new IllegalArgumentException("Access Period Minute must in between 0-59.");
                    }
                }
            }
        }
        else
        {
            // An access with a null or empty period collection is rejected, so every stored access
            // has at least one period.
            throw new IllegalArgumentException("Access Period cannot be null or empty.");
        }
    }

    /**
     * Returns 0 after storing the access. Returns 1 and stores nothing when accessDAO.findAccess
     * reports an existing match. Invalid input throws from accessValidation before the lookup
     * runs, so it never produces a result code.
     */
    public int createAccess(Access access)
    {
        if (access == null)
        {
            throw new IllegalArgumentException("Access cannot be null.");
        }

        // Need to validate input
        accessValidation(access);

        // Find duplicate same accesses
        Access result = accessDAO.findAccess(access);
        if (result == null)
        {
            accessDAO.create(access);
            return 0;
        }
        else
        {
            logger.debug("Duplicate access found.");
            return 1;
        }
    }

    /**
     * Writes and returns 0 when accessDAO.findAccess finds no match or only this access itself.
     * When another access matches it returns 1 and stores nothing. Validation runs first, as in
     * createAccess.
     */
    public int updateAccess(Access access)
    {
        if (access == null)
        {
            throw new IllegalArgumentException("Access cannot be null.");
        }

        // Need to validate input
        accessValidation(access);

        // Find duplicate same accesses
        Access result = accessDAO.findAccess(access);
        // Comparing ids lets an access be saved over its own stored copy. Without this check,
        // re-saving an unchanged access would be reported as a duplicate of itself.
        if (result == null || result.getId().equals(access.getId()))
        {
            accessDAO.update(access);
            return 0;
        }
        else
        {
            logger.debug("Duplicate access found.");
            return 1;
        }
    }

    public void deleteAccess(Long accessId)
    {
        if (accessId == null)
        {
            throw new IllegalArgumentException("AccessId cannot be null.");
        }
        accessDAO.delete(accessId);
    }

    public Access findAccess(Long accessId)
    {
        return accessDAO.get(accessId);
    }

    /**
     * Accepts only 1 through 7, matching the weekday range in accessValidation. For example, 0 and
     * 8 both throw before the DAO is reached.
     */
    public Collection<Access> findAccesses(short dayOfWeek, Boolean status)
    {
        if (dayOfWeek <= 0)
        {
            throw new IllegalArgumentException("Access dayOfWeek cannot be less or equal to zero.");
        }
        else if (dayOfWeek > 7)
        {
            throw new IllegalArgumentException("Access dayOfWeek cannot be greater than 7.");
        }
        return accessDAO.findAccesses(dayOfWeek, status);
    }

    public Collection<Access> findAccesses(Date date, Boolean status)
    {
        if (date == null)
        {
            throw new IllegalArgumentException("Access date cannot be null.");
        }
        // The date is required. The status is passed on as given, including null.
        return accessDAO.findAccesses(date, status);
    }

    public Collection<Access> findAccessesByUser(Long userId, Boolean status)
    {
        if (userId == null)
        {
            throw new IllegalArgumentException("Access userId cannot be null.");
        }
        return accessDAO.findAccessesByUser(userId, status);
    }

    public Collection<Access> findAccessesByRole(Long roleId, Boolean status)
    {
        if (roleId == null)
        {
            throw new IllegalArgumentException("Access roleId cannot be null.");
        }
        return accessDAO.findAccessesByRole(roleId, status);
    }

    public Collection<Access> findAccessesByGroup(Long groupId, Boolean status)
    {
        if (groupId == null)
        {
            throw new IllegalArgumentException("Access groupId cannot be null.");
        }
        return accessDAO.findAccessesByGroup(groupId, status);
    }

    /**
     * Takes no target id because global accesses carry no user, role or group (see
     * accessValidation).
     */
    public Collection<Access> findGlobalAccesses(Boolean status)
    {
        return accessDAO.findGlobalAccesses(status);
    }

    public void createCode(Code code)
    {
        if (code == null)
        {
            throw new IllegalArgumentException("Code cannot be null.");
        }
        // Unlike access creation, codes get only a null check and no duplicate lookup before the
        // DAO call.
        codeDAO.create(code);
    }

    public void updateCode(Code code)
    {
        if (code == null)
        {
            throw new IllegalArgumentException("Code cannot be null.");
        }
        codeDAO.update(code);
    }

    public void deleteCode(Long codeId)
    {
        if (codeId == null)
        {
            throw new IllegalArgumentException("CodeId cannot be null.");
        }
        codeDAO.delete(codeId);
    }

    public Code findCode(Long codeId)
    {
        if (codeId == null)
        {
            throw new IllegalArgumentException("CodeId cannot be null.");
        }
        return codeDAO.get(codeId);
    }

    /**
     * Overloaded with findCodes(String, Boolean). A literal null as the first argument fails to
     * compile as ambiguous, so callers must pass a typed variable.
     */
    public Collection<Code> findCodes(Long moduleId, Boolean status)
    {
        if (moduleId == null)
        {
            throw new IllegalArgumentException("ModuleId cannot be null.");
        }
        return codeDAO.findByModule(moduleId, status);
    }

    public Collection<Code> findCodes(String category, Boolean status)
    {
        if (category == null)
        {
            throw new IllegalArgumentException("Category cannot be null.");
        }
        // Only null is rejected here. An empty category string is passed through to
        // codeDAO.findByCategory.
        return codeDAO.findByCategory(category, status);
    }

    public Collection<Code> findCodeChildren(Long codeId, Boolean status)
    {
        if (codeId == null)
        {
            throw new IllegalArgumentException("CodeId cannot be null.");
        }
        // Looks up entries under the given code id through codeDAO.findChildren. The status filter
        // is passed on unchanged.
        return codeDAO.findChildren(codeId, status);
    }

    /**
     * Create Configuration
     * 
     * @param configuration
     */
    public void createConfiguration(Configuration configuration)
    {
        if (configuration == null)
        {
            throw new IllegalArgumentException("Configuration cannot be null.");
        }
        configurationDAO.create(configuration);
    }

    /**
     * Update Configuration
     * 
     * @param configuration
     */
    public void updateConfiguration(Configuration configuration)
    {
        if (configuration == null)
        {
            throw new IllegalArgumentException("Configuration cannot be null.");
        }
        configurationDAO.update(configuration);
    }

    /**
     * Delete Configuration
     * 
     * @param configurationId
     */
    public void deleteConfiguration(Long configurationId)
    {
        if (configurationId == null)
        {
            throw new IllegalArgumentException("ConfigurationId cannot be null.");
        }
        configurationDAO.delete(configurationId);
    }

    /**
     * Find Configuration by Id
     * 
     * @param configurationId
     * @return Configuration
     */
    public Configuration findConfiguration(Long configurationId)
    {
        if (configurationId == null)
        {
            throw new IllegalArgumentException("ConfigurationId cannot be null.");
        }
        // Overloaded with findConfiguration(String). A bare null argument is ambiguous at compile
        // time, so callers must use a typed variable to select the overload.
        return configurationDAO.get(configurationId);
    }

    /**
     * Find Configuration by Name
     * 
     * @param name
     * @return Configuration
     */
    public Configuration findConfiguration(String name)
    {
        if (name == null)
        {
            throw new IllegalArgumentException("Configuration name cannot be null.");
        }
        return configurationDAO.findConfigurationByName(name);
    }

    /**
     * Find all Configurations
     * 
     * @return Collection of Configurations
     */
    public Collection<Configuration> findConfigurations()
    {
       // The only configuration lookup without an argument check, since it takes no parameters.
       return configurationDAO.findAll();
    }

    /**
     * Find all Configurations by Category
     * 
     * @param category
     * @return Collection of Configurations
     */
    public Collection<Configuration> findConfigurations(String category)
    {
        if (category == null)
        {
            throw new IllegalArgumentException("Configuration category cannot be null.");
        }
        return configurationDAO.findConfigurationsByCategory(category);
    }

    /**
     * Find all Configurations by ModuleId
     * 
     * @param moduleId
     * @return Collection of Configurations
     */
    public Collection<Configuration> findConfigurations(Long moduleId)
    {
        if (moduleId == null)
        {
            throw new IllegalArgumentException("Configuration moduleId cannot be null.");
        }
        // Sits beside findConfigurations(String). As with the other overload pairs, a bare null
        // argument will not compile.
        return configurationDAO.findConfigurationsByModule(moduleId);
    }

    /**
     * Create Holiday
     * 
     * @param holiday
     */
    public void createHoliday(Holiday holiday)
    {
        if (holiday == null)
        {
            throw new IllegalArgumentException("Holiday cannot be null.");
        }
        holidayDAO.create(holiday);
    }

    /**
     * Update Holiday
     * 
     * @param holiday
     */
    public void updateHoliday(Holiday holiday)
    {
        if (holiday == null)
        {
            throw new IllegalArgumentException("Holiday cannot be null.");
        }
        holidayDAO.update(holiday);
    }

    /**
     * Delete Holiday
     * 
     * @param holidayId
     */
    public void deleteHoliday(Long holidayId)
    {
        if (holidayId == null)
        {
            throw new IllegalArgumentException("HolidayId cannot be null.");
        }
        holidayDAO.delete(holidayId);
    }

    /**
     * Find Holiday by Id
     * 
     * @param holidayId
     * @return Holiday
     */
    public Holiday findHoliday(Long holidayId)
    {
        if (holidayId == null)
        {
            throw new IllegalArgumentException("HolidayId cannot be null.");
        }
        return holidayDAO.get(holidayId);
    }

    /**
     * Find all holidays, sorted.
     * 
     * @return Collection of Holidays
     */
    public Collection<Holiday> findHolidays()
    {
        // Sorting is left to holidayDAO.findHolidaysSorted, and this method adds no ordering of
        // its own.
        return holidayDAO.findHolidaysSorted();
    }

    /**
     * Find holidays is based on the specified year.
     * 
     * @param year
     * @return Collection of Holidays
     */
    public Collection<Holiday> findHolidays(int year)
    {
        // No range check is made on the year. Any int value goes straight to the DAO.
        return holidayDAO.findHolidays(year);
    }

    /**
     * Find holidays is based on the specified month and year.
     * 
     * @param year
     * @param month
     * @return Collection of Holidays
     */
    public Collection<Holiday> findHolidays(int year, int month)
    {
        // This method takes year then month, but it hands them to holidayDAO.findHolidays as month
        // then year.
        return holidayDAO.findHolidays(month, year);
    }

    /**
     * Find holidays is based on the specified start and end date range.
     * 
     * @param start
     * @param end
     * @return Collection of Holidays
     */
    public Collection<Holiday> findHolidays(Date start, Date end)
    {
        if (start == null)
        {
            throw new IllegalArgumentException("Start date cannot be null.");
        }
        if (end == null)
        {
            throw new IllegalArgumentException("End date cannot be null.");
        }
        // Both ends are required but are not compared with each other. Their order and whether the
        // range is inclusive depend on holidayDAO.findHolidays(Date, Date).
        return holidayDAO.findHolidays(start, end);
    }

    /**
     * Create Module
     * 
     * @param module
     */
    public void createModule(Module module)
    {
        if (module == null)
        {
            throw new IllegalArgumentException("Module cannot be null.");
        }
        moduleDAO.create(module);
    }

    /**
     * Update Module
     * 
     * @param module
     */
    public void updateModule(Module module)
    {
        if (module == null)
        {
            throw new IllegalArgumentException("Module cannot be null.");
        }
        moduleDAO.update(module);
    }

    /**
     * Delete Module
     * 
     * @param moduleId
     */
    public void deleteModule(Long moduleId)
    {
        if (moduleId == null)
        {
            throw new IllegalArgumentException("ModuleId cannot be null.");
        }
        // The module is loaded first because its status decides whether the delete may go ahead.
        Module module = moduleDAO.findById(moduleId ,true);
        // Only modules with status false are deleted. Deleting an active module throws
        // IllegalStateException, so a caller must first store the module as inactive through
        // updateModule and then call deleteModule.
        if (!module.isStatus())
        {
            moduleDAO.delete(moduleId);
        }
        else
        {
            throw new IllegalStateException("Cannot delete active module. ModuleId = " + moduleId);
        }
    }

    /**
     * Find Module by Id
     * 
     * @param moduleId
     * @return Module
     */
    public Module findModule(Long moduleId)
    {
        if (moduleId == null)
        {
            throw new IllegalArgumentException("ModuleId cannot be null.");
        }
        // Uses moduleDAO.get, while deleteModule loads through moduleDAO.findById.
        return moduleDAO.get(moduleId);
    }

    /**
     * Find all Modules
     * 
     * @return Collection of Modules
     */
    public Collection<Module> findModules()
    {
        return moduleDAO.findAll();
    }

    /**
     * Find all Modules by status
     * 
     * @param status
     * @return Collection of Modules
     */
    public Collection<Module> findModules(boolean status)
    {
        // Takes a primitive boolean, so a status filter must always be given. Use findModules() to
        // get every module.
        return moduleDAO.findModules(status);
    }

    /**
     * Reset User's login attempt.
     * 
     * @param userId
     */
    public void resetLoginAttempt(Long userId)
    {
        if (userId == null)
        {
            throw new IllegalArgumentException("UserId cannot be null.");
        }
        
        // The record is read before any write so the current attempt count can be checked.
        UserOnline userOnline = userOnlineDAO.findById(userId, true);
        int loginAttempt = userOnline.getLoginAttempt();
        // Writes only when there is something to reset. For example, a count of 3 is set to 0 and
        // saved through userOnlineDAO.update, while a count already at 0 causes no update.
        if (loginAttempt != 0)
        {
            userOnline.setLoginAttempt(0);
            userOnlineDAO.update(userOnline);
        }
    }

    /**
     * Find User Online by userId
     * 
     * @param userId
     * @return UserOnline
     */
    public UserOnline findUserOnline(Long userId)
    {
        if (userId == null)
        {
            throw new IllegalArgumentException("UserId cannot be null.");
        }
        // Looks up the online record by the user's id through userOnlineDAO.get.
        return userOnlineDAO.get(userId);
    }

    /**
     * Find all Online Users
     * 
     * @return Collection of UserOnline
     */
    public Collection<UserOnline> findUsersOnline()
    {
        List<UserOnline> userOnlines = userOnlineDAO.findAll();
        // BeanComparator reads the "loginTime" property by name through reflection. Renaming that
        // property on UserOnline compiles cleanly but breaks this sort at run time. Records without
        // a login time (logged out, or never signed in) come last.
        Comparator<UserOnline> comparator = new BeanComparator("loginTime", new NullComparator());
        // Sorts in ascending order of loginTime, so the earliest login comes first.
        // Collections.sort is stable, so records with equal times keep the order findAll returned
        // them in.
        Collections.sort(userOnlines, comparator);
        // The list returned is the same one findAll produced, now reordered in place.
        return userOnlines;
    }

    /**
     * Find all Online Users by online status
     * 
     * @param login
     * @return Collection of UserOnline
     */
    public Collection<UserOnline> findUsersOnline(boolean login)
    {
        // Unlike findUsersOnline(), this result is returned in the DAO's order without sorting by
        // loginTime.
        return userOnlineDAO.findUserOnline(login);
    }
}
