package com.welrivio.pavo.core.bo;

import com.welrivio.pavo.core.model.Audit;
import com.welrivio.pavo.core.model.AuditClass;
import com.welrivio.pavo.core.model.AuditGroup;

import java.util.Collection;
import java.util.Date;

/**
 * The interface for the AuditManager.
 * 
 * This class contains all methods necessary to create, delete, and read the list of
 * various types of objects that deal with the audit system.
 * These include the following objects: Audit, AuditClass, and AuditGroup.
 *
 */
public interface AuditManager {

	/**
	 * A record can be created by audit. The AuditClass can not be null.
	 * 
	 * @param auditClass the auditClass
	 */
	void createAuditClass(AuditClass auditClass);
	
	/**
	 * Deletes a single audit class by class id
	 * 
	 * @param classId the classId of the AuditClass to delete
	 */
	void deleteAuditClass(Long classId);
    
	/**
	 * Obtains all audit classes in a list object
	 * 
	 * @return the list of AuditClass objects
	 */
	Collection<AuditClass> findAuditClasses();    
    
    /**
     * Obtains all audit classes by audit group
     * given an audit group id in a list object
     * 
     * @param auditGroupId the audit group id to search for
     * @return the list of AuditClass objects
     */
    Collection<AuditClass> findAuditClasses(Long auditGroupId);

    
	/**
	 * Creates the audit groups.
	 * 
	 * @param auditGroup the auditGroup
	 */
	void createAuditGroup(AuditGroup auditGroup);

	/**
	 * Updates the audit groups.
	 * 
	 * @param auditGroup the auditGroup to update
	 */
	void updateAuditGroup(AuditGroup auditGroup);

	/**
	 * Deletes the audit groups.
	 * 
	 * @param auditGroupId the auditGroup id
	 * @return the int 0 for the success of the operation, 1 for audit references by audit group
	 */
	public int deleteAuditGroup(Long auditGroupId);
	
	/**
	 * Gets a single audit group given an id
	 * 
	 * @param auditGroupId the Id of the AuditGroup to get
	 */
	AuditGroup findAuditGroup(Long auditGroupId);   	
	
	/**
	 * Obtains all audit audit groups in a list object
	 * 
	 * @return the list of AuditGroup objects
	 */
    Collection<AuditGroup> findAuditGroups();    

    /**
     * Obtains all audit audit groups by module in a list object
     * 
     * @param moduleId the moduleId to find audit groups
     * @return the list of AuditGroup objects
     */
    Collection<AuditGroup> findAuditGroups(Long moduleId);
   
	/**
	 * A record can be created by audit. The AuditGroup can not be null.
	 * <li>level determines filtering. The Level range are from 1 up to 9.</li>
	 * <li>If the level is >= the level of audit group, this method will persist and audit.</li>
	 * <li>If the level of the audit group is equal to 9, it will be filtered out.</li>
	 * <li>The messageKey is mandatory, which relates to an entry into the localization properties. 
     * This will create an arguments info in a JSON formatted string.</li>
	 * 
	 * @param clazz the Class that calls the audit
	 * @param level the level of the audit
	 * @param messageKey the message key
	 * @param arguments the list of arguments for the message, use null if no arguments
	 */
	void audit(Class clazz, short level, String messageKey, Object... arguments);
	
	/**
	 * Obtains all audit audits in a list object
	 * 
	 * @param auditGroupId the auditGroupId to filter audits by
	 * @return the list of Audit objects
	 */
    Collection<Audit> findAudits(Long auditGroupId);	
	
	/**
	 * Obtains all audit audits in a list object
	 * 
	 * @param date the date to filter audits by
	 * @return the list of Audit objects
	 */
    Collection<Audit> findAudits(Date date);
}
