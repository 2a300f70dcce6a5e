/*
 * Wraps one private SharedPreferences file holding the app's login, server, notification and
 * display settings, behind a process-wide instance from getInstance. Every setter writes through a
 * single shared editor and calls apply at once, so changes reach the in-memory preferences
 * immediately and disk asynchronously. Getters return fixed defaults for absent keys, which
 * callers rely on: null for the activation key and FCM token, "0" for the parent id, "en" for the
 * language, true for the switch state. clearSessionKeepServer and clearAll are the only removal
 * paths.
 */
package vts.btrack.extra;

import android.content.Context;
import android.content.SharedPreferences;
import android.telephony.TelephonyManager;

public class AppPrefs {

    private static AppPrefs instance;
    private static String passwordKey = "Password";
    private static String parentIdKey = "parentId";
    private static String userNameKey = "userName";
    private static String serverNameKey = "SERVERNAME";
    private static String activationKeyName = "activationKey";
    private static String ipAddressKey = "IPADDRESS";
    private static String prefsFileName = "spSchoolVTS";
    private static String imeiKey = "imeiN0";
    private Context mContext;
    private SharedPreferences mPrefs;
    private SharedPreferences.Editor mEditor;

    public AppPrefs(Context context) {
        mContext = context;
        mPrefs = mContext.getSharedPreferences(prefsFileName, Context.MODE_PRIVATE);
        mEditor = mPrefs.edit();
    }

    /**
     * Builds the instance on the first call only; every later call returns it and ignores its ctx
     * argument, so the first caller's context is the one kept for preference and telephony access.
     */
    public static AppPrefs getInstance(Context ctx) {
        if (instance == null) {
            instance = new AppPrefs(ctx);
        }
        return instance;
    }

    public String getActivationKey() {
        return mPrefs.getString(activationKeyName, null);
    }
    public void setMapTypePosition(int position) {
        mEditor.putInt("mapTypePosition", position).apply();
    }
    public void setAppLanguage(String lang) {
        mEditor.putString("appLanguage", lang).apply();
    }

    /**
     * Batches the flag and three credentials into one apply so they land together; isLoggedIn
     * reads the flag back.
     */
    public void saveLogin(String parentId, String username, String password) {
        mEditor.putBoolean("IsLoggedIn", true);
        mEditor.putString(parentIdKey, parentId);
        mEditor.putString(userNameKey, username);
        mEditor.putString(passwordKey, password);
        mEditor.apply();
    }

    /**
     * The sender id is stored under the key "fmcSenderId", which getFcmSenderId and
     * clearSessionKeepServer read by the same spelling.
     */
    public void saveServerConfig(String activationKey, String serverName, String ipAddress, String senderId) {
        mEditor.putString(activationKeyName, activationKey);
        mEditor.putString(serverNameKey, serverName);
        mEditor.putString(ipAddressKey, ipAddress);
        mEditor.putString("fmcSenderId", senderId);
        mEditor.apply();
    }

    public void setSwitchState(boolean state) {
        mEditor.putBoolean("switchState", state).apply();
    }

    public String getFcmSenderId() {
        return mPrefs.getString("fmcSenderId", "");
    }

    public void setBaseUrl(String url) {
        mEditor.putString("baseUrl", url).apply();
    }

    // Reads the device id once and caches it in the preferences
    public String getDeviceImei() {
        // Checks presence rather than value, so once any id is stored, including the literal
        // "null" written below, the telephony service is never queried again.
        if (mPrefs.contains(imeiKey)) {
            return mPrefs.getString(imeiKey, "");
        } else {
            String imeiNumber;
            TelephonyManager telephonyManager = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
            if (telephonyManager.getDeviceId() != null) {
                imeiNumber = "" + telephonyManager.getDeviceId();
            } else {
                // A missing id is saved as the four-letter text "null", not a Java null, so
                // callers always get a non-null string.
                imeiNumber = "null";
            }
            mEditor.putString(imeiKey, imeiNumber).apply();
            return imeiNumber;
        }
    }

    public void setPrivacyPolicyUrl(String Url) {
        mEditor.putString("privacyPolicyUrl", Url).apply();
    }

    public String getPassword() { return mPrefs.getString(passwordKey, ""); }

    public void setFcmToken(String fcmToken) {
        mEditor.putString("fcmToken", fcmToken).apply();
    }

    // Clears everything except the server settings, activation key and parent id
    public void clearSessionKeepServer() {
        // Values are read before the clear below wipes them; absent keys come back as "" (parent
        // id as "0") and are written back, so after this call hasActivationKey returns true even
        // if no key was ever saved.
        String serverName = mPrefs.getString(serverNameKey, "");
        String ip = mPrefs.getString(ipAddressKey, "");
        String parentId = getParentId();
        String activationKey = mPrefs.getString(activationKeyName, "");
        String senderId = mPrefs.getString("fmcSenderId", "");
        String baseUrl = mPrefs.getString("baseUrl", "");
        // Login flag, credentials, language, map type, switch state, FCM token and privacy URL are
        // dropped here and not restored.
        mEditor.clear().apply();
        mEditor.putString(activationKeyName, activationKey);
        mEditor.putString(parentIdKey, parentId);
        mEditor.putString(serverNameKey, serverName);
        mEditor.putString(ipAddressKey, ip);
        mEditor.putString("baseUrl", baseUrl);
        mEditor.putString("fmcSenderId", senderId);
        mEditor.apply();
    }

    public void clearAll() { mEditor.clear().apply(); }

    public boolean isLoggedIn() { return mPrefs.getBoolean("IsLoggedIn", false); }

    public String getUserName() { return mPrefs.getString(userNameKey, ""); }

    public boolean hasActivationKey() { return mPrefs.contains(activationKeyName); }

    public String getParentId() { return mPrefs.getString(parentIdKey, "0"); }

    public String getAppLanguage() { return mPrefs.getString("appLanguage", "en"); }

    public boolean getSwitchState() {
        return mPrefs.getBoolean("switchState", true);
    }

    public int getMapTypePosition() { return mPrefs.getInt("mapTypePosition", 0); }

    public String getBaseUrl() {
        return mPrefs.getString("baseUrl", "http://www.schoolbus-tracker.example/");
    }

    public String getPrivacyPolicyUrl() {
        return mPrefs.getString("privacyPolicyUrl", "http://schoolbus-tracker.example/privacy_policy.html");
    }

    public String getFcmToken() {
        return mPrefs.getString("fcmToken", null);
    }

}
