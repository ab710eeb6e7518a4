/*
 * Gathers app and device details once into a single shared instance and turns them into a JSON
 * object. init reads a stored install id, creating and saving a random UUID the first time. It
 * then collects the app label and version, the manifest key and channel, identifiers from
 * DigestUtils and SystemUtils, a value derived from the signing certificate, build properties, the
 * secure Android ID and the screen size. toJson adds each non-empty text field, and always adds
 * the three numeric fields, under keys from the static table. Callers get the instance from
 * getInstance and call init with a Context before toJson or getAppKey; later init calls return at
 * once.
 */
package cn.jpush.sms.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;

import java.util.Locale;
import java.util.UUID;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public final class DeviceInfo
{
  /**
   * Filled by the static block. Every log tag, log message, preference key, meta-data key, regex
   * pattern and JSON key below is taken from it by index.
   */
  private static final String[] strings;
  /**
   * Created on the first getInstance call and reused after that.
   */
  private static DeviceInfo instance = null;
  private int screenWidth;
  private int screenHeight;
  private String deviceId;
  private String appName;
  private String packageName;
  private String versionName;
  private int versionCode;
  private String appKey;
  private String channel;
  private String device;
  private String model;
  private String osVersion;
  private String signature;
  private String androidId;
  private String uid;
  private String macAddress;
  private String imsi;
  private String installId;
  /**
   * Set only at the very end of init, so if init throws part-way, this stays false and the next
   * init call runs the whole collection again.
   */
  private transient boolean initialized;

  static {
    // Decode the obfuscated string table, XOR-ing each character with a five-step rotating key
    String[] decoded = new String[33];
    String s = "";
    int i = -1;
    decode:
    while (true) {
      char[] chars = s.toCharArray();
      int j = chars.length;
      int k = 0;
      do {
        int m = k % 5;
        // The key for position k cycles by k mod 5 through 3, 106, 108, 77, 50; for example k=7
        // gives m=2, so that character is XOR-ed with 108.
        chars[k] = ((char)(chars[k] ^ (m != 0 ? m != 1 ? m != 2 ? m != 3 ? 50 : 77 : 108 : 106 : 3)));
        k++;
      } while (j > k);
      String str = new String(chars).intern();
      // i holds the slot filled last. Starting at -1, the default branch fills slot 0. Each case
      // fills the next slot and loads the next encoded text, and case 31 fills slot 32 and leaves
      // the loop, so the 33 slots are filled in order.
      switch (i) {
      default:
        decoded[0] = str; s = ""; i = 0; break;
      case 0:
        decoded[1] = str; s = ""; i = 1; break;
      case 1:
        decoded[2] = str; s = ""; i = 2; break;
      case 2:
        decoded[3] = str; s = ""; i = 3; break;
      case 3:
        decoded[4] = str; s = ""; i = 4; break;
      case 4:
        decoded[5] = str; s = ""; i = 5; break;
      case 5:
        decoded[6] = str; s = ""; i = 6; break;
      case 6:
        decoded[7] = str; s = ""; i = 7; break;
      case 7:
        decoded[8] = str; s = ""; i = 8; break;
      case 8:
        decoded[9] = str; s = ""; i = 9; break;
      case 9:
        decoded[10] = str; s = ""; i = 10; break;
      case 10:
        decoded[11] = str; s = ""; i = 11; break;
      case 11:
        decoded[12] = str; s = ""; i = 12; break;
      case 12:
        decoded[13] = str; s = ""; i = 13; break;
      case 13:
        decoded[14] = str; s = ""; i = 14; break;
      case 14:
        decoded[15] = str; s = ""; i = 15; break;
      case 15:
        decoded[16] = str; s = ""; i = 16; break;
      case 16:
        decoded[17] = str; s = ""; i = 17; break;
      case 17:
        decoded[18] = str; s = ""; i = 18; break;
      case 18:
        decoded[19] = str; s = ""; i = 19; break;
      case 19:
        decoded[20] = str; s = ""; i = 20; break;
      case 20:
        decoded[21] = str; s = ""; i = 21; break;
      case 21:
        decoded[22] = str; s = ""; i = 22; break;
      case 22:
        decoded[23] = str; s = ""; i = 23; break;
      case 23:
        decoded[24] = str; s = ""; i = 24; break;
      case 24:
        decoded[25] = str; s = ""; i = 25; break;
      case 25:
        decoded[26] = str; s = ""; i = 26; break;
      case 26:
        decoded[27] = str; s = ""; i = 27; break;
      case 27:
        decoded[28] = str; s = ""; i = 28; break;
      case 28:
        decoded[29] = str; s = ""; i = 29; break;
      case 29:
        decoded[30] = str; s = ""; i = 30; break;
      case 30:
        decoded[31] = str; s = ""; i = 31; break;
      case 31:
        decoded[32] = str; break decode;
      }
    }
    strings = decoded;
  }

  private DeviceInfo() {
  }

  /**
   * Looks up this app's own ApplicationInfo with no extra flags. If the package is not found it
   * logs and returns null, and init then leaves appName unset.
   */
  private static ApplicationInfo loadApplicationInfo(Context context)
  {
    try
    {
      return context.getPackageManager()
        .getApplicationInfo(
        context.getPackageName(), 
        0);
    } catch (PackageManager.NameNotFoundException e) {
      Log.e(strings[0], strings[11], e);
      return null;
    }
  }

  /**
   * Lazy accessor. The returned object holds no data until init has run on it.
   */
  public static DeviceInfo getInstance()
  {
    if (instance == null) {
      instance = new DeviceInfo();
    }
    return instance;
  }

  /**
   * Flag 128 is PackageManager.GET_META_DATA. Fills appKey and channel from the manifest meta-data
   * and returns true only when the key passes both checks.
   */
  private boolean loadMetaData(Context context)
  {
    try
    {
      ApplicationInfo applicationInfo = context
        .getPackageManager().getApplicationInfo(
        context.getPackageName(), 
        128);
      if (applicationInfo == null) {
        Log.d(strings[0], strings[10]);
        return false;
      }

      Bundle metaData = applicationInfo.metaData;
      if (metaData != null) {
        this.appKey = metaData.getString(strings[6]);
        if (TextUtils.isEmpty(this.appKey)) {
          Log.e(strings[0], strings[4]);
          return false;
        }
        // A key is accepted only at exactly 24 characters and is then lower-cased with the default
        // locale. When a key is rejected, appKey still holds the raw value, so getAppKey and
        // toJson return it as read.
        if (this.appKey.length() != 24) {
          Log.e(strings[0], strings[5] + this.appKey + strings[8]);
          return false;
        }
        this.appKey = this.appKey.toLowerCase(Locale.getDefault());
        String str = metaData.getString(strings[2]);
        // Removes every match of the table pattern from the channel text. A missing or empty entry
        // gives an empty channel, which toJson leaves out.
        this.channel = (!TextUtils.isEmpty(str) ? Pattern.compile(strings[1]).matcher(str).replaceAll("") : "");
        if (TextUtils.isEmpty(this.channel))
          Log.d(strings[0], strings[3]);
        else {
          Log.d(strings[0], strings[9] + this.channel);
        }
        return true;
      }
      // A manifest with no meta-data bundle leaves appKey and channel null and reports false.
      Log.d(strings[0], strings[7]);
      return false;
    } catch (PackageManager.NameNotFoundException e) {
      Log.w(strings[0], strings[11], e);
    }
    return false;
  }

  public final String getAppKey()
  {
    return this.appKey;
  }

  /**
   * Runs once per instance. The result of loadMetaData is ignored, so a missing or rejected key
   * does not stop the rest of the collection.
   */
  public final void init(Context context) {
    if (this.initialized) {
      return;
    }

    // The id is kept through PrefsUtils under a fixed key, so it stays the same across launches. A
    // new random UUID is made only when the stored read is empty.
    this.installId = ((String)PrefsUtils.get(context, strings[30], ""));
    if (TextUtils.isEmpty(this.installId)) {
      this.installId = UUID.randomUUID().toString();
      PrefsUtils.put(context, strings[30], this.installId);
    }
    ApplicationInfo applicationInfo = loadApplicationInfo(context);
    if (applicationInfo != null) {
      this.appName = context.getPackageManager()
        .getApplicationLabel(applicationInfo).toString();
    }
    try {
      PackageInfo packageInfo = context.getPackageManager()
        .getPackageInfo(context.getPackageName(), 0);
      this.versionCode = packageInfo.versionCode;
      this.versionName = packageInfo.versionName;
      // Version names longer than 30 characters are cut to their first 30. A null versionName
      // throws here and is caught below, after versionCode has already been stored.
      if (this.versionName.length() > 30)
        this.versionName = this.versionName.substring(0, 30);
    }
    catch (Exception e) {
      Log.d(strings[0], strings[31]);
    }
    loadMetaData(context);

    this.imsi = DigestUtils.getImsi(context, "");

    this.macAddress = DigestUtils.getMacAddress(context, "");
 
    // Look up this app's own signing certificate among the installed packages
    String rawSignature = null;
    // Flag 64 is PackageManager.GET_SIGNATURES. The loop walks the installed packages until it
    // finds this app's own, then takes its first certificate in text form for DigestUtils.digest.
    for (PackageInfo packageInfo : context.getPackageManager()
      .getInstalledPackages(64))
      if (packageInfo.packageName.equals(context.getPackageName())) {
        rawSignature = packageInfo.signatures[0].toCharsString();
        break;
      }
    if (!TextUtils.isEmpty(rawSignature)) {
      this.signature = DigestUtils.digest(rawSignature);
    }
    this.packageName = context.getPackageName();
    // Release and SDK level are joined with no separator; for example, release "9" with SDK 28
    // gives "928".
    this.osVersion = (Build.VERSION.RELEASE + "" + Build.VERSION.SDK_INT);
    this.model = Build.MODEL;
    this.deviceId = SystemUtils.getDeviceId(context, strings[32], strings[17]);

    this.device = Build.DEVICE;
    // Any failure here is swallowed. A failed or null read ends as an empty string, which toJson
    // omits.
    try {
      this.androidId = Settings.Secure.getString(context
        .getContentResolver(), strings[20]);
    }
    catch (Exception e)
    {
    }
    if (TextUtils.isEmpty(this.androidId)) {
      this.androidId = "";
    }

    DisplayMetrics displayMetrics = context.getResources()
      .getDisplayMetrics();
    // With null metrics the screen size stays 0, and toJson still writes the zeros.
    if (displayMetrics != null) {
      this.screenWidth = displayMetrics.widthPixels;
      this.screenHeight = displayMetrics.heightPixels;
    }

    this.initialized = true;
  }

  /**
   * Builds a new object on each call. Text fields go in only when non-empty, so before init the
   * result holds only the three numeric entries, as zeros.
   */
  public final JSONObject toJson() {
    JSONObject json = new JSONObject();
    try
    {
      if (!TextUtils.isEmpty(this.appName))
        json.put(strings[25], this.appName);
      if (!TextUtils.isEmpty(this.packageName))
        json.put(strings[16], this.packageName);
      if (!TextUtils.isEmpty(this.appKey))
        json.put(strings[13], this.appKey);
      if (!TextUtils.isEmpty(this.signature))
        json.put(strings[24], this.signature);
      if (!TextUtils.isEmpty(this.osVersion))
        json.put(strings[26], this.osVersion);
      if (!TextUtils.isEmpty(this.model))
        json.put(strings[22], this.model);
      if (!TextUtils.isEmpty(this.deviceId))
        json.put(strings[17], this.deviceId);
      if (!TextUtils.isEmpty(this.device))
        json.put(strings[15], this.device);
      if (!TextUtils.isEmpty(this.channel))
        json.put(strings[29], this.channel);
      if (!TextUtils.isEmpty(this.androidId))
        json.put(strings[20], this.androidId);
      if (!TextUtils.isEmpty(this.imsi))
        json.put(strings[12], this.imsi);
      if (!TextUtils.isEmpty(this.macAddress))
        json.put(strings[21], this.macAddress);
      if (!TextUtils.isEmpty(this.uid))
        json.put(strings[14], this.uid);
      if (!TextUtils.isEmpty(this.versionName))
        json.put(strings[19], this.versionName);
      if (!TextUtils.isEmpty(this.installId)) {
        json.put(strings[28], this.installId);
      }
      // These three numeric entries are written unconditionally, even when their value is 0.
      json.put(strings[23], this.screenWidth);
      json.put(strings[18], this.screenHeight);
      json.put(strings[27], this.versionCode);
    } catch (JSONException e) {
      // On a JSONException the stack trace is only printed, and the object is returned with
      // whatever entries were added before the failure.
      e.printStackTrace();
    }
    return json;
  }
}
