/*
 * Manages user accounts on top of DAOs for users, roles, groups, unavailability records and online
 * state, and reads password rules from the system configuration. createUser, changePassword and
 * resetPassword follow one path: load the PASSWORD category into a name-to-value map with
 * findConfigByCategory, check the new password with validateUserPassword, encode it with the
 * injected PasswordEncoder, and store it through invokeSetPassword, which calls User's
 * setPassword(String, boolean, Date) by reflection. Those three methods then adjust the login
 * attempt counter on the user's UserOnline record. Outcomes are reported as integer codes, with
 * password rule failures offset by 100, and null arguments raise IllegalArgumentException.
 */
package com.welrivio.pavo.core.bo;

import com.welrivio.pavo.core.dao.GroupDAO;
import com.welrivio.pavo.core.dao.RoleDAO;
import com.welrivio.pavo.core.dao.UserDAO;
import com.welrivio.pavo.core.dao.UserOnlineDAO;
import com.welrivio.pavo.core.dao.UserUnavailableDAO;
import com.welrivio.pavo.core.model.Configuration;
import com.welrivio.pavo.core.model.Group;
import com.welrivio.pavo.core.model.Role;
import com.welrivio.pavo.core.model.User;
import com.welrivio.pavo.core.model.UserOnline;
import com.welrivio.pavo.core.model.UserUnavailable;
import com.welrivio.pavo.core.model.VirtualRole;
import com.welrivio.pavo.core.util.PasswordValidator;
import com.welrivio.pavo.core.util.UserStatus;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.StringTokenizer;

import org.apache.commons.beanutils.PropertyUtilsBean;
import org.apache.log4j.Logger;
import org.hibernate.ObjectNotFoundException;
import org.joda.time.DateTime;
import org.springframework.orm.ObjectRetrievalFailureException;
import org.springframework.security.providers.encoding.PasswordEncoder;

public class UserManagerImpl implements UserManager {

	private static Logger logger = Logger.getLogger(UserManagerImpl.class);
	
	/**
	 * Value of the PV_PWD_HISTORY setting that turns on both the history check and the true
	 * history flag passed to setPassword; any other value, or no setting, leaves both off.
	 */
	private static final String PV_PWD_HISTORY_ENABLED = "1";
	
	private UserDAO userDAO;
	private UserUnavailableDAO userUnavailableDAO;
	private SystemManager systemManager;
	private PasswordEncoder passwordEncoder;
	private RoleDAO roleDAO;
	private GroupDAO groupDAO;
	private VirtualRoleManager virtualRoleManager;
	private UserOnlineDAO userOnlineDAO;
	
	/**
	 * Collaborators are injected through these setters; each must be set before any method that
	 * uses it runs, or that call hits a null field.
	 */
	public void setUserDAO(UserDAO userDAO) {
		this.userDAO = userDAO;
	}
	
	public void setUserOnlineDAO(UserOnlineDAO userOnlineDAO) {
		this.userOnlineDAO = userOnlineDAO;
	}
	
	public void setUserUnavailableDAO(UserUnavailableDAO userUnavailableDAO) {
		this.userUnavailableDAO = userUnavailableDAO;
	}
	
	public void setSystemManager(SystemManager systemManager){
		this.systemManager = systemManager;
	}
	
	public void setPasswordEncoder(PasswordEncoder passwordEncoder){
		this.passwordEncoder = passwordEncoder;
	}
	
	public void setRoleDAO(RoleDAO roleDAO){
		this.roleDAO = roleDAO;
	}
	
	public void setGroupDAO(GroupDAO groupDAO) {
		this.groupDAO = groupDAO;
	}
	
	public void setVirtualRoleManager(VirtualRoleManager virtualRoleManager) {
		this.virtualRoleManager = virtualRoleManager;
	}
	
