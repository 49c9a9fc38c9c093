package com.welrivio.pavo.core.util;

import java.util.HashMap;
import java.util.Iterator;
import java.util.StringTokenizer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.springframework.security.providers.encoding.PasswordEncoder;

/**
 * Checks a password against length limits, an allowed-character pattern and a map of personal
 * items. Each failure adds its code to returnCode and appends a message to returnString.
 */
public class PasswordValidator {
    private static final String PVM_CHAR_ANY = ".*";        // any character
    private static final int PVM_MIN_LEN=3;            // default minimum length
    private static final int PVM_MAX_LEN=32;           // default maximum length
    private static final int PVM_DIR_NORMAL=1;         // validate normal direction
    private static final int PVM_DIR_REVERSE=2;        // validate reverse direction
    private static final int PVM_DIR_BOTH=3;           // validate both directions

    private static final int SUCCESS=0;                 // password is valid
    private static final int PVM_E_MINLEN=1;           // less than minimum length
    private static final int PVM_E_MAXLEN=2;           // more than maximum length
    private static final int PVM_E_CHAR_ALLOWED=3;     // illegal characters used
    private static final int PVM_E_ITEMS_FAIL=4;       // items in password
    
    /**
     * Sum of the error codes added by the checks. It and returnString build up across calls; only
     * construction resets them.
     */
    private int returnCode;    // return password return code
    private String returnString; // return password error messages
    private String charAllowed;
    private int direction;
    private int minimumLength;
    private int maximumLength;
    private String password;  // user entered password  
    private HashMap items;         // hashmap of string need to check items in password. (user info, sys info)
    private boolean toCheckItems;
    private PasswordEncoder passwordEncoder;
    
    public PasswordEncoder getPasswordEncoder() {
		return passwordEncoder;
	}

	public void setPasswordEncoder(PasswordEncoder passwordEncoder) {
		this.passwordEncoder = passwordEncoder;
	}

	/**
	 * Password and items stay null here. Set the password before validate, and set items too
	 * unless toCheckItems is false, or the checks throw NullPointerException.
	 */
	public PasswordValidator(){
        setDefault();
    }
    
    public PasswordValidator(String password, HashMap<String, String> items){
        setPassword(password);
        setItems(items);
        // setDefault leaves password and items untouched, so running it after them keeps both.
        setDefault();
    }
        
    private void setDefault(){
        // settings from defined constant values
        setCharAllowed(PVM_CHAR_ANY);
        setDirection(PVM_DIR_NORMAL);
        setMinimumLength(PVM_MIN_LEN);
        setMaximumLength(PVM_MAX_LEN);
        returnCode=SUCCESS;
        returnString="";
        toCheckItems=true;
    }
    
    public int getReturnCode() {
        return returnCode;
    }
    public void setReturnCode(int returnCode) {
        this.returnCode = returnCode;
    }
    /**
     * @return the returnString
     */
    
    public String getReturnString() {
        return returnString;
    }
    
    /**
     * @param returnString the returnString to set
     */
    
    public void setReturnString(String returnString) {
        this.returnString = returnString;
    }
    /**
     * @return the charAllowed
     */
 
    public String getCharAllowed() {
        return charAllowed;
    }
    /**
     * @param charAllowed the charAllowed to set
     */
    
    public void setCharAllowed(String charAllowed) {
        this.charAllowed = charAllowed;
    }
    /**
     * @return the direction
     */
    
    public int getDirection() {
        return direction;
    }
    /**
     * @param direction the direction to set
     */
    
    public void setDirection(int direction) {
        this.direction = direction;
    }
    /**
     * @return the minimumLength
     */
    
    public int getMinimumLength() {
        return minimumLength;
    }
    /**
     * @param minimumLength the minimumLength to set
     */
    
    public void setMinimumLength(int minimumLength) {
        this.minimumLength = minimumLength;
    }
    /**
     * @return the maximumLength
     */
    
    public int getMaximumLength() {
        return maximumLength;
    }
    /**
     * @param maximumLength the maximumLength to set
     */
    
    public void setMaximumLength(int maximumLength) {
        this.maximumLength = maximumLength;
    }
    /**
     * @return the password
     */
    
    public String getPassword() {
        return password;
    }
    /**
     * @param password the password to set
     */
    
    public void setPassword(String password) {
        this.password = password;
    }
    /**
     * @return the items
     */
    
    public HashMap getItems() {
        return items;
    }
    /**
     * @param items the items to set
     */
    
    public void setItems(HashMap items) {
        this.items = items;
    }
    /**
     * @return the toCheckItems
     */
    
    public boolean isToCheckItems() {
        return toCheckItems;
    }
    /**
     * @param toCheckItems the toCheckItems to set
     */
    
    public void setToCheckItems(boolean toCheckItems) {
        this.toCheckItems = toCheckItems;
    }

    protected boolean isSubString(String subString, String pwdString){
        // The match ignores case, and a null or empty string on either side never matches.
        if(subString==null || subString.length()==0) return false;
        if(pwdString==null || pwdString.length()==0) return false;
        String subStr=subString.toLowerCase();
        String pwdStr=pwdString.toLowerCase();
        if(pwdStr.indexOf(subStr)>=0) return true;
        return false;
    }
    
    // true if the characters of subString appear in order (not necessarily adjacent) in pwdString
    protected boolean isEmbedded(String subString, String pwdString){
        if(subString==null || subString.length()==0) return false;
        if(pwdString==null || pwdString.length()==0) return false;
        String subStr=subString.toLowerCase();
        String pwdStr=pwdString.toLowerCase();
        char ch=subStr.charAt(0);
        int index1=pwdStr.indexOf(ch);
        if(index1==-1) return false;
        // Each next character is searched only after the previous match. For example, "abc" is
        // embedded in "xaybzc" but not in "cba".
        for(int i=1;i<subStr.length();i++){
            ch=subStr.charAt(i);
            int  index2=pwdStr.indexOf(ch,index1+1);
            if(index2==-1) return false;
            index1=index2;
        }
        return true;
    }
    
