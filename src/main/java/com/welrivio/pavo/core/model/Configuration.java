/*
 * A setting value stored under a name, grouped by category and optionally tied to a module.
 * Equality and hashing use only the name, so the name must be set before the object enters a set
 * or equals is called.
 */
package com.welrivio.pavo.core.model;

/**
 * A named system setting within a category and a module. Identity is the name.
 */
public class Configuration extends AbstractAuditableDomainModel {

    private static final long serialVersionUID = 1466217005826513404L;

    private String name;
    private String value;
    private String category;
    private Module module;

    public Configuration() {
    }

    /**
     * Leaves module null.
     */
    public Configuration(String name, String value, String category) {
        this.name = name;
        this.value = value;
        this.category = category;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public Module getModule() {
        return module;
    }

    public void setModule(Module module) {
        this.module = module;
    }

    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof Configuration)) {
            return false;
        }
        // Value and category do not count, so two entries with the same name but different values
        // are equal.
        return getName().equals(((Configuration) o).getName());
    }

    public int hashCode() {
        return getName().hashCode();
    }
}
