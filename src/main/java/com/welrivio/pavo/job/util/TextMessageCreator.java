/*
 * Builds the JMS text message that announces one job, for use as a Spring MessageCreator callback.
 */
package com.welrivio.pavo.job.util;

import com.welrivio.pavo.job.model.JobDetail;

import javax.jms.JMSException;
import javax.jms.Message;
import javax.jms.Session;

import org.springframework.jms.core.MessageCreator;

public class TextMessageCreator implements MessageCreator {

    private JobDetail jobDetail;

    public TextMessageCreator(JobDetail jobDetail) {
        this.jobDetail = jobDetail;
    }

    public Message createMessage(Session session) throws JMSException {
        // The body and the JOBID property both carry the id as text, so getId() must be non-null.
        // GROUP lets a message selector filter by job group.
        Message message = session.createTextMessage(jobDetail.getId().toString());
        message.setStringProperty("JOBID", jobDetail.getId().toString());
        message.setStringProperty("GROUP", jobDetail.getGroup());
        return message;
    }

}
