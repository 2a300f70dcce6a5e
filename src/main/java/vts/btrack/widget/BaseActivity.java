/*
 * Supplies a shared base for the app's screens: onCreate sets up the context, preferences and a
 * loading dialog, then reads the saved language and applies it. Subclasses then get helpers for
 * navigation, messages, progress, network checks and API access. Helpers that use the context or
 * dialog work only after onCreate has run. setupToolbar must be called after the subclass sets its
 * content view, since it looks up the toolbar by id, and the title and back-button helpers do
 * nothing until it has found one.
 */
package vts.btrack.widget;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.Toast;

import vts.ansschool.R;
import vts.btrack.api.ApiClient;
import vts.btrack.api.ApiService;
import vts.btrack.extra.AppPrefs;
import vts.btrack.extra.AppUtils;
import vts.btrack.extra.LocaleHelper;
import vts.btrack.extra.NetworkUtils;

public abstract class BaseActivity extends AppCompatActivity {
    /**
     * Runtime permissions the screens may ask for: phone state and fine location. It is public and
     * static, so any class can read it without an instance.
     */
    public static String[] permissions = new String[]{
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.ACCESS_FINE_LOCATION

    };

    private LoadingDialog loadingDialog;
    private AppPrefs prefs;
    private Context context;
    private Toolbar toolbar;
    private ActionBar actionBar;

    /**
     * Language code in use; starts as "en", is replaced in onCreate by the saved choice, and may
     * then be reset to "en" by applyLanguage.
     */
    public String language = "en";

    public void openActivity(Class<?> activity) {
        startActivity(new Intent(context, activity));
    }

    public void setActionBarTitle(String title) {
        if (actionBar != null) {
            actionBar.setTitle(title);
        }
    }

    public void showMessage(String s) {
        AppUtils.showMessage(context, s);
    }

    /**
     * Shows or hides the shared loading dialog only when its state differs from the request. Any
     * exception is printed and swallowed, including the null dialog that exists before onCreate.
     */
    public void showProgress(boolean show) {
        try {
            if (show) {
                if (!loadingDialog.isShowing()) {
                    loadingDialog.show();
                }
            } else {
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showToast(String message) {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }

    /**
     * Opens the system details page for this app in a new task, kept out of history and recents,
     * then shows the permission message so the user knows why the page opened.
     */
    public void openAppSettings() {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.setData(Uri.parse("package:" + getPackageName()));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        startActivity(intent);
       showMessage(getString(R.string.permission_application));
    }

    public void setupToolbar() {
        toolbar = findViewById(R.id.toolbar);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            actionBar = getSupportActionBar();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        prefs = new AppPrefs(this);
        loadingDialog = new LoadingDialog(this);
        language = prefs.getAppLanguage();
        applyLanguage();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home (up) button closes the screen, and the event still goes on to the superclass.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    public void showBackButton() {
        if (actionBar != null)
            actionBar.setDisplayHomeAsUpEnabled(true);
    }

    public AppPrefs getPrefs() {
        return prefs;
    }

    public boolean isNetworkConnected() {
        return NetworkUtils.isNetworkConnected(context);
    }

    public void showNoInternetDialog() {
        NetworkUtils.showNoInternetDialog(context);
    }

    public ApiService getApiService() {
        return ApiClient.getRetrofit(context).create(ApiService.class);
    }

    /**
     * Accepts only "gu", "hi", "ar", "es" and "en". A listed code the device can't support falls
     * back to "en" with a message, and any other code, e.g. "fr", silently becomes "en". In either
     * case the locale is set and the final code is saved, so after a normal run the stored value
     * is one of the five. A null language throws in the switch; the exception is printed and
     * nothing is applied.
     */
    public void applyLanguage() {
        try {
            switch (language) {
                case "gu":
                case "hi":
                case "ar":
                case "es":
                case "en": {
                    if (!AppUtils.isLanguageSupported(language)) {
                        language = "en";
                        AppUtils.showMessage(BaseActivity.this, getString(R.string.selected_language_is_not_support_by_your_mobile));
                    }
                    /*
                     * Apply Language
                     */
                    LocaleHelper localeHelper = new LocaleHelper();
                    localeHelper.setLocale(BaseActivity.this, language);
                    getPrefs().setAppLanguage(language);
                    break;
                }
                default: {
                    language = "en";
                    LocaleHelper localeHelper = new LocaleHelper();
                    localeHelper.setLocale(BaseActivity.this, language);
                    getPrefs().setAppLanguage(language);
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
