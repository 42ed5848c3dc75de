package in.seldafen.ismartinstitute;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "in.seldafen.knowledgegroupnadiad";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "knowledgegroupnadiad";
  public static final int VERSION_CODE = 8;
  public static final String VERSION_NAME = "1.4";
  public static final String RESOURCE_URL = "https://school-portal.example/Uploads/";
  public static final String SERVER_URL = "https://api.school-portal.example/V10/APIV10.asmx/";
  public static final String FACEBOOKLINK = "https://www.facebook.com/n/?Example-Institute-1000000000000000/";
  public static final String InstituteID = "27";
  public static final String ONLINEEXAMURL = "https://www.school-portal.example/StudentParentLogin.aspx";
  public static final String SCHOOLWEBLINK = "https://institute-site.example/";
  public static final String SchoolID = "16";
  public static final String YOUTUBELINK = "https://www.youtube.com/channel/EXAMPLE_CHANNEL_ID";
}
