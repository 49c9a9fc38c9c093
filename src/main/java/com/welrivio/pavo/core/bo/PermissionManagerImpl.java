/*
 * Keeps Spring Security ACLs for domain objects, keyed by the object's real Hibernate class and
 * id, so a lazy proxy and its loaded entity map to the same ACL. Methods that write load the ACL
 * through the injected MutableAclService, create it when the service throws NotFoundException,
 * change it and then call updateAcl. Methods that read treat a missing ACL as no entries or no
 * permission. The service must be set through the setter before any method runs.
 */
package com.welrivio.pavo.core.bo;

import com.welrivio.pavo.core.model.DomainModel;

import java.util.Arrays;
import java.util.Collection;

import org.apache.log4j.Logger;
import org.hibernate.Hibernate;
import org.springframework.security.acls.AccessControlEntry;
import org.springframework.security.acls.MutableAcl;
import org.springframework.security.acls.MutableAclService;
import org.springframework.security.acls.NotFoundException;
import org.springframework.security.acls.Permission;
import org.springframework.security.acls.objectidentity.ObjectIdentity;
import org.springframework.security.acls.objectidentity.ObjectIdentityImpl;
import org.springframework.security.acls.sid.Sid;

public class PermissionManagerImpl implements PermissionManager {

	private static Logger logger = Logger.getLogger(PermissionManagerImpl.class);
	
    /**
     * Injected service that reads, creates, updates and deletes ACLs; every method here goes
     * through it.
     */
    private MutableAclService mutableAclService;
    
    public void setMutableAclService(MutableAclService mutableAclService) {
        this.mutableAclService = mutableAclService;
    }
    
    @Override
    public void addPermission(DomainModel model, Sid recipient, Permission permission) {
        // Hibernate.getClass unwraps a proxy, so the identity uses the entity class rather than a
        // generated subclass.
        ObjectIdentity oid = new ObjectIdentityImpl(Hibernate.getClass(model), model.getId());
        MutableAcl acl;
        try {
            // The first grant for an object finds no ACL yet, so NotFoundException leads to
            // creating an empty one.
            acl = (MutableAcl) mutableAclService.readAclById(oid);
        }  catch (NotFoundException nfe) {            
            acl = mutableAclService.createAcl(oid);
        }
        // Inserting at index getEntries().length appends the ACE after the existing ones; with 2
        // entries it goes to index 2, and true makes it a grant. Duplicates are not checked, so
        // granting the same pair twice adds two equal entries.
        acl.insertAce(acl.getEntries().length, permission, recipient, true);
        // Changes to the ACL are stored only once updateAcl is called.
        mutableAclService.updateAcl(acl);
        
        if (logger.isDebugEnabled()) {
			logger.debug("Added permission " + permission + " for Sid "+ recipient + " model " + model);
		}
    }
    
    @Override
    public void inheritPermission(DomainModel model, DomainModel parent) {
    	// The parent and child ACLs are each read or created, so linking works even when neither
    	// object had permissions before.
    	ObjectIdentity parentOid = new ObjectIdentityImpl(Hibernate.getClass(parent), parent.getId());
    	MutableAcl parentAcl;
        try {
        	parentAcl = (MutableAcl) mutableAclService.readAclById(parentOid);
        }  catch (NotFoundException nfe) {            
        	parentAcl = mutableAclService.createAcl(parentOid);
        }
        
        ObjectIdentity oid = new ObjectIdentityImpl(Hibernate.getClass(model), model.getId());
        MutableAcl acl;
        try {
            acl = (MutableAcl) mutableAclService.readAclById(oid);
        }  catch (NotFoundException nfe) {            
            acl = mutableAclService.createAcl(oid);
        }
        // The child keeps its own entries; setParent only links it to the parent's ACL.
        acl.setParent(parentAcl);
        mutableAclService.updateAcl(acl);
        
        if (logger.isDebugEnabled()) {
			logger.debug("Inherited permission for model " + model + " from " + parent);
		}
	}

    @Override
    public void deletePermission(DomainModel model, Sid recipient, Permission permission) {
        ObjectIdentity oid = new ObjectIdentityImpl(Hibernate.getClass(model), model.getId());
        // There is no catch here, so an object without an ACL sends NotFoundException to the
        // caller.
        MutableAcl acl = (MutableAcl) mutableAclService.readAclById(oid);
        AccessControlEntry[] entries = acl.getEntries();
        // Walk backwards so that deleting an entry does not shift the indices still to be visited
        for (int i = entries.length - 1; i >= 0; i--) {
            // An entry is removed only when both the Sid and the Permission match; with entries
            // [A-read, B-read, A-write] and A-read, the other two stay.
            if (entries[i].getSid().equals(recipient) && entries[i].getPermission().equals(permission)) {
                acl.deleteAce(i);
            }
        }
        mutableAclService.updateAcl(acl);
    
	    if (logger.isDebugEnabled()) {
			logger.debug("Deleted model " + model + " ACL permissions for recipient " + recipient);
		}
    }
    
    @Override
    public void deletePermissions(DomainModel model, boolean deleteChildren) {
    	ObjectIdentity oid = new ObjectIdentityImpl(Hibernate.getClass(model), model.getId());
    	// With deleteChildren true the service also removes the ACLs of child identities;
    	// otherwise only this object's ACL is deleted.
    	mutableAclService.deleteAcl(oid, deleteChildren);
    }

    @Override
    public Collection<AccessControlEntry> getPermissions(DomainModel model) {
        ObjectIdentity oid = new ObjectIdentityImpl(Hibernate.getClass(model), model.getId());
        // Starts empty so that a missing ACL yields an empty list rather than null.
        AccessControlEntry[] entries = new AccessControlEntry[0];
        try {
	        MutableAcl acl = (MutableAcl) mutableAclService.readAclById(oid);
	        entries = acl.getEntries();
        } catch (NotFoundException nfe) {
        	if (logger.isDebugEnabled()) {
				logger.debug("ACL not found ", nfe);
			}
        }
        // Arrays.asList gives a fixed-size list backed by the array.
        return Arrays.asList(entries);
    }

    @Override
    public boolean hasPermission(DomainModel model, Sid recipient, Permission permission){
        boolean hasPermission = false;
        ObjectIdentity oid = new ObjectIdentityImpl(Hibernate.getClass(model), model.getId());
        try {
        	MutableAcl acl = (MutableAcl) mutableAclService.readAclById(oid);
            // Only this one permission for this one Sid is checked, and the final true is
            // administrative mode, which skips auditing. A NotFoundException from the lookup, or
            // from isGranted when no entry decides, leaves the result false.
            hasPermission = acl.isGranted(new Permission[]{permission}, new Sid[]{recipient}, true);
        } catch (NotFoundException nfe) {            
            if (logger.isDebugEnabled()) {
				logger.debug("ACL not found ", nfe);
			}
        }
        return hasPermission;
    }
}
