/*
 * A lookup code within a category, optionally nested under a parent code and owned by a module,
 * with a display order and an active flag. Equality is the pair of category and name, so the same
 * name may appear in different categories. Both must be non-null, or equals and hashCode throw.
 */
package com.welrivio.pavo.core.model;

/**
 * A code of a category, optionally under a parent code, shown in display order while its status
 * is true. Identity is the category with the name.
 */
public class Code extends AbstractAuditableDomainModel {

    private static final long serialVersionUID = -5480717734941271209L;

    private String category;
    private String name;
    private Code parent;
    private Module module;
    private int displayOrder;
    private boolean status;

    public Code() {
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Code getParent() {
        return parent;
    }

    public void setParent(Code parent) {
        this.parent = parent;
    }

    public Module getModule() {
        return module;
    }

    public void setModule(Module module) {
        this.module = module;
    }

    public int getDisplayOrder() {
        return displayOrder;
    }

    public void setDisplayOrder(int displayOrder) {
        this.displayOrder = displayOrder;
    }

    public boolean isStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof Code)) {
            return false;
        }
        final Code that = (Code) o;
        // Parent, module, order and status are left out, so moving or reordering a code keeps its
        // identity.
        return getCategory().equals(that.getCategory()) && getName().equals(that.getName());
    }

    public int hashCode() {
        // Combines the two hashes with 31. For example, category "A" (65) and name "B" (66) give
        // 31*65+66 = 2081.
        return 31 * getCategory().hashCode() + getName().hashCode();
    }
}
