package com.welrivio.pavo.acegi.acls;

import com.welrivio.pavo.acegi.acls.dao.AclObjectIdentityDAO;
import com.welrivio.pavo.acegi.acls.model.AclEntry;
import com.welrivio.pavo.acegi.acls.model.AclGroupSid;
import com.welrivio.pavo.acegi.acls.model.AclObjectIdentity;
import com.welrivio.pavo.acegi.acls.model.AclPrincipalSid;
import com.welrivio.pavo.acegi.acls.model.AclRoleSid;
import com.welrivio.pavo.acegi.acls.model.AclSid;
import com.welrivio.pavo.core.model.Group;
import com.welrivio.pavo.core.model.Role;
import com.welrivio.pavo.core.util.GroupStatus;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.springframework.security.acls.Acl;
import org.springframework.security.acls.MutableAcl;
import org.springframework.security.acls.Permission;
import org.springframework.security.acls.domain.AccessControlEntryImpl;
import org.springframework.security.acls.domain.AclAuthorizationStrategy;
import org.springframework.security.acls.domain.AclImpl;
import org.springframework.security.acls.domain.AuditLogger;
import org.springframework.security.acls.domain.BasePermission;
import org.springframework.security.acls.jdbc.AclCache;
import org.springframework.security.acls.jdbc.LookupStrategy;
import org.springframework.security.acls.objectidentity.ObjectIdentity;
import org.springframework.security.acls.objectidentity.ObjectIdentityImpl;
import org.springframework.security.acls.sid.GrantedAuthoritySid;
import org.springframework.security.acls.sid.PrincipalSid;
import org.springframework.security.acls.sid.Sid;
import org.springframework.security.util.FieldUtils;
import org.springframework.util.Assert;

/**
 * Performs ACL lookups through the object identity DAO, using the ACL cache where possible.
 * 
 */
public final class BasicLookupStrategy implements LookupStrategy {

  private AclAuthorizationStrategy aclAuthorizationStrategy;
  private AuditLogger auditLogger;
  private AclCache aclCache;
  private AclObjectIdentityDAO aclObjectIdentityDAO;

  /**
   * Lookups reject a batchSize below 1, but this setter accepts any value, so the check happens
   * only when readAclsById runs.
   */
  private int batchSize = 50;

  // ~ Constructors
  // ===================================================================================================

  /**
   * Constructor accepting mandatory arguments
   * 
   * @param aclAuthorizationStrategy
   *          guardian
   * @param aclCache
   *          to store Acl instances retrieved from the database
   * @param auditLogger
   *          to push to the AuditableAccessControlEntry objects which should be logged
   * @param aclObjectIdentityDAO
   *          the object identity DAO
   */
  public BasicLookupStrategy(AclAuthorizationStrategy aclAuthorizationStrategy, AclCache aclCache,
      AuditLogger auditLogger, AclObjectIdentityDAO aclObjectIdentityDAO) {
    this.aclAuthorizationStrategy = aclAuthorizationStrategy;
    this.aclCache = aclCache;
    this.auditLogger = auditLogger;
    this.aclObjectIdentityDAO = aclObjectIdentityDAO;
  }

  public void setBatchSize(int batchSize) {
    this.batchSize = batchSize;
  }

  // ~ Methods
  // ========================================================================================================

