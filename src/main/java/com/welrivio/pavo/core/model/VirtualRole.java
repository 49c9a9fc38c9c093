package com.welrivio.pavo.core.model;

import java.util.ArrayList;
import java.util.List;

/**
 * A node in a tree of virtual roles. Its identity is its name together with its whole parent
 * chain.
 */
public class VirtualRole extends AbstractDomainModel {

    private static final long serialVersionUID = 3726076944003309791L;

    /**
     * Reference to the parent of this virtual role.
     */
    private VirtualRole parent;
    /**
     * Name of this virtual role.
     */
    private String name;
    /**
     * Description to this virtual role.
     */
    private String description;
    /**
     * Reference to role that stores this virtual role's DN
     */
    private Role dnRole;
    /**
     * Reference to role that stores this virtual role's RDN
     */
    private Role rdnRole;
    /**
     * Reference to group representing this virtual role.
     */
    private Group group;
    /**
     * Flag controlling if users are allow to be directly 
     * assignable to this virtual role.
     */
    private short allowMember;
    /**
     * The DN of this virtual role.
     */
    private String dN;
    /**
     * The enabled status of this virtual role.
     */
    private boolean enable;
    
    /**
     * Children keep their insertion order.
     */
    private List<VirtualRole> children = new ArrayList<VirtualRole>();

    VirtualRole() {
    }
    
    /**
     * New roles are enabled. dN, dnRole, rdnRole and group are left null.
     */
    public VirtualRole(VirtualRole parent, String name,
                        String description, short allowMember) {
        this.parent = parent;
        this.name = name;
        this.description = description;
        this.allowMember = allowMember;
        this.enable = true;
    }

    public VirtualRole getParent() {
        return parent;
    }

    public void setParent(VirtualRole parent) {
        this.parent = parent;
    }
    
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Role getDnRole() {
        return dnRole;
    }

    public void setDnRole(Role dnRole) {
        this.dnRole = dnRole;
    }

    public Role getRdnRole() {
        return rdnRole;
    }

    public void setRdnRole(Role rdnRole) {
        this.rdnRole = rdnRole;
    }

    public Group getGroup() {
        return group;
    }

    public void setGroup(Group group) {
        this.group = group;
    }

    public short getAllowMember() {
        return allowMember;
    }

    public void setAllowMember(short allowMember) {
        this.allowMember = allowMember;
    }
    
    public String getDN() {
        return dN;
    }

    public void setDN(String dN) {
        this.dN = dN;
    }

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }
    
    public List<VirtualRole> getChildren() {
        return children;
    }

    /**
     * Detaches the child from its old parent first, so it never appears under two parents. Adding
     * an existing child again moves it to the end of the list instead of duplicating it. Setting
     * the parent changes the child's hashCode.
     */
    public void addChild(VirtualRole virtualRole) {
        if (virtualRole == null) {
            throw new IllegalArgumentException("VirtualRole to be added must not be null!");
        }
        if (virtualRole.getParent() != null) { // Remove from its old parent
            virtualRole.getParent().getChildren().remove(virtualRole);
        }
        virtualRole.setParent(this);  // Sets itself as the new parent
        children.add(virtualRole);
    }

    /**
     * The parent is cleared even when the role is not in this list. Removal still finds the child
     * by identity, because equals checks this == o first.
     */
    public void removeChild(VirtualRole virtualRole) {
        if (virtualRole == null) {
            throw new IllegalArgumentException("VirtualRole to be removed must not be null!");
        }
        virtualRole.setParent(null);
        children.remove(virtualRole);
    }
    
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof VirtualRole)) return false;

        final VirtualRole that = (VirtualRole) o;

        // A null name throws NullPointerException here and in hashCode.
        if (!getName().equals(that.getName()))
            return false;
        // Compares parents recursively, so two roles are equal only when their names match at
        // every level up to the root.
        if (getParent() != null ? !getParent().equals(that.getParent()) : that.getParent() != null)
            return false;

        return true;
    }

    /**
     * Built from the whole ancestor chain, so renaming or moving an ancestor changes the hash of
     * every descendant.
     */
    public int hashCode() {
        int result;
        result = (getParent() != null ? getParent().hashCode() : 0);
        result = 31 * result + getName().hashCode();
        return result;
    }
}