    protected String reverseString(String string){
        // StringBuilder.reverse keeps surrogate pairs together; a null string throws.
        StringBuilder strBuilder=new StringBuilder(string).reverse();
        return strBuilder.toString();
    }
    
    public int checkMinLength(){
        if(getPassword().length() < minimumLength){
            returnCode+=PVM_E_MINLEN;
            returnString+="The minimum length of the password is "+Integer.toString(minimumLength)+"\n";
            return PVM_E_MINLEN;
        }
        return 0;
    }
    
    public int checkMaxLength(){
        if(getPassword().length() > maximumLength){
            returnCode+=PVM_E_MAXLEN;
            returnString+="The maximum length of the password is "+Integer.toString(maximumLength)+"\n";
            return PVM_E_MAXLEN;
        }
        return 0;
    }
   
    protected String checkItem(String item){        
        // empty return string means no error
        String retStr="";
        // An empty token never fails the check.
        if(item.length() ==0) return retStr;
        switch (getDirection()){    // check if the field is an embedded string or reverse order of string or embedded reverse
        case PVM_DIR_NORMAL:
            // Substring is tried first because any substring is also embedded, so the more
            // specific message wins.
            if(isSubString(item.toLowerCase(),getPassword().toLowerCase())){
                retStr="is in the password";
            } else {
                if (isEmbedded(item.toLowerCase(),getPassword().toLowerCase())) {
                    retStr="is embedded in the password";
                }
            }
            break;
        case PVM_DIR_REVERSE:
            // With item "abc" and password "xcba1", the reverse "cba" is a substring.
            if(isSubString(reverseString(item).toLowerCase(),getPassword().toLowerCase())){
                retStr="reverse copy is in the password";
            } else {
                if (isEmbedded(reverseString(item).toLowerCase(),getPassword().toLowerCase())){
                    retStr="reverse copy is embedded in the password";
                }
            }
            break;
        case PVM_DIR_BOTH:
            if(isSubString(item.toLowerCase(),getPassword().toLowerCase())){
                retStr="is in the password";
            } else {
                if (isEmbedded(item.toLowerCase(),getPassword().toLowerCase())) {
                    retStr="is embedded in the password";
                }
            }
            // In both directions the reverse result is appended to the forward one, so a
            // palindrome such as "anna" reports both.
            if(isSubString(reverseString(item).toLowerCase(),getPassword().toLowerCase())){
                if(retStr.length()>0) retStr+=", reverse copy also in";
                else retStr="reverse copy is in the password";
            } else {
                if (isEmbedded(reverseString(item).toLowerCase(),getPassword().toLowerCase())) {
                    if(retStr.length()>0) retStr+=", reverse copy also embedded in";
                    else retStr="reverse copy is embedded in the password";
                }
            }
            break;
        // Direction values other than 1, 2 or 3 check nothing and pass every item.
        default:
            break;            // just for safe
        }
        // if field is a substring or embedded in the password return it
        return retStr;
    }
    
    public int checkItems(){        
        int retCode=0;
        if(isToCheckItems()==false) return 0;    // user chose not to check item
        // Values must be Strings, and a null value makes the tokenizer throw.
        Iterator iter = items.keySet().iterator();
        while (iter.hasNext()){
            String key = iter.next().toString();
            String value = (String) items.get(key);
            // split the value into tokens on separator characters
            StringTokenizer st = new StringTokenizer(value,"@. \t\r\n\f-\\");
            boolean firstTime=true;
            // "john.doe@mail" gives the tokens john, doe and mail. A one-letter token fails
            // whenever that letter occurs anywhere in the password.
            while(st.hasMoreTokens()){
                String token=st.nextToken();
                // if field is a substring or embedded in the password return it
                String result=checkItem(token);
                if(result.length() > 0){
                    // The code stays 4 however many tokens fail.
                    retCode=PVM_E_ITEMS_FAIL;
                    // The key=value header is written once per item, followed by one line per
                    // failing token.
                    if(firstTime){
                        returnString=returnString+"\nError, not allowed on password : "+key+"="+value+"\n";
                        firstTime=false;
                    }
                    returnString=returnString+"Token: "+token+" - "+result+"\n";
                }
            }
        }
        // Added once per call, not once per failing item.
        returnCode+=retCode;
        return retCode;
    }
    
    /**
     * Runs the checks in order and returns the first nonzero code: 1 too short, 2 too long, 3 bad
     * characters, 4 item found. Returns 0 when all pass.
     */
    public int validate(){  // check password against password return code
        // check minimum length
        int rc=checkMinLength();
        if (rc > 0) return rc;

        // check maximum length
        rc=checkMaxLength();
        if (rc > 0) return rc;
            
        // check all characters
        String regex=getCharAllowed();
        // charAllowed is a regular expression that must match the whole trimmed password. An
        // invalid pattern throws PatternSyntaxException.
        Pattern pattern = Pattern.compile(regex);
        // Length was measured on the untrimmed password, while this check sees it trimmed.
        Matcher m = pattern.matcher(getPassword().trim());
        boolean pass = m.matches();
        if(pass==false){
            returnCode+=PVM_E_CHAR_ALLOWED;
            returnString+="Illegal character(s) are used in your password.";
            return PVM_E_CHAR_ALLOWED;
        }
                         
        // check password items against specified value
        rc=checkItems();
        if(rc > 0) return rc;
        return SUCCESS;
    }
}
