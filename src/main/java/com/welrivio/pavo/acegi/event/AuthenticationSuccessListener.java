/*
 * Records a successful login in the user's online-status record, keyed by the authenticated user's
 * id. A first login creates the record. Later logins update the times, session id and IP, mark the
 * user logged in and clear the failed attempt count. The stored session id is what
 * SessionDestroyedListener later uses to find the record.
 */
package com.welrivio.pavo.acegi.event;

import com.welrivio.pavo.acegi.userdetails.PavoUserDetails;
import com.welrivio.pavo.core.dao.UserOnlineDAO;
import com.welrivio.pavo.core.model.UserOnline;

import java.util.Date;

import org.apache.log4j.Logger;
import org.springframework.context.ApplicationEvent;
import org.springframework.context.ApplicationListener;
import org.springframework.security.Authentication;
import org.springframework.security.event.authentication.AuthenticationSuccessEvent;
import org.springframework.security.ui.WebAuthenticationDetails;

public class AuthenticationSuccessListener implements ApplicationListener {
    private static Logger logger = Logger.getLogger(AuthenticationSuccessListener.class);

    private final UserOnlineDAO userOnlineDAO;
    
    public AuthenticationSuccessListener(UserOnlineDAO userOnlineDAO) {
        this.userOnlineDAO = userOnlineDAO;
    }

    public void onApplicationEvent(ApplicationEvent applicationEvent) {
        if (applicationEvent instanceof AuthenticationSuccessEvent) {
            Authentication authentication = (Authentication) applicationEvent.getSource();
            if (logger.isDebugEnabled())
                logger.debug("User : " + authentication.getName() + " authenticated; details: " + authentication.getDetails());

            // The principal must be a PavoUserDetails and the details a WebAuthenticationDetails,
            // otherwise these casts throw ClassCastException.
            Long userId = ((PavoUserDetails) authentication.getPrincipal()).getUser().getId();
            String sessionId = ((WebAuthenticationDetails) authentication.getDetails()).getSessionId();
            String ip = ((WebAuthenticationDetails) authentication.getDetails()).getRemoteAddress();

            UserOnline userOnline = userOnlineDAO.get(userId);
            if (userOnline == null) {
                UserOnline newUserOnline = new UserOnline(userId, sessionId, ip);
                userOnlineDAO.create(newUserOnline);
            } else {
                // If the record still says logged in, the logout path never ran, so the current
                // login time becomes the last login time before being replaced. After a logout,
                // SessionDestroyedListener has already made that move and cleared loginTime, so
                // only loginTime is set.
                if (userOnline.isLogin()) {
                    userOnline.setLastLoginTime(userOnline.getLoginTime());
                    userOnline.setLoginTime(new Date());
                } else {
                    userOnline.setLoginTime(new Date());
                }
                // This overwrites any earlier session id, so destroying the old session no longer
                // finds this record.
                userOnline.setSessionId(sessionId);
                userOnline.setIp(ip);
                userOnline.setLogin(true);
                // Clears the counter that AuthenticationFailureListener increments.
                userOnline.setLoginAttempt(0);
                userOnlineDAO.update(userOnline);
            }
        }
    }
}
