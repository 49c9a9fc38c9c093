package com.welrivio.pavo.core.model;

/**
 * A part of the application that owns codes, configurations and audit groups. Identity is the
 * module name; status true means active.
 */
public class Module extends AbstractAuditableDomainModel {

    private static final long serialVersionUID = 2208123557393040174L;

    private String name;
    private boolean status;

    public Module() {
    }

    public Module(String name, boolean status) {
        this.name = name;
        this.status = status;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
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
        if (!(o instanceof Module)) {
            return false;
        }
        return getName().equals(((Module) o).getName());
    }

    public int hashCode() {
        return getName().hashCode();
    }
}
