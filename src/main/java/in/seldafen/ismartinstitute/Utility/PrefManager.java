/*
 * Wraps one private SharedPreferences file, with a typed getter and setter for each stored user
 * and school field. Each setter writes through the one shared editor and commits at once, so the
 * value is saved before the setter returns. Each string getter returns "0" for a key that was
 * never written, and the first-launch flag returns true. The timetable request and the assignment
 * image adapter read their IDs here, so on a fresh install they send "0".
 */
package in.seldafen.ismartinstitute.Utility;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefManager {
    /**
     * Opened once in the constructor and shared by all getters.
     */
    SharedPreferences pref;
    // Editor for Shared preferences
    SharedPreferences.Editor editor;
    // Context
    Context _context;

    // Shared pref mode
    int PRIVATE_MODE = 0;
    /**
     * Keys in the preference file; renaming one leaves the value stored under the old key unread.
     */
    private static final String DEVICEID= "DeviceID";
    private static final String IS_FIRST_TIME_LAUNCH = "IsFirstTimeLaunch";
    private static final String USERID= "UserID";
    private static final String PARENTID= "ParentID";
    private static final String USERNAME= "UserName";
    private static final String USERMOBILE= "UserMobile";
    private static final String SCHOOLNAME= "SchoolName";
    private static final String SCHOOLMOBILE= "SchoolMobile";
    private static final String SCHOOLID= "SchoolID";
    private static final String AYID= "AyID";
    private static final String BOARDID= "BoardID";
    private static final String STANDARDID= "StandardID";
    private static final String DIVISIONID= "DivisionID";
    private static final String USERTYPE= "UserType";
    private static final String LASTSCHOOL= "LastSchool";
    private static final String STANDARDNAME= "StandardName";
    private static final String STUDMOBILE= "StudMobile";
    private static final String DOB= "Dob";
    private static final String ADDRESS="Address";
    // Sharedpref file name
    private static final String PREF_NAME = "seldaFen";
    // Constructor
    public PrefManager(Context context) {
        this._context = context;
        // Mode 0 is Context.MODE_PRIVATE, so the file is private to this app.
        pref = _context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        editor = pref.edit();
    }
    public String getDeviceID(){
        // "0" stands in for an unset value here and in every other string getter, so callers
        // cannot tell it apart from a stored "0".
        return pref.getString(DEVICEID, "0");
    }
    public void setDeviceID(String auth_value)
    {
        editor.putString(DEVICEID, auth_value);
        // commit writes synchronously and returns a success flag, which is ignored here.
        editor.commit();
    }
    public void setFirstTimeLaunch(boolean isFirstTime) {
        editor.putBoolean(IS_FIRST_TIME_LAUNCH, isFirstTime);
        editor.commit();
    }

    public boolean isFirstTimeLaunch() {
        // True when never set, so a fresh install counts as a first launch until
        // setFirstTimeLaunch(false) is stored.
        return pref.getBoolean(IS_FIRST_TIME_LAUNCH, true);
    }
    public void setUserID(String value){
        editor.putString(USERID, value);
        editor.commit();
    }
    public String getUserID(){
        return pref.getString(USERID, "0");
    }
    public void setParentID(String value){
        editor.putString(PARENTID, value);
        editor.commit();
    }
    public String getParentID(){
        return pref.getString(PARENTID, "0");
    }
    public void setUserName(String value){
        editor.putString(USERNAME, value);
        editor.commit();
    }
    public String getUserName(){
        return pref.getString(USERNAME, "0");
    }
    public void setUserMobile(String value){
        editor.putString(USERMOBILE, value);
        editor.commit();
    }
    public String getUserMobile(){
        return pref.getString(USERMOBILE, "0");
    }
    public void setSchoolName(String value){
        editor.putString(SCHOOLNAME, value);
        editor.commit();
    }
    public String getSchoolName(){
        return pref.getString(SCHOOLNAME, "0");
    }

    public void setSchoolMobile(String value){
        editor.putString(SCHOOLMOBILE, value);
        editor.commit();
    }
    public String getSchoolMobile(){
        return pref.getString(SCHOOLMOBILE, "0");
    }
    public void setSchoolID(String value){
        editor.putString(SCHOOLID, value);
        editor.commit();
    }
    public String getSchoolID(){
        return pref.getString(SCHOOLID, "0");
    }
    public void setAyID(String value){
        editor.putString(AYID, value);
        editor.commit();
    }
    public String getAyID(){
        return pref.getString(AYID, "0");
    }
    public void setBoardID(String value){
        editor.putString(BOARDID, value);
        editor.commit();
    }
    public String getBoardID(){
        return pref.getString(BOARDID, "0");
    }
    public void setStandardID(String value){
        editor.putString(STANDARDID, value);
        editor.commit();
    }
    public String getStandardID(){
        return pref.getString(STANDARDID, "0");
    }
    public void setDivisionID(String value){
        editor.putString(DIVISIONID, value);
        editor.commit();
    }
    public String getDivisionID(){
        return pref.getString(DIVISIONID, "0");
    }
    public void setLastSchool(String value){
        editor.putString(LASTSCHOOL, value);
        editor.commit();
    }
    public String getLastSchool(){
        return pref.getString(LASTSCHOOL, "0");
    }
    public void setUserType(String value){
        editor.putString(USERTYPE, value);
        editor.commit();
    }
    public String getUserType(){
        return pref.getString(USERTYPE, "0");
    }
    public void setStandardName(String value){
        editor.putString(STANDARDNAME, value);
        editor.commit();
    }
    public String getStandardName(){
        return pref.getString(STANDARDNAME, "0");
    }
    public void setStudmobile(String value){
        editor.putString(STUDMOBILE, value);
        editor.commit();
    }
    public String getStudmobile(){
        return pref.getString(STUDMOBILE, "0");
    }
    public void setDob(String value){
        editor.putString(DOB, value);
        editor.commit();
    }
    public String getDob(){
        return pref.getString(DOB, "0");
    }
    public String getAddress(){
        // The address also defaults to "0" rather than an empty string.
        return pref.getString(ADDRESS,"0");
    }
    public void setAddress(String value)
    {
        editor.putString(ADDRESS,value);
        editor.commit();
    }
}