	/**
	 * @param newUser added User.
	 * @return 1 if User is already existed
	 * @return 100 plus the validation code if the user password fails validation
	 * @return 0 if new User is successfully added.
	 * <p>
	 * Precondition 1:  null object is NOT allowed
	 * <p>
	 * Postcondition 1: User can be added either the username does not exist
	 */
	public int createUser(User newUser) {
		if (newUser==null)	throw new IllegalArgumentException("New user to be created cannot be null.");

		// An existing username returns 1 before any password rule is checked or anything is
		// written.
		User user = userDAO.findByUsername(newUser.getUsername());
		if (user!=null) return 1;
		
		HashMap<String,String> nameValue = findConfigByCategory("PASSWORD");
		int retCode = validateUserPassword(nameValue, newUser.getPassword(), newUser);
		// A validator code of 2, for example, comes back as 102, so callers can tell rule failures
		// apart from the code 1 for a duplicate name.
		if (retCode>0) return (100+retCode);
		
		// Obtain password expiration days from configuration.  User account password may not has expiry date.
		String expDay = "0";
		// PV_PWD_EXPDAY must parse as an integer, or parseInt below throws NumberFormatException;
		// with no setting, the default of 0 puts an expirable password's next change at the
		// current moment.
		if (nameValue.containsKey("PV_PWD_EXPDAY"))
			expDay = nameValue.get("PV_PWD_EXPDAY"); 
		
		DateTime dt = new DateTime();
		DateTime nxtPwdChange = new DateTime();
		// With PV_PWD_EXPDAY set to 90, an expirable password gets a next-change date 90 days from
		// now; a non-expirable one gets null, passed on as a null Date.
		if (newUser.isPasswordExpirable() )
			nxtPwdChange = dt.plusDays(Integer.parseInt(expDay));
		else
			nxtPwdChange = null;

		// The three arguments match setPassword(String, boolean, Date): the encoded password, a
		// flag that is false on creation, and the next change date or null.
		Object[] args = new Object[3];
		// The trimmed password is hashed, as validation above checked it.
		args[0] = passwordEncoder.encodePassword(newUser.getPassword().trim(), null);
		args[1] = Boolean.valueOf(false);
		args[2] = nxtPwdChange == null ? null : nxtPwdChange.toDate();

		// Store the encoded password
		invokeSetPassword(newUser, args);
		
		// assign a default ROLE_PAVOUSER to this user.
		Role role = roleDAO.findRoleByName("ROLE_PAVOUSER");
		newUser.addRole(role);
		
		userDAO.create(newUser);
		// The UserOnline record is looked up by the id the user holds after create, so these calls
		// must stay in this order.
		UserOnline userOnline = userOnlineDAO.findById(newUser.getId(), true);
		userOnline.setLoginAttempt(-1);
				
		return 0;
	}

	/**
	 * Calls User's declared setPassword(String, boolean, Date) by reflection, making it accessible
	 * first so a non-public method can be reached. The args array must hold a String, a Boolean
	 * and a Date or null, in that order. Every reflective failure, including an exception thrown
	 * inside setPassword, is rethrown wrapped in an unchecked RuntimeException, so callers handle
	 * no checked exceptions.
	 */
	void invokeSetPassword(User newUser, Object[] args) {
		try {
			Method method = User.class.getDeclaredMethod("setPassword", new Class[]{String.class, boolean.class, Date.class});
	        method.setAccessible(true);
			method.invoke(newUser, args);
			return;
		} catch (NoSuchMethodException e) {
			throw new RuntimeException(e);
		} catch (IllegalArgumentException e) {
			throw new RuntimeException(e);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		} catch (InvocationTargetException e) {
			throw new RuntimeException(e);
		}		
	}

	public void updateUser(User modifiedUser) {
		if (modifiedUser==null)	throw new IllegalArgumentException("Modified user to be updated cannot be null.");
		
		userDAO.update(modifiedUser);
	}

	/**
	 * @param userId User ID to be deleted
	 * @return 0 if deletion is successful;
	 * @return 4 if user is not inactive, not allowed to delete;
	 * @return 1 if object is not found.
	 */
	public int deleteUser(Long userId) {
		if (userId==null)	throw new IllegalArgumentException("User Id to be deleted cannot be null.");

		User user = null;
		try{
			// Only an INACTIVE user is deleted; any other status logs an error and returns 4. An
			// ObjectNotFoundException from the lookup or the status read becomes 1, while other
			// exceptions pass through.
			user = userDAO.findById(userId, false);
			if(user.getStatus()==UserStatus.INACTIVE){
				userDAO.delete(userId);
				return 0;
			}
			else{
				logger.error("User is not deleted because it is active. userId: "+userId);
				return 4; 
			}
		}
		catch(ObjectNotFoundException e){
			return 1;
		}
	}

