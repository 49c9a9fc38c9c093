package com.welrivio.pavo.acegi.providers;

import com.welrivio.pavo.acegi.userdetails.PavoUserDetails;
import com.welrivio.pavo.core.dao.AccessDAO;
import com.welrivio.pavo.core.model.Access;
import com.welrivio.pavo.core.model.AccessPeriod;
import com.welrivio.pavo.core.model.Group;
import com.welrivio.pavo.core.model.Role;
import com.welrivio.pavo.core.model.User;

import java.util.Collection;
import java.util.Set;

import org.joda.time.DateTime;
import org.joda.time.Interval;
import org.springframework.security.AccessDeniedException;
import org.springframework.security.AuthenticationException;
import org.springframework.security.providers.UsernamePasswordAuthenticationToken;
import org.springframework.security.providers.dao.DaoAuthenticationProvider;
import org.springframework.security.userdetails.UserDetails;

/**
 * 
 * This class checks the user, role, group and global access rules that are
 * active for the current day of the week and the current date, and denies
 * the sign in if the current time is outside of the allowed access periods.
 * 
 * The rules are checked in the following order:
 * <ul>
 * <li>User</li>
 * <li>Role</li>
 * <li>Group</li>
 * <li>Global</li>
 * </ul>
 * <p>Each of the above rules is checked first for the date based rules and
 * then for the day of the week based rules. If no rule applies at all, the
 * access is denied.
 * 
 * 
 *
 */
public class PavoAuthenticationProvider extends DaoAuthenticationProvider {
	
	/** DAO to access the domain model */
	private AccessDAO accessDAO;

	/**
     * @param accessDAO the accessDAO to set
     */
    public void setAccessDAO(AccessDAO accessDAO) {
        this.accessDAO = accessDAO;
    }

    /**
	 * @see org.springframework.security.providers.dao.DaoAuthenticationProvider#additionalAuthenticationChecks(org.springframework.security.userdetails.UserDetails, org.springframework.security.providers.UsernamePasswordAuthenticationToken)
	 */
	@Override
	protected void additionalAuthenticationChecks(
			UserDetails userDetails,
			UsernamePasswordAuthenticationToken usernamePasswordAuthenticationToken)
			throws AuthenticationException {
		
		//perform it's own checks first
	    super.additionalAuthenticationChecks(userDetails, usernamePasswordAuthenticationToken);
	    
	    // The cast expects the UserDetailsService to return PavoUserDetails; any other UserDetails
	    // type fails here with a ClassCastException.
	    PavoUserDetails pavoUserDetails = (PavoUserDetails)userDetails;
	    User user = pavoUserDetails.getUser();
	    
	    Set<Group> groupSet = user.getGroups();
        Set<Role> roleSet = user.getRoles();

        // the final result
        boolean skip = false;

        // One timestamp picks both the weekday and the date rules, but checkAccessPeriod reads the
        // clock again for each period it tests.
        DateTime today = new DateTime();
    
        //pick the corresponding access rules for that day
        short dayOfWeek = (short) today.getDayOfWeek();
        
        //load the active access rules for the day of the week and for the date
        Collection<Access> accessColDay = accessDAO.findAccesses(dayOfWeek, Boolean.valueOf(true));
        // Both collections hold only active rules, since true is passed as the second argument.
        Collection<Access> accessColDate = accessDAO.findAccesses(today.toDate(), Boolean.valueOf(true));
        
        //user-based rules first
        skip = checkUserAccessible(user, accessColDate, false);
        // The first rule level with at least one matching rule decides the outcome. Once skip is
        // true, the role, group and global levels are never looked at, even if they would deny.
        if (!skip) {
            skip = checkUserAccessible(user, accessColDay, skip);
        }
        
        //role-based rules second
        if (!skip) {
            skip = checkRoleAccessible(roleSet, accessColDate, skip);
        }
        if (!skip) {
            skip = checkRoleAccessible(roleSet, accessColDay, skip);
        }
        
        //group based rules next
        if (!skip) {
            skip = checkGroupAccessible(groupSet, accessColDate, skip);
        }
        if (!skip) {
            skip = checkGroupAccessible(groupSet, accessColDay, skip);
        }
        
        //global rules last
        if (!skip) {
            skip = checkGlobalAccessible(accessColDate, skip);
        }
        if (!skip) {
            skip = checkGlobalAccessible(accessColDay, skip);
        }
        
        // Here no rule of any kind matched this user, so sign-in is denied by default rather than
        // allowed.
        if (!skip) {
            throw new AccessDeniedException("User does not have access to the system at this time.");
        }
	    
	}

    
    /**
     * Every global rule must allow the current time. The first global rule that does not allow it
     * throws, whatever the other global rules say.
     */
    private boolean checkGlobalAccessible(Collection<Access> accessCol, boolean skip) {
       //check the access periods of the global rules
            for (Access access: accessCol) {
                if (access.isGlobal()) {
                    skip = true;
                    boolean isAccessible = checkAccessPeriod(access.getAccessPeriods());
                    if (!isAccessible) {
                        throw new AccessDeniedException("User does not have access to the system at this time.");
                    }                    
                }
            }
            
        return skip;
    }    

