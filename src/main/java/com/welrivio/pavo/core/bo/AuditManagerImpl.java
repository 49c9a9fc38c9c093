package com.welrivio.pavo.core.bo;

import com.welrivio.pavo.core.dao.AuditClassDAO;
import com.welrivio.pavo.core.dao.AuditDAO;
import com.welrivio.pavo.core.dao.AuditGroupDAO;
import com.welrivio.pavo.core.model.Audit;
import com.welrivio.pavo.core.model.AuditClass;
import com.welrivio.pavo.core.model.AuditGroup;

import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Set;

import net.sf.json.JSON;
import net.sf.json.JSONArray;

import org.apache.log4j.Logger;

/**
 * The class that implements the AuditManager interface.
 * This class contains all methods necessary to create, delete, and read the list of
 * various types of objects that deal with the audit system.
 * These include the following objects: Audit, AuditClass, and AuditGroup.
 *
 */
public class AuditManagerImpl implements AuditManager {

    private static Logger logger = Logger.getLogger(AuditManagerImpl.class);

    private AuditDAO auditDAO;
    private AuditClassDAO auditClassDAO;
    private AuditGroupDAO auditGroupDAO;
    
    /**
     * @param auditDAO the auditDAO to set
     */
    public void setAuditDAO(AuditDAO auditDAO) {
        this.auditDAO = auditDAO;
    }

    /**
     * @param auditClassDAO auditClassDAO to set
     */
    public void setAuditClassDAO(AuditClassDAO auditClassDAO) {
        this.auditClassDAO = auditClassDAO;
    }

    /**
     * @param auditGroupDAO auditGroupDAO to set
     */
    public void setAuditGroupDAO(AuditGroupDAO auditGroupDAO) {
        this.auditGroupDAO = auditGroupDAO;
    }
        
    /**
     * A record can be created by audit
     * 
     * @param auditClass the auditClass
     */
    public void createAuditClass(AuditClass auditClass) {
        if (auditClass == null) {
            throw new IllegalArgumentException("AuditClass cannot be null.");
        }
        
        auditClassDAO.create(auditClass);
    }    
    
    /**
     * This method deletes the selected AuditClass given an id
     * 
     * @param classId the classId of the AuditClass to delete
     */
    public void deleteAuditClass(Long classId) {
        if (classId == null) {
            throw new IllegalArgumentException("AuditClass Id cannot be null.");
        }
                
        auditClassDAO.delete(classId);
    }            

    /**
     * Obtains all audit classes in a list object
     * 
     * @return the list of AuditClass objects
     */
    public Collection<AuditClass> findAuditClasses() {
        return auditClassDAO.findAll();
    }
 
    /**
     * Obtains all audit classes by audit group
     * given an audit group id in a list object
     * 
     * @param auditGroupId the audit group id to search for
     * @return the list of AuditClass objects
     */
    public Collection<AuditClass> findAuditClasses(Long auditGroupId) {
        if (auditGroupId == null) {
            throw new IllegalArgumentException("AuditGroup Id cannot be null.");
        }
                
        return auditClassDAO.findAuditClasses(auditGroupId);
    }
    
    /**
     * A record can be created by audit
     * 
     * @param auditGroup the auditGroup to create
     */
    public void createAuditGroup(AuditGroup auditGroup) {
        if (auditGroup == null) {
            throw new IllegalArgumentException("AuditGroup cannot be null.");
        }
        
        auditGroupDAO.create(auditGroup);
    }
    
    /**
     * This method updates the selected Audit Group object
     * 
     * @param auditGroup the auditGroup to update
     */
    public void updateAuditGroup(AuditGroup auditGroup) {
        if (auditGroup == null) {
            throw new IllegalArgumentException("AuditGroup cannot be null.");
        }
        
        auditGroupDAO.update(auditGroup);        
    }
    
    /**
     * This method removes only Audit Groups that have no audits.
     * It detaches all audit classes from the selected audit group
     * and then deletes the audit group.
     * 
     * @param auditGroupId the auditGroup id
     * @return the int 0 for the success of the operation, 1 for audit references by audit group
     */
    public int deleteAuditGroup(Long auditGroupId) {
        if (auditGroupId == null) {
            throw new IllegalArgumentException("AuditGroup Id cannot be null.");
        }
 
        //Get all audits by audit group. If it is not empty, it cannot be deleted
        Collection<Audit> auditList = findAudits(auditGroupId);
        // A group that still has audits is left untouched and 1 is returned. Only a group without
        // audits gets past this check.
        if (auditList.isEmpty()) {
            
            // Get the AuditGroup
            AuditGroup auditGroup = auditGroupDAO.findById(auditGroupId, true);
            
            // Remove the AuditClasses from the AuditGroup
            Set<AuditClass> auditClassList = auditGroup.getAuditClasses();
            // The classes are detached rather than deleted, so they survive the group's removal
            // without an audit group.
            if (!auditClassList.isEmpty()) {
                for (AuditClass auditClass: new ArrayList<AuditClass>(auditClassList)) {
                    auditGroup.removeAuditClass(auditClass);
                }
            }
            
            // The group is deleted only after its classes are detached, so none of them still
            // points at it.
            auditGroupDAO.delete(auditGroupId);  
            return 0;
        }
        
        // A return value of 1 means the group was kept because audits reference it.
        return 1;        
    }
    
