/*
 * Marks a user logged out when their HTTP session ends. It finds the online-status record by the
 * ended session's id, moves the login time into the last login time, clears it, stamps the logout
 * time and saves the record. Sessions with no matching record are skipped.
 */
package com.welrivio.pavo.acegi.event;

import com.welrivio.pavo.core.dao.UserOnlineDAO;
import com.welrivio.pavo.core.model.UserOnline;

import java.util.Date;

import javax.servlet.http.HttpSession;

import org.apache.log4j.Logger;
import org.springframework.context.ApplicationEvent;
import org.springframework.context.ApplicationListener;
import org.springframework.security.ui.session.HttpSessionDestroyedEvent;

public class SessionDestroyedListener implements ApplicationListener {
    private static Logger logger = Logger.getLogger(SessionDestroyedListener.class);

    private UserOnlineDAO userOnlineDAO;
    
    public SessionDestroyedListener(UserOnlineDAO userOnlineDAO) {
        this.userOnlineDAO = userOnlineDAO;
    }

    public void onApplicationEvent(ApplicationEvent applicationEvent) {
        if (applicationEvent instanceof HttpSessionDestroyedEvent) {
            String sessionId = ((HttpSession) applicationEvent.getSource()).getId();
            // This matches the session id saved at login. Sessions without a login, or sessions
            // replaced by a later login, find no record and change nothing.
            UserOnline userOnline = userOnlineDAO.findBySessionId(sessionId);
            if (userOnline != null) {
                if (logger.isDebugEnabled())
                    logger.debug("Updating record " + userOnline);
                // The order matters: loginTime is read into lastLoginTime before it is set to
                // null, otherwise the value would be lost.
                userOnline.setLastLoginTime(userOnline.getLoginTime());
                userOnline.setLoginTime(null);
                userOnline.setLogoutTime(new Date());
                userOnline.setLogin(false);

                userOnlineDAO.update(userOnline);
            }
        }
    }
}
