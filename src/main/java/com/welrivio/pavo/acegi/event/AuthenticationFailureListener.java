/*
 * Counts failed logins. On a bad-credentials event it looks up the user by the submitted name. If
 * that user and their online-status record both exist, it adds one to the record's login attempt
 * count and saves it. All other event types are ignored, and AuthenticationSuccessListener resets
 * the count to zero.
 */
package com.welrivio.pavo.acegi.event;

import com.welrivio.pavo.core.dao.UserDAO;
import com.welrivio.pavo.core.dao.UserOnlineDAO;
import com.welrivio.pavo.core.model.User;
import com.welrivio.pavo.core.model.UserOnline;

import org.apache.log4j.Logger;
import org.springframework.context.ApplicationEvent;
import org.springframework.context.ApplicationListener;
import org.springframework.security.Authentication;
import org.springframework.security.event.authentication.AuthenticationFailureBadCredentialsEvent;

public class AuthenticationFailureListener implements ApplicationListener {
    private static Logger logger = Logger.getLogger(AuthenticationFailureListener.class);

    private UserDAO userDAO;
    private UserOnlineDAO userOnlineDAO;
    
    public AuthenticationFailureListener(UserDAO userDAO, UserOnlineDAO userOnlineDAO) {
        this.userDAO = userDAO;
        this.userOnlineDAO = userOnlineDAO;
    }

    public void onApplicationEvent(ApplicationEvent applicationEvent) {
        if (applicationEvent instanceof AuthenticationFailureBadCredentialsEvent) {
            Authentication authentication = (Authentication) applicationEvent.getSource();
            if (logger.isDebugEnabled())
                logger.debug("User : " + authentication.getName() + " authentication failure; details: " + authentication.getDetails());

            // The principal of a failed attempt is cast to String, so any other principal type
            // throws ClassCastException.
            String username = (String) authentication.getPrincipal();
            User user = userDAO.findByUsername(username);
            // An unknown username records nothing, since there is no user id to key the online
            // record.
            if (user != null) {
                logger.debug("Updating user login attempt");
                // The record is keyed by user id, the same key AuthenticationSuccessListener uses
                // to create and update it.
                UserOnline userOnline = userOnlineDAO.get(user.getId());
                if (userOnline != null) {
                    userOnline.setLoginAttempt(userOnline.getLoginAttempt() + 1);
                    userOnlineDAO.update(userOnline);
                }
            }
        }
    }
}