	/**
	 * Pre-condition 1: null object is NOT allowed
	 * @return 1 if current password is not correct
	 * @return 2 if new password is duplicated with passwords in history
	 * @return 3 if New password and confirm password are different
	 * @return 100 plus the validation code if the new password fails validation
	 * @return 201 Status is suspended
	 * @return 202 Status is defunct
	 * @return 0 Password changes successfully
	 * 
	 */
	public int changePassword(Long userId, String oldPwd, String newPwd, String confirmPwd) {
		if (userId==null)	throw new IllegalArgumentException("User Id cannot be null.");
		if (oldPwd==null)	throw new IllegalArgumentException("Current password to be changed cannot be null.");
		if (newPwd==null)	throw new IllegalArgumentException("New password cannot be null.");
		if (confirmPwd==null)	throw new IllegalArgumentException("Confirm password cannot be null.");
		
		User user = null;
		try{
			// Unlike deleteUser, a missing user here is not turned into a code: the retrieval
			// failure is logged at debug level and rethrown.
			user = userDAO.findById(userId, true);
		}catch(ObjectRetrievalFailureException e){
			if(logger.isDebugEnabled())
				logger.debug("User Id not found. User Id : " + userId);
			throw e;
		}
		
		HashMap<String,String> nameValue = findConfigByCategory("PASSWORD");
		String expDay = "0";
		String pwdHistoryFlag = "0";
		
		// Both settings fall back to "0" when absent, so by default the history check is off and
		// an expirable password's next change falls on the current moment.
		if (nameValue.containsKey("PV_PWD_EXPDAY"))
			expDay = nameValue.get("PV_PWD_EXPDAY"); 
		if (nameValue.containsKey("PV_PWD_HISTORY"))
			pwdHistoryFlag = nameValue.get("PV_PWD_HISTORY");
		
		// Validate old password
		if (passwordEncoder.isPasswordValid(user.getPassword(), oldPwd.trim(), null) == false)
			return 1;
		
		// If password history is enabled, validate if new password duplicates with existing password 2 & 3.
		if ((pwdHistoryFlag.equals(PV_PWD_HISTORY_ENABLED)) && (passwordEncoder.isPasswordValid(user.getUserPassword().getPassword2(), newPwd.trim(), null) || 
			passwordEncoder.isPasswordValid(user.getUserPassword().getPassword3(), newPwd.trim(), null) ))
		{
			// Reached only when PV_PWD_HISTORY is "1" and the trimmed new password matches either
			// the second or the third stored password according to isPasswordValid.
			return 2;
		}
		
		// Check if new password and confirm password are the same.
		if (!newPwd.trim().equals(confirmPwd.trim())) 
			return 3;			

		// Checks run in a fixed order, so a request that fails several gets the first code: wrong
		// current password 1, history match 2, confirmation mismatch 3, rule failure 100 plus
		// code, and only then SUSPENDED 201 or DEFUNCT 202. The untrimmed newPwd is passed here,
		// and validateUserPassword trims it.
		int retCode = validateUserPassword(nameValue, newPwd, user);
		if (retCode>0) return (100+retCode);	

		if(user.getStatus()==UserStatus.SUSPENDED)
			return 201;
		else if(user.getStatus()==UserStatus.DEFUNCT)
			return 202;
		
		// With expDay "30" and an expirable password, nxtPwdChange becomes 30 days from now;
		// otherwise it is null.
		DateTime dt = new DateTime();
		DateTime nxtPwdChange = new DateTime();
		
		// User account password may not has expiry date.
		if (user.isPasswordExpirable())
			nxtPwdChange = dt.plusDays(Integer.parseInt(expDay));
		else
			nxtPwdChange = null;

		// args[1] is true only when password history is enabled; args[2] carries the next change
		// date or null.
		Object[] args = new Object[3];
		args[0] = passwordEncoder.encodePassword(newPwd.trim(), null);
		args[2] = nxtPwdChange == null ? null : nxtPwdChange.toDate();
		
		if (pwdHistoryFlag.equals(PV_PWD_HISTORY_ENABLED)) 
			args[1] = Boolean.valueOf(true);
		else
			args[1] = Boolean.valueOf(false);

		// Store the encoded password
		invokeSetPassword(user, args);			
		
		// Reset a negative login attempt counter to 0
		UserOnline userOnline = userOnlineDAO.findById(userId, true);
		// Only a negative counter, such as the -1 left by createUser or resetPassword, is reset to
		// 0; a positive count is kept.
		if (userOnline.getLoginAttempt() < 0 && userOnline.getLoginAttempt() !=0) 
			userOnline.setLoginAttempt(0);
		
		return 0;
	}

	
	/**
	 * 
	 * Pre-condition 1: User cannot be null
	 * Pre-condition 2: newPwd cannot be null 
	 * Pre-condition 3: confirmPwd cannot be null 
	 * 
	 * @return 0 password changed 
	 * @return 3 Confirmed password does not match
	 * @return 100 plus the validation code if the new password fails validation
	 */
	public int resetPassword(Long userId, String newPwd, String confirmPwd) {

		if (userId==null)		throw new IllegalArgumentException("User Id cannot be null.");
		if (newPwd==null)		throw new IllegalArgumentException("New password cannot be null.");
		if (confirmPwd==null)	throw new IllegalArgumentException("Confirm password cannot be null.");
		
		User user = null;
		try{
			// Same lookup as changePassword: a missing user is logged at debug level and the
			// exception is rethrown.
			user = userDAO.findById(userId, true);
		}catch(ObjectRetrievalFailureException e){
			if(logger.isDebugEnabled())
				logger.debug("User Id not found. User Id : " + userId);
			throw e;
		}
		
		// Unlike changePassword, there is no current-password, history or status check; only a
		// confirmation mismatch (3) or a rule failure (100 plus code) rejects the new password.
		HashMap<String,String> nameValue = findConfigByCategory("PASSWORD");
		
		// Check if new password and confirm password are the same.
		if (!newPwd.trim().equals(confirmPwd.trim())) 
			return 3;			

		int retCode = validateUserPassword(nameValue, newPwd, user);
		if (retCode>0) return (100+retCode);	

		Object[] args = new Object[3];
		args[0] = passwordEncoder.encodePassword(newPwd.trim(), null);
		args[1] = Boolean.valueOf(false);
		// A null next change date is stored whatever isPasswordExpirable says, and the history
		// flag is false.
		args[2] = null;
		invokeSetPassword(user, args);
		
		// Set the online user's login attempt counter to -1
		UserOnline userOnline = userOnlineDAO.findById(userId, true);
		// The counter is set to -1, the same value createUser leaves on a new account and the one
		// changePassword resets to 0.
		userOnline.setLoginAttempt(-1);

		return 0;
	}	
	

