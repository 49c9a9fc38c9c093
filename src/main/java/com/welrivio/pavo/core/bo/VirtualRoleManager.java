/*
 * Declares the operations on virtual roles: create, update and delete, assigning and unassigning
 * users by id, and lookups by id, by role DN, by IDN and of child roles by parent id or DN.
 */
package com.welrivio.pavo.core.bo;

import com.welrivio.pavo.core.model.VirtualRole;

import java.util.Collection;

/**
 * Business manager which manages PAVO Supported Virtual Roles.
 */
public interface VirtualRoleManager {
	
	public void createVirtualRole(VirtualRole virtualRole);
	
	public void updateVirtualRole(VirtualRole virtualRole);
	
	/**
	 * @param virtualRoleId virtual role to be deleted
	 */
	public void deleteVirtualRole(Long virtualRoleId);
	
	public void assignUsersToVirtualRole(Long virtualRoleId, Long ...userIds);
	
	public void unassignUsersFromVirtualRole(Long virtualRoleId, Long ...userIds);
	
	public VirtualRole findVirtualRole(Long virtualRoleId);
	
	/**
	 * UserManagerImpl treats a null result as no matching role and returns no users.
	 */
	public VirtualRole findVirtualRole(String roleDN);
	
	public Collection<VirtualRole> findVirtualRoles();
	
	public Collection<VirtualRole> findVirtualRoleChildren(Long virtualRoleId);
	
	public Collection<VirtualRole> findVirtualRoleChildren(String parentRoleDN);
	
	/**
	 * UserManagerImpl.findUsersByVirtualRoleIDN iterates this result directly, so a null return
	 * would throw NullPointerException there.
	 */
	public Collection<VirtualRole> findVirtualRoleByIDN(String roleIDN);
}
