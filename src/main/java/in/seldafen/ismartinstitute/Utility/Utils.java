/*
 * Holds app-wide constants and mutable static state: the API and upload base addresses, fixed IDs,
 * links, an email pattern, and four JSONObjects with getters and setters. Static fields last as
 * long as the process. Values set here are shared by every screen and lost when the process ends.
 */
package in.seldafen.ismartinstitute.Utility;

import android.content.Context;

import org.json.JSONObject;

public class Utils {
    /**
     * Base for API calls; callers append a method name, as in url + "TimeTable".
     */
    public static final String url="https://api.campus-app.example/V10/APIV10.asmx/";
    /**
     * Base for uploaded files; BaseAdapterAssignmentImage appends the school folder, Assignments
     * and the file name.
     */
    public static final String weburl="https://campus-app.example/Uploads/";
    public static String InstituteID="27";
    public static String SchoolID="16";
    /**
     * Matches an email-like word: letters, digits or ._%+- before an @, then a domain and a final
     * 2 to 4 letter part, bounded by word breaks.
     */
    public static final String regEx = "\\b[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,4}\\b";
    public static String SchoolWeblink="https://institute-site.example/";
    public static String YouTubeLink="https://www.youtube.com/channel/YOUR_CHANNEL_ID";
    public static String Facebooklink="https://www.facebook.com/n/?YOUR_PAGE_ID/";
    public static String OTP="";
    public static String notificationtitle="";
    public static String userId = "0";
    public static String OnlineExamUrl="https://www.campus-app.example/StudentParentLogin.aspx";
    static Context context;
    /**
     * Each object starts empty, so its getter returns non-null until a setter replaces it.
     */
    static JSONObject jstuudent=new JSONObject();
    static JSONObject jstudeclassdetail=new JSONObject();
    static JSONObject jfather=new JSONObject();
    static JSONObject jmother=new JSONObject();
    public static void setContext(Context con){
        context = con;
    }
    public static void setJstuudent(JSONObject obj)
    {
        jstuudent=obj;
    }
    public static JSONObject getJstuudent(){
        return  jstuudent;
    }
    public static  void setJstudeclassdetail(JSONObject obj){
        jstudeclassdetail=obj;
    }
    public static JSONObject getJstudeclassdetail(){
        return jstudeclassdetail;
    }
    public static void setJfather(JSONObject obj){
        jfather=obj;
    }
    public static JSONObject getJfather(){
        return jfather;
    }
    public static void setJmother(JSONObject obj){
        jmother=obj;
    }
    public static JSONObject getJmother(){return  jmother;}
}
