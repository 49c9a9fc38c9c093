package com.welrivio.pavo.acegi.userdetails;

import org.springframework.security.GrantedAuthority;
import org.springframework.security.userdetails.User;

/**
 * This class extends the security User class and additionally keeps the
 * User model object, so that the PavoAuthenticationProvider can access
 * the user's model object returned by the PavoUserDetailsService.
 * 
 *
 */
public class PavoUserDetails extends User {
    
    /**
     * This value is fixed so that instances serialized earlier still deserialize; changing it
     * breaks that.
     */
    private static final long serialVersionUID = 215289442646499251L;
    
    /**
     * The model user travels with the security fields so that the authentication provider can read
     * its id, roles and groups.
     */
    private com.welrivio.pavo.core.model.User user;
    

    /**
     * @param username
     * @param password
     * @param enabled
     * @param accountNonExpired
     * @param credentialsNonExpired
     * @param accountNonLocked
     * @param authorities
     * @param user The user object to include in the PavoUserDetails
     * @throws IllegalArgumentException
     */
    public PavoUserDetails(String username, String password, boolean enabled, 
            boolean accountNonExpired, boolean credentialsNonExpired,
            boolean accountNonLocked, GrantedAuthority[] authorities,  
            com.welrivio.pavo.core.model.User user)
            throws IllegalArgumentException {
        
        // The parent constructor may reject its arguments with IllegalArgumentException, as the
        // throws clause declares.
        super(username, password, enabled, accountNonExpired, credentialsNonExpired,
                accountNonLocked, authorities);
        
        this.user = user;
    }

    /**
     * @return the user
     */
    public com.welrivio.pavo.core.model.User getUser() {
        return user;
    }  
    


}
