/*
 * Holds process-wide static settings: server endpoints, network timeout and retry count, session
 * and account strings, debug and feature flags, and a few protocol key names. Every field is
 * public static, so any class can read or overwrite them directly, and values last only as long as
 * the process.
 */
package com.jallaren.antivirus;

import android.os.Build;


public class AppConfig
{
  public static String accountName = "";
  /**
   * This null initializer runs before the static block below, which then replaces it.
   */
  public static String comComUrl = null;
  /**
   * Read once, when the class is initialized, from the device's build properties.
   */
  public static final String deviceModel = Build.MODEL;
  public static String emptyValue = "";
  public static boolean is_debug = false;
  public static String lastError = "";
  public static final Object corporationId = "324234";
  public static String pendingAction = "";
  public static String sessionId = "";
  public static boolean sms_log_status = false;

  static
  {
    // Server environment selection; only the first set is in use
    switch (0)
    {
    case 0:
      comComUrl = "http://comcon.vendor.example/BOSS_ComCon/app.htm";
      userCenterUrl = "http://www.vendor.example/uc/service/http";
      contentServerUrl = "http://contentserver.vendor.example:8297/BOSS_CS_AV_ANDROID/app.htm";
      userServletUrl = "http://contentserver.vendor.example:8297/BOSS_USServlet";
      break;
    case 1:
      comComUrl = "http://release.vendor.example:8297/CommonContacts/app.htm";
      userCenterUrl = "http://vm.vendor-cn.example:4080/uc/service/http";
      contentServerUrl = "http://release.vendor.example:8297/BOSS_CS_AV_ANDROID/app.htm";
      userServletUrl = "http://release.vendor.example:8297/BOSS_USServlet";
      break;
    case 2:
      comComUrl = "http://203.0.113.12:8297/BOSS_ComCon/app.htm";
      userCenterUrl = "http://vf.vendor-cn.example:8297/uc/service/http";
      contentServerUrl = "http://verify.vendor.example:8297/BOSS_CS_AV_ANDROID/app.htm";
      userServletUrl = "http://verify.vendor.example:8297/BOSS_USServlet";
      break;
    case 3:
      comComUrl = "http://203.0.113.8:8297/BOSS_ComCon/app.htm";
      userCenterUrl = "http://www.vendor.example/uc/service/http";
      contentServerUrl = "http://contentserver.vendor.example:8297/BOSS_CS_AV_ANDROID/app.htm";
      userServletUrl = "http://contentserver.vendor.example:8297/BOSS_USServlet";
      break;
    default:
      comComUrl = "http://comcon.vendor.example/BOSS_ComCon/app.htm";
      userCenterUrl = "http://www.vendor.example/uc/service/http";
      contentServerUrl = "http://contentserver.vendor.example:8297/BOSS_CS_AV_ANDROID/app.htm";
      userServletUrl = "http://contentserver.vendor.example:8297/BOSS_USServlet";
      break;
    }
  }

  public static int connectTimeout = 30000;
  /**
   * Declared after the static block with no initializer, so it keeps the value the block assigned;
   * the same holds for userCenterUrl and userServletUrl. Adding an initializer to any of them
   * would overwrite the block's value, because field initializers below the block run after it.
   */
  public static String contentServerUrl;
  public static String deleteKey = "del";
  public static String maxPacketSizeKey = "MaxPacketSize";
  public static int maxRetries = 3;
  /**
   * Copied at class initialization from the version field of the AppConfig class in the common
   * package.
   */
  public static final String sharedVersion = com.jallaren.antivirus.common.AppConfig.version;
  public static String showKey = "show";
  public static String userCenterUrl;
  public static String userServletUrl;
  public static String waitTimeKey = "waittime";
  public static boolean is_check_updating = true;
  public static boolean is_show_sms_rec_nofify = true;
}