	public User findUser(Long userId) {
		if (userId==null)	throw new IllegalArgumentException("User Id cannot be null.");

		return userDAO.get(userId);
	}

	public User findUser(String username) {
		if (username==null){
			throw new IllegalArgumentException("User name cannot be null.");
		}
			
		return userDAO.findByUsername(username);
	}
	
	public Collection<User> findUsers() {
		return userDAO.findAll();
	}

	/**
	 * <li>precondition1: null object is NOT allowed
	 */
	public Collection<User> findUsers(Long[] userIds, UserStatus status){
		if(userIds==null)
			throw new IllegalArgumentException("User Ids cannot be null.");
		if(status==null)
			throw new IllegalArgumentException("Status cannot be null.");
		
		return userDAO.findUsers(userIds, status);

	}
	
	public Collection<User> findUsersByRole(Long roleId){
		if (roleId==null)	throw new IllegalArgumentException("Role Id cannot be null.");
		
		try{
			// An ObjectNotFoundException for the role id yields Collections.emptyList(), which is
			// immutable, instead of an error.
			Role role = roleDAO.findById(roleId, false);
			return role.getUsers();			
		}catch(ObjectNotFoundException e){
			return Collections.emptyList();
		}
	}

	public Collection<User> findUsersByRole(String rolename){
		if(rolename==null)
			throw new IllegalArgumentException("Role name cannot be null.");
		
		// A null result from the name lookup means no such role and yields an empty list.
		Role role = roleDAO.findRoleByName(rolename);
		if(role!=null)
			return role.getUsers();
		else
			return Collections.emptyList();
	}
	
