/*
 * A named job record with a group string and a JobStatus. Equality and hash use the name only, so
 * group and status can change without changing its identity in a set.
 */
package com.welrivio.pavo.job.model;

import com.welrivio.pavo.core.model.AbstractAuditableDomainModel;
import com.welrivio.pavo.job.util.JobStatus;

/**
 * A background job of a group, announced on the job queue while QUEUED. Identity is the name.
 */
public class JobDetail extends AbstractAuditableDomainModel {

    private static final long serialVersionUID = 4172936530217724128L;

    private String name;
    private String group;
    private JobStatus status;

    public JobDetail() {
    }

    /**
     * Sets all three fields at once; the no-arg constructor leaves them null.
     */
    public JobDetail(String name, String group, JobStatus status) {
        this.name = name;
        this.group = group;
        this.status = status;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getGroup() {
        return group;
    }

    public void setGroup(String group) {
        this.group = group;
    }

    public JobStatus getStatus() {
        return status;
    }

    public void setStatus(JobStatus status) {
        this.status = status;
    }

    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof JobDetail)) {
            return false;
        }
        // A null name throws NullPointerException here and in hashCode.
        return getName().equals(((JobDetail) o).getName());
    }

    public int hashCode() {
        return getName().hashCode();
    }
}
