/*
 * Data access for JobDetail entities with Long keys, adding lookups by job name and by one or more
 * job statuses to the generic operations.
 */
package com.welrivio.pavo.job.dao;

import com.welrivio.pavo.core.dao.GenericDAO;
import com.welrivio.pavo.job.model.JobDetail;
import com.welrivio.pavo.job.util.JobStatus;

import java.util.Collection;

public interface JobDetailDAO extends GenericDAO<JobDetail, Long> {

    public JobDetail findJobByName(String name);

    public Collection<JobDetail> findJobs(JobStatus... statuses);

}