	public Collection<User> findUsersByVirtualRoleDN(String roleDN){
		if(roleDN==null)
			throw new IllegalArgumentException("Role DN cannot be null.");
		// Virtual role mode counts as on when PV_VIRTUAL_ROLE_MODE is absent or equals "1"; any
		// other value throws IllegalStateException before the lookup.
		Configuration configuration=systemManager.findConfiguration("PV_VIRTUAL_ROLE_MODE");
		if (configuration!=null&&!configuration.getValue().equals("1")){
			throw new IllegalStateException("System is not configured to use Virtual Role Mode");
		}
		

		VirtualRole virtualRole = virtualRoleManager.findVirtualRole(roleDN);
		if(virtualRole!=null){
			// Users come from the DN role attached to the virtual role; an unknown DN gives an
			// empty list.
			Role dnRole = virtualRole.getDnRole();
			return dnRole.getUsers();
		}
		else
			return Collections.emptyList();
	}

	
	public Collection<User> findUsersByVirtualRoleIDN(String roleIDN){
		if(roleIDN==null)
			throw new IllegalArgumentException("Role IDN cannot be null.");
		Configuration configuration=systemManager.findConfiguration("PV_VIRTUAL_ROLE_MODE");
		if (configuration!=null&&!configuration.getValue().equals("1")){
			throw new IllegalStateException("System is not configured to use Virtual Role Mode");
		}
		
		// The HashSet merges the DN role users of every virtual role with this IDN, so a user in
		// two such roles appears once, as judged by User's equals and hashCode; the result has no
		// fixed order.
		Set<User> userSet=new HashSet<User>();

		Collection<VirtualRole> virtualRoleList = virtualRoleManager.findVirtualRoleByIDN(roleIDN);
		for(VirtualRole virtualRole : virtualRoleList){						
			Set<User> users = virtualRole.getDnRole().getUsers();
			userSet.addAll(users);
		}
		return userSet;
		
	
	}
	

	public Collection<User> findUsersByGroup(Long groupId){
		if (groupId==null)	throw new IllegalArgumentException("Group Id cannot be null.");
		
		try{
			// As with roles, a missing group id gives an empty list, logged at debug level.
			Group group = groupDAO.findById(groupId, false);
			return group.getUsers();			
		}catch(ObjectNotFoundException e){
			if(logger.isDebugEnabled())
				logger.debug("Group not found. Group Id = "+groupId);
			return Collections.emptyList();
		}
	}

	public Collection<User> findUsersByGroup(String groupName){
		if(groupName==null)
			throw new IllegalArgumentException("Group Name cannot be null.");
		
		Group group = groupDAO.findGroupByName(groupName);
		if(group!=null)
			return group.getUsers();
		else
			return Collections.emptyList();
	}
	
	public Collection<User> findUsersByExample(User user, String ... excludeAttribute) {
		if (user==null)	throw new IllegalArgumentException("User cannot be null.");
		
		// userPassword, roles and groups are always excluded, and extra names are appended unless
		// already listed: excluding ("email", "roles") gives userPassword, roles, groups, email.
		List<String> list = new ArrayList<String>();
		list.add("userPassword");
		list.add("roles");
		list.add("groups");
		
		if(excludeAttribute != null) {
			for (String anExcludeAttribute : excludeAttribute) {
				if (!list.contains(anExcludeAttribute)) list.add(anExcludeAttribute);
			}
		}
		
		return userDAO.findUsersByExample(user, list.toArray(new String[0]));
	}

	public void createUserUnavailable(Long userId, UserUnavailable userUnavailable) {
		if (userId==null)				throw new IllegalArgumentException("User Id cannot be null.");
		if (userUnavailable==null)	throw new IllegalArgumentException("UserUnavailable cannot be null.");

		// A null from get means no such user and raises ObjectRetrievalFailureException; otherwise
		// the record is linked to the user before it is created.
		User user = userDAO.get(userId);
		
		if (user!=null) {
			userUnavailable.setUser(user);
			userUnavailableDAO.create(userUnavailable);
		} else {
			throw new ObjectRetrievalFailureException(User.class, userId);	
		}
		
	}

	public void updateUserUnavailable(UserUnavailable userUnavailable) {
		if (userUnavailable==null)	throw new IllegalArgumentException("UserUnavailable cannot be null.");

		userUnavailableDAO.update(userUnavailable);
	}

	public void deleteUserUnavailable(Long userUnavailableId) {
		if (userUnavailableId==null)	throw new IllegalArgumentException("UserUnavailable Id cannot be null.");

		userUnavailableDAO.delete(userUnavailableId);
	}

	public UserUnavailable findUserUnavailable(Long userUnavailableId) {
		if (userUnavailableId==null)	throw new IllegalArgumentException("UserUnavailable Id cannot be null.");
		
		return userUnavailableDAO.get(userUnavailableId);
	}
	
	public Collection<UserUnavailable> findUserUnavailableByUser(Long userId){
		if (userId==null)	throw new IllegalArgumentException("User Id cannot be null.");
		
		try{
			// A missing user gives an empty list, logged at debug level, instead of an exception.
			User user = userDAO.findById(userId, false);
			return user.getUnavailable();			
		}catch(ObjectNotFoundException e){
			if(logger.isDebugEnabled())
				logger.debug("User not found. User Id ="+userId);
			return Collections.emptyList();
		}
	}

