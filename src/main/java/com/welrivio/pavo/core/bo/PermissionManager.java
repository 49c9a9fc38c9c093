package com.welrivio.pavo.core.bo;

import com.welrivio.pavo.core.model.DomainModel;

import java.util.Collection;

import org.springframework.security.acls.AccessControlEntry;
import org.springframework.security.acls.Permission;
import org.springframework.security.acls.sid.Sid;

/**
 * The interface for the PermissionManager.
 * 
 * This class contains all methods necessary to add, delete, and read
 * the permissions of domain model objects.
 *
 */
public interface PermissionManager {
    /**
     * Adds the permission on the target for the recipient.
     * 
     * @param target DomainModel 
     * @param recipient Sid
     * @param permission Permission
     */	
	void addPermission(DomainModel target, Sid recipient, Permission permission);
	
	/**
	 * Makes the child object inherit the permissions of parent object.
	 * 
	 * @param child DomainModel 
	 * @param parent DomainModel
	 */	
	void inheritPermission(DomainModel child, DomainModel parent);
	
    /**
     * Deletes the permission on the target for the recipient.
     * 
     * @param target DomainModel 
     * @param recipient Sid
     * @param permission Permission
     */
	void deletePermission(DomainModel target, Sid recipient, Permission permission);
 
	/**
	 * Removes all permission settings of the target object.
	 * If a cleanup is needed, this boolean should be set to true, otherwise set to false.
	 * 
	 * @param target DomainModel
	 * @param cleanup boolean
	 */
	void deletePermissions(DomainModel target, boolean cleanup);
	
	/**
	 * Returns the AccessControlEntries of the persisted target object.
	 * 
	 * @param target DomainModel
	 * @return Collection of AccessControlEntry
	 */
	public Collection<AccessControlEntry> getPermissions(DomainModel target);

	/**
	 * Tells you if the Sid has the stated Permission for the object
	 * 
	 * @param target object
	 * @param recipient the sid
	 * @param permission requested permission
	 */
	public boolean hasPermission(DomainModel target, Sid recipient, Permission permission);
}
