package com.welrivio.pavo.core.bo;

import com.welrivio.pavo.core.model.Group;

import java.util.Collection;

/**
 * The interface for the GroupManager.
 * 
 * This class contains all methods necessary to create, update, delete, add, and remove 
 * users and/or roles from the group object.
 * 
 */
public interface GroupManager {
   
    /**
     * Create group record.
     * 
     * @param group the group to create
     */
    void createGroup(Group group);   

    /**
     * Update group record.
     * 
     * @param group the group to update
     */
    void updateGroup(Group group);
    
    /**
     * Delete group record.
     * 
     * @param groupId the group id
     */
    void deleteGroup(Long groupId);
    
    /**
     * Adds the users to group.
     * 
     * @param groupId the group id
     * @param userIds the user ids
     */
    void addUsersToGroup(Long groupId, Long... userIds);
    
    /**
     * Adds the roles to group.
     * 
     * @param groupId the group id
     * @param roleIds the role ids
     */
    void addRolesToGroup(Long groupId, Long... roleIds);
    
    /**
     * Adds the users and roles to group.
     * 
     * @param groupId the group id
     * @param userIds the user ids
     * @param roleIds the role ids
     */
    void addUsersAndRolesToGroup(Long groupId, Long[] userIds, Long[] roleIds);  
    
    /**
     * Remove the users from group.
     * 
     * @param groupId the group id
     * @param userIds the user ids
     */
    void removeUsersFromGroup(Long groupId, Long... userIds);
    
    /**
     * Remove the roles from group.
     * 
     * @param groupId the group id
     * @param roleIds the role ids
     */
    void removeRolesFromGroup(Long groupId, Long... roleIds);
    
    /**
     * Remove the users and roles from group.
     * 
     * @param groupId the group id
     * @param userIds the user ids
     * @param roleIds the role ids
     */
    void removeUsersAndRolesFromGroup(Long groupId, Long[] userIds, Long[] roleIds);
    
    /**
     * Finds group by group id
     * 
     * @param groupId the group id
     * @return the group
     * */
    Group findGroup(Long groupId);

    /**
     * Find group by name.
     * 
     * @param name the name
     * @return the group
     */
    Group findGroupByName(String name);

    /**
     * Lists all groups within the persistence store.
     * 
     * @return the collection< group>
     */
    Collection<Group> findGroups();
}