	/**
	 * This method is for get  configuration information with category
	 * @param category configuration category
	 * @return map of configuration names to values
	 */	
	HashMap<String,String> findConfigByCategory(String category){	
		// Maps each configuration name in the category to its value; if a name occurs twice, the
		// later entry in iteration order wins. An empty category gives an empty map, for which
		// validateUserPassword returns 0.
		HashMap<String,String> hm = new HashMap<String,String> ();	
		Collection<Configuration> configCollection = systemManager.findConfigurations(category);	
		for(Configuration configuration : configCollection){
  			hm.put(configuration.getName(), configuration.getValue());
  		}
		return hm;
	}	

	/**
	 * Returns 0 when the password passes or no rule is configured, otherwise the positive code
	 * from PasswordValidator.validate(). Validation runs only when PV_PWD_FIELDS is non-empty or
	 * any of PV_PWD_MINLEN, PV_PWD_MAXLEN, PV_PWD_VALIDCHARS or PV_PWD_DIRECTION is present.
	 */
	int validateUserPassword(HashMap<String,String> nameValue, String password, User user){
		  
  		int retCode = 0;
		String value = "";
		boolean toValidate = false;
		boolean checkItems = true;

		if (nameValue.size()>0){
			HashMap<String,String> items = new HashMap<String,String>();
			// PV_PWD_FIELDS lists User property names separated by spaces, commas or semicolons;
			// each non-empty String value read through the bean getters goes into items under its
			// property name. An empty or absent setting turns item checking off through
			// setToCheckItems.
			if (nameValue.containsKey("PV_PWD_FIELDS")) {
				value = nameValue.get("PV_PWD_FIELDS");
				if(value==null || value.length()<=0){
					checkItems=false;
				}
				else{
					toValidate=true;
					StringTokenizer st = new StringTokenizer(value," ,;");
					while(st.hasMoreTokens()){
						String token = st.nextToken();
						if (token!=null) {
							PropertyUtilsBean bean = new PropertyUtilsBean();
							String tempString=null;
							try {
								// A property that can't be read is logged and skipped; a
								// non-String property value throws ClassCastException, which is
								// not caught here.
								tempString = (String)bean.getProperty(user,token);
							} catch (IllegalAccessException e) {
								logger.error("",e);
							} catch (InvocationTargetException e) {
								logger.error("",e);
							} catch (NoSuchMethodException e) {
								logger.error("",e);
							}

							if (tempString!=null && tempString.length()>0) {
								items.put(token,tempString);
							}
						}
					}
				}
				// A null password is replaced by an empty string here so the trim() below has a
				// value to work on.
				if(password==null){
					password="";
				}
			} 
			else{
				checkItems=false;
			}
			

			PasswordValidator pv = new PasswordValidator(password.trim(),items);
			pv.setToCheckItems(checkItems);

			// Each key that is present sets toValidate. The defaults are min length 3, max length
			// 32, any characters allowed and direction 1. Defaults alone never cause validation.
			// Non-numeric values throw NumberFormatException.
			if (nameValue.containsKey("PV_PWD_MINLEN")) {
				toValidate=true;
				value = nameValue.get("PV_PWD_MINLEN");
				pv.setMinimumLength(Integer.parseInt(value));
			}
			else{
				pv.setMinimumLength(3);
			}
			if (nameValue.containsKey("PV_PWD_MAXLEN")) {
				toValidate=true;
				value = nameValue.get("PV_PWD_MAXLEN");
				pv.setMaximumLength(Integer.parseInt(value));
			}
			else{
				pv.setMaximumLength(32);
			}
			if (nameValue.containsKey("PV_PWD_VALIDCHARS")) {
				toValidate=true;
				value = nameValue.get("PV_PWD_VALIDCHARS");
				pv.setCharAllowed(value.trim());
			}
			else{
				pv.setCharAllowed(".*");
			}

			if (nameValue.containsKey("PV_PWD_DIRECTION")) {
				toValidate=true;
				value = nameValue.get("PV_PWD_DIRECTION");
				pv.setDirection(Integer.parseInt(value));
			}
			else{
				pv.setDirection(1);
			}

			// With toValidate false, the validator is built but never run and the method returns
			// 0.
			if (toValidate) {
				retCode = pv.validate();

				if (retCode > 0) {
					if (logger.isDebugEnabled())
						logger.debug(pv.getReturnString());
					// The code is returned unchanged; callers add 100 to it.
					return retCode;
				}
			}

		}
		return 0;
	}
	
}
