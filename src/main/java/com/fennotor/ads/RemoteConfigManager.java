/*
 * Loads Firebase Remote Config with in-app defaults and compares the remote 'appVersion' entry
 * with the installed version to say whether an update exists. setActivity must come first, since
 * initRemoteConfig only fetches for a live, unfinished activity and isUpdateAvailable reads
 * package info through it. initRemoteConfig must run before isUpdateAvailable, which reads
 * remoteConfig. Until a fetch is activated, reads return the values from remote_config_defaults.
 */
package com.fennotor.ads;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import androidx.annotation.NonNull;

import com.dreamhomeblast.free.R;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

import org.json.JSONException;
import org.json.JSONObject;

public class RemoteConfigManager {
    private static FirebaseRemoteConfig remoteConfig;
    private static Activity activity;
    public static JSONObject appVersionInfo;
    static int appVersionCode;

    public static void setActivity(Activity activity) {
        RemoteConfigManager.activity = activity;
    }

    /**
     * Parses the remote string as JSON and compares its versionCode with the installed one: remote
     * 12 against installed 11 returns true, while equal or lower returns false. Malformed JSON, a
     * missing versionCode or an unknown package return false. The parsed object and installed code
     * are kept in appVersionInfo and appVersionCode.
     */
    public static boolean isUpdateAvailable() {
        try {
            appVersionCode = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionCode;
            // Remote config "appVersion" holds a JSON object with the latest versionCode
            String jsonStrNew = remoteConfig.getString("appVersion");

            appVersionInfo = new JSONObject(jsonStrNew);
            int latestVersionCode = appVersionInfo.getInt("versionCode");
            Log.e("----versionCode", "versionCode:" + latestVersionCode);
            Log.e("----AppVersion", "AppVersion:" + appVersionCode);

            if (latestVersionCode > appVersionCode) {
                Log.e("------isUpDate", "\u7ebf\u4e0a\u7248\u672c\u5927\u4e8e\u624b\u673a\u7248\u672c\u8981\u5347\u7ea7");
                return true;
            } else {
                Log.e("------isUpDate", "\u4e0d\u7528\u5347\u7ea7");
                return false;
            }
        } catch (PackageManager.NameNotFoundException e) {

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }


    /**
     * Applies a 1800-second (30-minute) minimum fetch interval and the XML defaults, then fetches
     * and activates only while the activity is alive. The listener is bound to that activity, so
     * it is dropped if the activity stops first.
     */
    public static void initRemoteConfig() {
        final FirebaseRemoteConfig firebaseRemoteConfig = FirebaseRemoteConfig.getInstance();

            FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                    .setMinimumFetchIntervalInSeconds(1800)
                    .build();
            firebaseRemoteConfig.setConfigSettingsAsync(configSettings);

            // Set default Remote Config parameter values. An app uses the in-app default values, and
            // when you need to adjust those defaults, you set an updated value for only the values you
            // want to change in the Firebase console.
            firebaseRemoteConfig.setDefaults(R.xml.remote_config_defaults);
        remoteConfig = firebaseRemoteConfig;

        // isDestroyed is checked only above API 17; on older levels the isFinishing check below is
        // the only guard on the fetch.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR1) {
            if (activity == null || activity.isDestroyed()) {
                return;
            }
        }
        if (activity != null && !activity.isFinishing()) {
            firebaseRemoteConfig.fetchAndActivate()
                    .addOnCompleteListener(activity, new OnCompleteListener<Boolean>() {
                        @Override
                        public void onComplete(@NonNull Task<Boolean> task) {
                            if (task.isSuccessful()) {
                                DebugLog.logConfig("-----", "Fetch Succeeded");
                                remoteConfig = firebaseRemoteConfig;
                            } else {
                                DebugLog.logConfig("------", "Fetch Failed");
                            }
                        }
                    });
        }

    }
}