    /**
     * This method gets a single audit group given an id
     * 
     * @param auditGroupId the Id of the AuditGroup to get
     * @return the selected auditGroup
     */
    public AuditGroup findAuditGroup(Long auditGroupId) {
        if (auditGroupId == null) {
            throw new IllegalArgumentException("AuditGroup Id cannot be null.");
        }

        return auditGroupDAO.get(auditGroupId);
    }    
    
    /**
     * This method obtains all audit audit groups in a list object
     * 
     * @return the list of AuditGroup objects
     */
    public Collection<AuditGroup> findAuditGroups() {
        return auditGroupDAO.findAll();        
    }

    /**
     * Obtains all audit audit groups by module in a list object
     * 
     * @param moduleId the moduleId to find audit groups
     * @return the list of AuditGroup objects
     */
    public Collection<AuditGroup> findAuditGroups(Long moduleId) {
        if (moduleId == null) {
            throw new IllegalArgumentException("Module Id cannot be null.");
        }
        
        return auditGroupDAO.findAuditGroups(moduleId);        
    }

    /**
     * A record can be created by audit.
     * <li>If the level of the audit group is 9, it will be filtered out.</li>
     * <li>If the level is >= the level of audit group, this method will persist and audit.</li>
     * <li>The messageKey is mandatory, which relates to an entry into the localization properties. This will create an arguments info in a JSON formatted string.</li>
     * 
     * When an audit is sent, it will look for an AuditClass with the class name. 
     * If it matches an AuditClass, then the AuditManager will filter and log based on the assigned AuditGroup. 
     * Otherwise, nothing happens.
     * 
     * @param clazz the Class that calls the audit
     * @param level the level of the audit
     * @param messageKey the message key
     * @param arguments the list of arguments for the message, use null if no arguments
     */
    public void audit(Class clazz, short level, String messageKey, Object... arguments) {
        
        if (clazz == null) {
            throw new IllegalArgumentException("Class cannot be null.");
        }
        
        //level range is from 1 through 9, 9 being the highest
        if (level < 1 || level > 9) {
            // For example, a level of 0 or 10 is rejected here, before any lookup takes place.
            throw new IllegalArgumentException("Level cannot be smaller than 1 or greater than 9.");
        }
        
        // An empty key is rejected just like a null one, because it names no localization entry.
        if (messageKey == null || "".equals(messageKey)) {
            throw new IllegalArgumentException("MessageKey cannot be null or empty.");
        }

        /*
         * If the AuditClass with "className" exists, then retrieve it
         * if the AuditClass does not exist, then there is no auditing
         * that needs to be performed.
         */
        String className = clazz.getName();
        // The lookup uses the fully qualified class name. A class with no AuditClass record, or
        // one whose audit group was deleted, is never audited and the call returns silently.
        AuditClass auditClass = auditClassDAO.findAuditClass(className);

        if (auditClass != null && auditClass.getAuditGroup() != null) {
            // A group level of 9 mutes the class entirely. Otherwise a call is recorded only when
            // its level is at least the group's: group level 4 keeps levels 4 to 9 and drops 1 to
            // 3.
            AuditGroup auditGroup = auditClass.getAuditGroup();

            // Check the current level of the audit against the level of the AuditGroup
            if (auditGroup.getLevel() == 9 || level < auditGroup.getLevel()) {
                // filtered out by the AuditGroup level
                return;
            }

            //create the audit with the information needed
            Audit audit = new Audit();
            audit.setAuditGroup(auditGroup);
            audit.setMessageKey(messageKey);
        
            //convert arguments into a json string to be saved as an object
            JSON json = JSONArray.fromObject(arguments);
            // The varargs are stored as one JSON array string. A call with no extra arguments
            // stores "[]".
            StringWriter stringWriter = new StringWriter();
            json.write(stringWriter);
            audit.setArguments(stringWriter.toString());
            // Only the group, the message key and the arguments are set on the audit before it is
            // created.
            auditDAO.create(audit);
                
        } 
        return;

    }
    
    /**
     * Obtains all audit audits in a list object
     * 
     * @param auditGroupId the auditGroupId to filter audits by
     * @return the list of Audit objects
     */
    public Collection<Audit> findAudits(Long auditGroupId) {
        if (auditGroupId == null) {
            throw new IllegalArgumentException("AuditGroup Id cannot be null.");
        }

        return auditDAO.findAudits(auditGroupId);        
    }    
    
    /**
     * Obtains all audit audits in a list object
     * 
     * @param date the date to filter audits by
     * @return the list of Audit objects
     */
    public Collection<Audit> findAudits(Date date) {
        if (date == null) {
            throw new IllegalArgumentException("Date cannot be null.");
        }

        return auditDAO.findAuditsByDate(date);        
    }   
}
