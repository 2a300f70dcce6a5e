/*
 * Applies the user's saved language when the process starts and again after every configuration
 * change, then initializes Firebase with explicit options.
 */
package vts.btrack.extra;

import android.app.Application;
import android.content.res.Configuration;

import com.google.firebase.FirebaseApp;
import com.google.firebase.FirebaseOptions;

public class SchoolApplication extends Application {


    private String language = "en";

    public void applyLanguage(){
        try {
            AppUtils.applyLocale(language);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        applyLanguage();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The value is read once here; a language saved later is not picked up by
        // onConfigurationChanged until the process restarts.
        language = AppPrefs.getInstance(getApplicationContext()).getAppLanguage();
        applyLanguage();
        FirebaseApp.initializeApp(this, new FirebaseOptions.Builder().setApplicationId("0").build());
    }
}