    //check the access periods of the rules assigned to the user's groups
    private boolean checkGroupAccessible(Set<Group> groupSet, Collection<Access> accessCol, boolean skip) {
        // Unlike the user and global checks, a denying group rule does not throw at once: the first
        // matching rule that allows ends the scan, and only when none allows is sign-in denied.
        boolean exception = false;
        rules:
        for (Access access: accessCol) {
            
            if (!access.isGlobal() && access.getGroup() != null) {
                for (Group group: groupSet) {
                    if (group.getId().equals(access.getGroup().getId())) {
                        skip = true;                        
                        boolean isAccessible = checkAccessPeriod(access.getAccessPeriods());
                        if (isAccessible) {
                            //once it is accessible, we must break out of the loop
                            exception = false;
                            break rules;
                        } else {
                            exception = true;
                        }                    
                        
                    }
                }
            }
                  
        }
        if (exception) {
            throw new AccessDeniedException("User does not have access to the system at this time.");
        }
        return skip;
    }

    //check the access periods of the rules assigned to the user
    private boolean checkUserAccessible(User user, Collection<Access> accessCol, boolean skip ) {
        for (Access access: accessCol) {
            // Rules are matched to the user by id. Every matching user rule must allow the current
            // time, or sign-in is denied.
            if (!access.isGlobal() && access.getUser() != null && user.getId().equals(access.getUser().getId())) {
                skip = true;
                boolean isAccessible = checkAccessPeriod(access.getAccessPeriods());
                if (!isAccessible) {
                    throw new AccessDeniedException("User does not have access to the system at this time.");
                }
            }
        }     
        return skip;
    }

    //check the access periods of the rules assigned to the user's roles
    private boolean checkRoleAccessible(Set<Role> roleSet, Collection<Access> accessCol, boolean skip) {
        // A denying role rule sets this flag and an allowing one clears it and ends the scan. The
        // throw happens only when no matching rule allows.
        boolean exception = false;
        rules:
        for (Access access: accessCol) {
            if (!access.isGlobal() && access.getRole() != null) {
                for (Role role: roleSet) {
                    if (role.getId().equals(access.getRole().getId())) {
                        skip = true;
                        boolean isAccessible = checkAccessPeriod(access.getAccessPeriods());
                        if (isAccessible) {
                            //once it reaches here, we reset the checker that says if 
                            //the login should be disabled or not
                            exception = false;
                            break rules;
                        } else {
                            exception = true;
                        }                    
                    }
                }
            }

        }         
        
        if (exception) { 
            throw new AccessDeniedException("User does not have access to the system at this time.");
        }     
        
        return skip;
    }

    
    /**
     * Checks the access periods given. Returns true if the current time lies
     * within one of the periods, or false, if otherwise.
     * 
     * @param accessPeriodSet
     * @return true if access is allowed
     */
    protected boolean checkAccessPeriod(Set<AccessPeriod> accessPeriodSet) {
        // An empty period set returns false, so a matching rule with no periods denies access.
        for (AccessPeriod accessPeriod: accessPeriodSet) {
            //build today's interval of the period
            DateTime startTime = new DateTime().withTime(accessPeriod.getStartHour(), accessPeriod.getStartMinute(), 0, 0);
            DateTime endTime = new DateTime().withTime(accessPeriod.getEndHour(), accessPeriod.getEndMinute(), 0, 0);
            // A period such as 22:00 to 02:00 crosses midnight: before today's start it began
            // yesterday, else it ends tomorrow.
            if (endTime.isBefore(startTime)) {
                if (startTime.isAfterNow()) {
                    startTime = startTime.minusDays(1);
                } else {
                    endTime = endTime.plusDays(1);
                }
            }
            Interval interval = new Interval(startTime, endTime);
            // Joda intervals include the start and exclude the end. For 08:00 to 17:00,
            // 16:59:59.999 is allowed and 17:00:00.000 is not.
            if (interval.containsNow()) {
                return true;                
            }
        }
        return false;

    }    	
}
