/*
 * Declares the job operations callers use without seeing storage or messaging: create, update and
 * delete a JobDetail, and look jobs up by id, name or status.
 */
package com.welrivio.pavo.job.bo;

import com.welrivio.pavo.job.model.JobDetail;
import com.welrivio.pavo.job.util.JobStatus;

import java.util.Collection;

public interface JobManager {

    public void createJob(JobDetail jobDetail);

    public void updateJob(JobDetail jobDetail);

    public int deleteJob(Long jobId);

    public JobDetail findJob(Long id);

    public JobDetail findJob(String name);

    public Collection<JobDetail> findJobs();
    
    public Collection<JobDetail> findJobs(JobStatus... jobStatus);

}
