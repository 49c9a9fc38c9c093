package com.welrivio.pavo.acegi.userdetails;

import com.welrivio.pavo.core.dao.UserDAO;
import com.welrivio.pavo.core.model.Group;
import com.welrivio.pavo.core.model.Role;
import com.welrivio.pavo.core.model.User;
import com.welrivio.pavo.core.util.UserStatus;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.springframework.dao.DataAccessException;
import org.springframework.security.GrantedAuthority;
import org.springframework.security.GrantedAuthorityImpl;
import org.springframework.security.userdetails.UserDetails;
import org.springframework.security.userdetails.UserDetailsService;
import org.springframework.security.userdetails.UsernameNotFoundException;

/**
 * The PavoUserDetailsService class will be configured to provide
 * authentication information to the AuthenticationManager in
 * the security context
 * 
 * It loads the User model object and wraps it in a PavoUserDetails object.
 * The model user object is needed to set the credentialsNonExpired property
 * based on the password settings of the user.
 * 
 *
 */
public class PavoUserDetailsService implements UserDetailsService {

    
    private final UserDAO userDAO;
    /**
     * The default is true, which keeps the username exactly as typed. When it is false, the name
     * is lowercased before lookup.
     */
    private boolean caseSensitive = true;
    
    /**
     * This is the constructor which must use userDAO to have access to the 
     * User model object
     * 
     * @param userDAO the userDAO to set
     */
    public PavoUserDetailsService(UserDAO userDAO) {
        this.userDAO = userDAO;
    }

    /**
     * Decides if the username needs to be converted to lowercase
     * 
     * @param caseSensitive the caseSensitive to set
     */
    public void setCaseSensitive(boolean caseSensitive) {
        this.caseSensitive = caseSensitive;
    }

    /**
     * Loads the User model object and creates a UserDetails object based on
     * its name and password. The GrantedAuthority[] array is filled with the
     * names of the user's roles and of the groups the user belongs to.
     * 
     * @param username
     * @throws UsernameNotFoundException, DataAccessException
     * @return UserDetails
     */
    public UserDetails loadUserByUsername(String username) throws UsernameNotFoundException, DataAccessException {
        //case sensitive?
        username = caseSensitive ? username : username.toLowerCase();
        // A lookup miss returns null rather than throwing, which the check below relies on. With
        // caseSensitive false, a null username fails earlier with a NullPointerException.
        User user = userDAO.findByUsername(username);
        
        //throw exception if the user was not found within the database
        if (user == null) {
            throw new UsernameNotFoundException("No user with username "+username+" was found!");
        }
        
        //collect the names of the user's roles and groups as authorities
        List<GrantedAuthority> authorities = new ArrayList<GrantedAuthority>();
        for (Role role: user.getRoles()) {
            // Roles and groups share one list of authorities, so a role and a group with the same
            // name produce two equal entries.
            authorities.add(new GrantedAuthorityImpl(role.getName()));
        }

        for (Group group: user.getGroups()) {
            authorities.add(new GrantedAuthorityImpl(group.getName()));
        }
        
        // A user with neither roles nor groups is reported as not found, so the login cannot tell
        // the two cases apart.
        if (authorities.size() == 0) {
            throw new UsernameNotFoundException("User has no GrantedAuthority!"); 
        }
      
        //direct the user to change their password
        boolean credentialNonExpired=true;        
        // A forced change wins over any expiry date.
        if (user.getUserPassword().isChangeNow()) {
            credentialNonExpired = false;
        } else if (user.getUserPassword().isExpirable() && user.getUserPassword().getNextPasswordChange() != null) {
            // Expiry applies only when the password is expirable and a date is set. A date equal
            // to or earlier than now counts as expired.
            credentialNonExpired = user.getUserPassword().getNextPasswordChange().after(new Date());
        }

        //create the object which will contain the username, password, user roles/groups, and enabling of the user
        // Enabled is true only for ACTIVE status, accountNonLocked is false only for SUSPENDED
        // status, and accountNonExpired is always true.
        return new PavoUserDetails(user.getUsername(), user.getPassword(), user.getStatus() == UserStatus.ACTIVE, true, credentialNonExpired, user.getStatus() != UserStatus.SUSPENDED, authorities.toArray(new GrantedAuthority[0]),  user);
     
    }

}