  /**
   * This lookup implementation attempts to lookup as many ACL entries as possible. The
   * API of this method (as represented in the <code>LookupStrategy</code> interface)
   * limits this implementation (and other implementations) from knowing whether any of
   * the <code>ObjectIdentity</code>s it attempted to lookup actually existed. (With the
   * exception of any <tt>ObjectIdentity</tt>s that generated database results.) Because
   * of this API limitation, this method must simply not include ACL entries that could
   * not be found.
   * 
   * @param objects
   *          for which an ACL is required (it is presumed all <tt>ObjectIdentity</tt>
   *          passed to this method are valid and must not be <tt>null</tt>)
   * @param sids
   *          to inform the ACL implementation for which it will be required
   * 
   * @return a <b>Map</b> where keys represent the {@link ObjectIdentity} and the values
   *         are instances of {@link Acl}
   */
  public Map readAclsById(ObjectIdentity[] objects, Sid[] sids) {
    // Checked here rather than in setBatchSize, because the setter takes any int.
    Assert.isTrue(batchSize >= 1, "BatchSize must be >= 1");
    Assert.notEmpty(objects, "Objects to lookup required");

    // Keyed by ObjectIdentity, so an object listed twice in the input is resolved once and appears
    // once.
    Map<ObjectIdentity, Acl> result = new HashMap<ObjectIdentity, Acl>(); // contains
    // FindAcls
    // objects
    Set currentBatchToLoad = new HashSet();

    for (int i = 0; i < objects.length; i++) {
      boolean aclFound = false;

      // Check we don't already have this ACL in the results
      if (result.containsKey(objects[i])) {
        aclFound = true;
      }

      // Check cache for the present ACL entry
      if (!aclFound) {
        Acl acl = aclCache.getFromCache(objects[i]);

        // Ensure any cached element supports all the requested
        // SIDs
        // (they should always, as our base impl doesn't filter
        // SIDs)
        if (acl != null) {
          // A cached ACL must cover every requested SID; this class never caches a SID-filtered
          // ACL, so a partial one is treated as an error rather than reloaded.
          if (acl.isSidLoaded(sids)) {
            result.put(acl.getObjectIdentity(), acl);
            aclFound = true;
          } else {
            throw new IllegalStateException(
                "Error: SID-filtered element detected when implementation does not perform SID filtering "
                    + "- have you added something to the cache manually?");
          }
        }
      }

      // Load the ACL from the database
      if (!aclFound) {
        // A Set, so duplicates within one batch are queried once.
        currentBatchToLoad.add(objects[i]);
      }

      // Is it time to load the currentBatchToLoad from the database?
      if ((currentBatchToLoad.size() == this.batchSize) || ((i + 1) == objects.length)) {
        // On the last object the batch may be empty when everything came from results or cache, so
        // the DAO is only called with a non-empty batch.
        if (currentBatchToLoad.size() > 0) {
          // Objects with no database row get no entry in the result map and no exception.
          // Recursively built parent ACLs also come back in loadedBatch, so they are returned and
          // cached too.
          Map loadedBatch = loadAclsById((ObjectIdentity[]) currentBatchToLoad
              .toArray(new ObjectIdentity[] {}), sids);

          // Add loaded batch (all elements 100% initialized) to results
          result.putAll(loadedBatch);

          // Add the loaded batch to the cache
          Iterator loadedAclIterator = loadedBatch.values().iterator();

          while (loadedAclIterator.hasNext()) {
            // Every value is an AclImpl, because loadAclsById asserts it.
            aclCache.putInCache((AclImpl) loadedAclIterator.next());
          }

          // Must be cleared after each flush, because the flush test uses ==, not >=.
          currentBatchToLoad.clear();
        }
      }
    }

    return result;
  }

  /**
   * Loads the ACLs of the given object identities with a single DAO query.
   * 
   * @param objectIdentities
   * @param sids
   * 
   * @return
   */
  private Map loadAclsById(ObjectIdentity[] objectIdentities, Sid[] sids) {
    Assert.notEmpty(objectIdentities, "Must provide identities to lookup");

    List<Long> identities = new ArrayList<Long>();
    List<String> types = new ArrayList<String>();

    // identity and types need to be arrays
    for (ObjectIdentity objectIdentity : objectIdentities) {
      // Identifiers must be Long or the cast fails. identities[i] and types[i] stay paired by
      // position for the DAO query.
      identities.add((Long) objectIdentity.getIdentifier());
      types.add(objectIdentity.getJavaType().getName());
    }

    Collection<AclObjectIdentity> aclObjectIdentities = aclObjectIdentityDAO
        .findByIdentityAndType(identities.toArray(new Long[0]), types.toArray(new String[0]));

    // Map<Long, MutableAcl> -- keyed by the AclObjectIdentity id
    Map<Long, MutableAcl> acls = new HashMap<Long, MutableAcl>(); // contains
    // generated objects

    // Now we have all the objects, let's construct them
    for (AclObjectIdentity aclObjectIdentity : aclObjectIdentities) {
      // May also add parent ACLs to acls, from the cache or built recursively, so acls can hold
      // more than was asked for.
      convertToACL(acls, aclObjectIdentity, sids);
    }

    Map resultMap = new HashMap();
    Iterator aclIterator = acls.values().iterator();

    while (aclIterator.hasNext()) {
      Acl result = (Acl) aclIterator.next();
      Assert.isInstanceOf(AclImpl.class, result, "Map should have contained an AclImpl");

      resultMap.put(result.getObjectIdentity(), result);
    }

    return resultMap;
  }

  /**
   * Builds an AclImpl for the row and puts it in acls under the row id. Parents are resolved
   * first: from acls, then from the cache, otherwise by recursing up the parent chain.
   */
  private void convertToACL(Map<Long, MutableAcl> acls, AclObjectIdentity aclObjectIdentity,
      Sid[] sids) {
    ObjectIdentity objectIdentity = new ObjectIdentityImpl(aclObjectIdentity.getAclClass()
        .getClassName(), aclObjectIdentity.getIdentity());

    Acl parentAcl = null;

    if (aclObjectIdentity.getParent() != null) {
      parentAcl = acls.get(aclObjectIdentity.getParent().getId());

      if (parentAcl == null) {
        // Need to see if it's already in the cache
        MutableAcl cached = aclCache.getFromCache(aclObjectIdentity.getParent()
            .getId());

        // Ensure any cached element supports all the requested SIDs
        // (they should always, as our base impl doesn't filter SIDs)
        if ((cached != null) && cached.isSidLoaded(sids)) {
          // A cached parent also lands in acls, so it is part of the returned map.
          acls.put((Long) cached.getId(), cached);
          parentAcl = cached;
        } else {
          // Recursively build the parent
          convertToACL(acls, aclObjectIdentity.getParent(), sids);
          parentAcl = acls.get(aclObjectIdentity.getParent().getId());
        }
      }
    }

    Sid owner;

    // Any owner that is not a principal, including a group SID, becomes a GrantedAuthoritySid
    // named after the SID.
    if (aclObjectIdentity.getOwner() instanceof AclPrincipalSid) {
      owner = new PrincipalSid(aclObjectIdentity.getOwner().getSidName());
    } else {
      owner = new GrantedAuthoritySid(aclObjectIdentity.getOwner().getSidName());
    }

    // Loaded SIDs are left null, so isSidLoaded reports true for any request. This is what lets
    // cached copies pass the check in readAclsById.
    AclImpl acl = new AclImpl(objectIdentity, aclObjectIdentity.getId(), this.aclAuthorizationStrategy,
        this.auditLogger, parentAcl, null, aclObjectIdentity.isInherit(), owner);

    // Stored before its entries are filled in; the same instance gets its ACEs below.
    acls.put(aclObjectIdentity.getId(), acl);

    // Retrieve the ACEs list using reflection
    Field acesField = FieldUtils.getField(AclImpl.class, "aces");
    // ACEs go straight into AclImpl's private "aces" list, so this depends on that field keeping
    // its name.
    List aces;

    try {
      acesField.setAccessible(true);
      aces = (List) acesField.get(acl);
    } catch (IllegalAccessException ex) {
      throw new IllegalStateException("Could not obtain AclImpl.ace field: cause["
          + ex.getMessage() + "]");
    }

    for (AclEntry aclEntry : aclObjectIdentity.getAclEntries()) {
      AclSid aclSid = aclEntry.getSid();

      if (aclSid instanceof AclPrincipalSid) {
        // Simply add a single PrincipalSid
        addAce(aclEntry, acl, new PrincipalSid(aclSid.getSidName()), aces);
      } else if (aclSid instanceof AclRoleSid) {
        // Simply add a single GrantedAuthoritySid
        addAce(aclEntry, acl, new GrantedAuthoritySid(aclSid.getSidName()), aces);
      } else {
        // Any SID that is neither principal nor role must be an AclGroupSid, or the cast throws.
        AclGroupSid aclGroupSid = (AclGroupSid) aclSid;
        Group group = aclGroupSid.getGroup();

        // Non-SYSTEM groups yield one ACE named after the group SID. SYSTEM groups yield one ACE
        // per role, all sharing the entry's id, mask and granting flag.
        if (group.getStatus() != GroupStatus.SYSTEM) {
          // Add single GrantedAuthoritySid for this Group
          addAce(aclEntry, acl, new GrantedAuthoritySid(
              aclGroupSid.getSidName()), aces);
        } else {
          // Add every Role in the set's GrantedAuthoritySid
          Set<Role> roles = group.getRoles();

          for (Role role : roles) {
            addAce(aclEntry, acl, new GrantedAuthoritySid(role.getName()), aces);
          }
        }
      }
    }
  }

  /**
   * Auditing is always off for ACEs built here. An ACE already present by AccessControlEntryImpl
   * equality is not added twice.
   */
  private void addAce(AclEntry aclEntry, AclImpl acl, Sid recipient, List aces) {
    Permission permission = BasePermission.buildFromMask(aclEntry.getMask());
    boolean granting = aclEntry.isGranting();
    boolean auditSuccess = false;
    boolean auditFailure = false;

    AccessControlEntryImpl ace = new AccessControlEntryImpl(aclEntry.getId(), acl, recipient,
        permission, granting, auditSuccess, auditFailure);

    if (!aces.contains(ace)) {
      aces.add(ace);
    }
  }
}
