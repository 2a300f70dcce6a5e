/*
 * Signs a parent in. The login button checks the two fields, the network and the phone-state
 * permission, then proceedLogin fetches an FCM token off the main thread and performSchoolLogin
 * posts the credentials. A successful reply stores the privacy-policy URL and the login, clears
 * cached data when the parent changes, and opens LiveTracking, going through a licence warning
 * dialog first when the server sends a message. A saved login skips the button and runs
 * performSchoolLogin straight from onCreate. Permission replies come back through
 * onRequestPermissionsResult, which resumes the login, explains the refusal in a dialog, or opens
 * the app's settings screen.
 */
package vts.btrack.main;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.firebase.iid.FirebaseInstanceId;

import java.io.IOException;
import java.util.concurrent.Callable;

import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import vts.ansschool.R;
import vts.btrack.api.ApiResponse;
import vts.btrack.db.CacheManager;
import vts.btrack.extra.AppPrefs;
import vts.btrack.extra.AppUtils;
import vts.btrack.extra.BrandLogos;
import vts.btrack.widget.BaseActivity;
import vts.btrack.widget.PasswordEditText;

public class LoginActivity extends BaseActivity {

    private PasswordEditText etMobileNumber;
    private PasswordEditText etPassword;
    /**
     * Trimmed credentials, captured by btnLogin or read from the saved session in onCreate.
     * performSchoolLogin sends these fields, not the current text of the inputs, and saves them on
     * success.
     */
    private String mobileNumber;
    private String password;
    /**
     * Points at this activity from onCreate on and serves as the Context for dialogs, permission
     * checks, the keyboard helper and the cache.
     */
    private LoginActivity instance;
    private AppPrefs session;
    /**
     * Result of the last rationale query in onRequestPermissionsResult; each only chooses what
     * follows a refusal.
     */
    boolean showPhoneStateRationale;
    boolean showLocationRationale;
    /**
     * Time in milliseconds of the back press that last showed the exit toast; it starts at zero,
     * so the first press never exits.
     */
    private long lastBackPressTime;
    /**
     * Set from ISPRIVACYPOLICYURL in a successful login reply; true means PRIVACYPOLICYURL is a
     * path that must be appended to the base URL.
     */
    private boolean privacyPolicyRequired;
    private final String[] requiredPermissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * Strips #, &, backslash, double quote and single quote from text as it is typed or pasted.
     * Returning null keeps the input unchanged, while returning the stripped text replaces it, so
     * pasting a#b'c yields abc.
     */
    private final InputFilter blockedCharsFilter = new InputFilter() {

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            // The (?s) flag lets the dot match line breaks, so a pasted multi-line chunk that
            // contains a blocked character is still caught.
            if (source != null && source.subSequence(start, end).toString().matches("(?s).*[#&\\\\\"'].*")) {
                return source.subSequence(start, end).toString().replaceAll("[#&\\\\\"']", "");
            }
            return null;
        }
    };
    /**
     * Kept when the login reply has no PRIVACYPOLICYURL key, so this value, or one set by an
     * earlier reply, is what gets saved to the preferences.
     */
    private String privacyPolicyUrl = "http://policy-host.example/privacy_policy.html";

    /**
     * Second stage of a manual login: it rechecks the network and the base URL, then gets an FCM
     * token for the stored sender ID before performSchoolLogin runs, so the server receives the
     * token from this attempt.
     */
    private void proceedLogin() {
        AppUtils.hideKeyboard(instance, etPassword);
        if (isNetworkConnected()) {
            // An empty or absent base URL means no server is configured, so nothing is sent.
            if (getPrefs().getBaseUrl() == null || getPrefs().getBaseUrl().equals("")) {
                showMessage("Please Contact support team");
            } else {
                // getToken blocks, so the call runs on the io scheduler, and its result is
                // delivered on the main thread, where views and dialogs can be touched.
                showProgress(true);
                //Fetch the FCM token for the sender id in the background
                //and store the generated token in the preferences
                Single.fromCallable((Callable<String>) () -> fetchFcmToken(getPrefs().getFcmSenderId())).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new SingleObserver<String>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {

                    }

                    @Override
                    public void onSuccess(String s) {
                        Log.e("fcm_token", s);
                        // Stored before the login call because performSchoolLogin reads the token
                        // back from the preferences.
                        getPrefs().setFcmToken(s);
                        //As the token is generated without any error
                        //now we will call the login api
                        performSchoolLogin();
                    }

                    @Override
                    public void onError(Throwable t) {
                        // Reached when the callable throws, for example on a null sender ID, or
                        // when getToken returns null, which RxJava rejects as a value. The spinner
                        // is hidden and no login is attempted.
                        Log.e("e", "e", t);
                        showProgress(false);
                        showMessage(getString(R.string.oops_something_wrong_server));
                    }
                });
            }
        } else {
            showNoInternetDialog();
        }
    }


    /**
     * Blocking lookup of the FCM token for the given sender ID. An IOException is logged and the
     * empty string is returned, so the chain still succeeds and the login goes on with an empty
     * token.
     */
    private String fetchFcmToken(String id) {
        //here we will fetch the current token
        String s = "";
        try {
            Log.d("TAG", "Getting new token");
            s = FirebaseInstanceId.getInstance().getToken(id.trim(), "FCM");
            Log.d("TAG", "s" + s);
        } catch (IOException e) {
            e.printStackTrace();
            Log.e("e", "e", e);
        }
        return s;
    }

    /**
     * Shows the server's licence notice. The dialog cannot be cancelled, so its OK button is the
     * only way on, and it opens LiveTracking and closes the login screen.
     */
    private void showLicenceWarning(String message) {
        try {
            android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(instance);
            builder.setCancelable(false);
            builder.setTitle(getString(R.string.licence_warning));
            builder.setIcon(R.drawable.alert_licence);
            builder.setMessage(message);
            builder.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    openActivity(LiveTracking.class);
                    finish();
                }
            });
            android.support.v7.app.AlertDialog warnDialog = builder.create();
            warnDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Posts the login and handles the reply on the main thread. On SUCCESS it applies the server's
     * language, reads the first data object for the privacy-policy settings and PARENTID, stores
     * them with the credentials and moves on to LiveTracking; otherwise it shows the server
     * message as a toast. It is called from proceedLogin after a token fetch, and directly from
     * onCreate for a saved login.
     */
    private void performSchoolLogin() {
        showProgress(true);
        // Besides the action name and the credentials, the request carries the FCM token and IMEI
        // as currently stored, fixed platform and package values, and the client name from
        // resources.
        Call<ApiResponse> call = getApiService().login("doSchoolLogin",
                mobileNumber, password, getPrefs().getFcmToken(), getPrefs().getDeviceImei()
                , "android", "17", "vts.ansschool", false, getString(R.string.client_name));

        call.enqueue(new Callback<ApiResponse>() {
            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                try {
                    showProgress(false);
                    ApiResponse body = response.body();
                    if (body != null) {
                        // A null result throws here and ends in the catch block's error message.
                        if (body.result.equals("SUCCESS")) {

                            // Applied before any text is chosen, so the dialogs that follow use
                            // the server's language.
                            if (body.languageCode != null) {
                                language = body.languageCode;
                                applyLanguage();
                            }

                            // An empty data list on SUCCESS does nothing more: the spinner is gone
                            // and the user stays on this screen.
                            if (body.data.size() > 0) {
                                // The Gson element is turned back into text and parsed again with
                                // org.json so has and getBoolean can be used. A missing PARENTID
                                // makes getString throw, which lands in the catch.
                                JSONObject jsonObject = new JSONObject(body.data.get(0).toString());
                                // With the flag true the URL is relative, so base URL B and path P
                                // give B+P. With the flag false or absent, P is used as is, and
                                // without PRIVACYPOLICYURL the previous value stays.
                                if (jsonObject.has("ISPRIVACYPOLICYURL")) {
                                    privacyPolicyRequired = jsonObject.getBoolean("ISPRIVACYPOLICYURL");
                                    if (privacyPolicyRequired) {
                                        if (jsonObject.has("PRIVACYPOLICYURL")) {
                                            privacyPolicyUrl = getPrefs().getBaseUrl() + jsonObject.getString("PRIVACYPOLICYURL");
                                        }
                                    } else {
                                        if (jsonObject.has("PRIVACYPOLICYURL")) {
                                            privacyPolicyUrl = jsonObject.getString("PRIVACYPOLICYURL");
                                        }
                                    }
                                } else {
                                    if (jsonObject.has("PRIVACYPOLICYURL")) {
                                        privacyPolicyUrl = jsonObject.getString("PRIVACYPOLICYURL");
                                    }
                                }

                                getPrefs().setPrivacyPolicyUrl(privacyPolicyUrl);
                                String parentId = jsonObject.getString("PARENTID");

                                // A different parent from the one in the session means the cached
                                // data belongs to another account, so the whole cache is wiped. A
                                // failure here is only logged and the login still goes on.
                                if (!parentId.equals(session.getParentId())) {
                                    try {
                                        CacheManager.getInstance(instance).deleteAll();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }

                                getPrefs().saveLogin(parentId, mobileNumber, password);

                                // A non-null message is shown as a licence warning before moving
                                // on; without one the app goes straight to LiveTracking.
                                if (body.message != null) {
                                    String defLangMessage = body.message;
                                    // The localised text replaces the default only for a
                                    // non-English language that AppUtils supports, and only when
                                    // the server sent one.
                                    if (!language.equals("en")) {
                                        if (AppUtils.isLanguageSupported(language) && body.languageMessage != null) {
                                            defLangMessage = body.languageMessage;
                                        }
                                    }
                                    showLicenceWarning(defLangMessage);
                                } else {
                                    openActivity(LiveTracking.class);
                                    finish();
                                }


                            }
                        } else {
                            // On a non-SUCCESS result the server's language code is remembered,
                            // and the same language rule picks the toast text.
                            String defLangMessage = body.message;
                            if (body.languageCode != null) {
                                language = body.languageCode;
                            }
                            if (!language.equals("en")) {
                                if (AppUtils.isLanguageSupported(language) && body.languageMessage != null) {
                                    defLangMessage = body.languageMessage;
                                }
                            }
                            showToast(defLangMessage);
                        }

                    } else {
                        // A reply with no body, such as an HTTP error status, shows the generic
                        // server error.
                        showMessage(getString(R.string.oops_something_wrong_server));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    showMessage("error");

                }
            }

            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
                // On a network or conversion failure the spinner is hidden and the server error is
                // shown.
                showProgress(false);
                showMessage(getString(R.string.oops_something_wrong_server));
            }
        });
    }

    /**
     * Explains a refused permission with a single Close button. The title decides what Close does:
     * for the phone-state title only a toast is shown and the login stops, while any other title,
     * such as the location one, continues with proceedLogin.
     */
    public void showMessageDialog(final String title, String message) {
        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(this);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setNegativeButton(getString(R.string.close), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();

                if (title.equals(getResources().getString(R.string.read_phone_state))) {

                    AppUtils.showToast(instance, getString(R.string.permission_application));
                } else {
                    proceedLogin();
                }
            }
        });
        builder.show();
    }

    /**
     * Click handler for the login button. An empty field gets an inline error and stops here.
     * Otherwise, when online, it either asks for permissions or, if phone state is already
     * granted, checks the base URL and hands over to proceedLogin.
     */
    public void btnLogin(View view) {

        mobileNumber = etMobileNumber.getText().toString().trim();
        password = etPassword.getText().toString().trim();

        if (mobileNumber.equals("")) {
            etMobileNumber.setError(getString(R.string.enter_mobile_number));
        } else if (password.equals("")) {
            etPassword.setError(getString(R.string.enter_password));
        } else {
            if (isNetworkConnected()) {
                AppUtils.hideKeyboard(getApplicationContext(), etMobileNumber);
                if (isPhoneStatePermissionDenied()) {
                    // Request code 1 is the one onRequestPermissionsResult handles; the login
                    // resumes from there.
                    android.support.v4.app.ActivityCompat.requestPermissions(instance, permissions, 1);
                } else {
                    showProgress(true);
                    if (getPrefs().getBaseUrl() == null || getPrefs().getBaseUrl().equals("")) {
                        showMessage("Please Contact support team");
                        showProgress(false);
                    } else {
                        proceedLogin();
                    }

                }
            } else {
                showNoInternetDialog();
            }
        }
    }

    /**
     * Opens this app's details page in system settings, keeping it out of history and recents, and
     * reminds the user to grant the permissions there.
     */
    @Override
    public void openAppSettings() {
        Intent i = new Intent();
        i.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        i.addCategory(Intent.CATEGORY_DEFAULT);
        i.setData(Uri.parse("package:" + getPackageName()));
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        i.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        i.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        startActivity(i);

        showMessage(getString(R.string.permission_application));
    }

    /**
     * True when READ_PHONE_STATE has not been granted; only this permission gates the login
     * button.
     */
    public boolean isPhoneStatePermissionDenied() {
        return android.support.v4.content.ContextCompat.checkSelfPermission(instance, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED;

    }

    @Override
    public void onBackPressed() {
        // Exits only when the previous toast was shown less than 3000 ms ago. A press at 10000 ms
        // then one at 12500 ms exits, since 13000 > 12500, while a second press at 13500 ms shows
        // the toast again and restarts the window.
        if (lastBackPressTime + 3000L > System.currentTimeMillis()) {

            super.onBackPressed();

        } else {
            Toast.makeText(getBaseContext(), getString(R.string.back_again_exit), Toast.LENGTH_LONG).show();
            lastBackPressTime = System.currentTimeMillis();

        }
    }

    /**
     * Sets up branding and the input fields, wires the social icons, and signs in at once for a
     * saved login.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_login);
        instance = this;
        session = new AppPrefs(this);
        ImageView imgLogo = findViewById(R.id.imgLogo);
        ViewGroup layRoot = findViewById(R.id.bg_background);
        TextView tvSupport = findViewById(R.id.tv_support);
        LinearLayout layContact = findViewById(R.id.panel_sigvts_social);
        // Branding failures are only logged, so the login screen still opens.
        try {
            BrandLogos.applyBrandLogo(getPackageName(), imgLogo, this, layRoot);
            BrandLogos.showSupportContact(getPackageName(), tvSupport, layContact);
        } catch (Exception e) {
            e.printStackTrace();
        }

        etMobileNumber = findViewById(R.id.et_mobile_number);
        // Only the mobile number field is filtered; the password accepts any character.
        etMobileNumber.setFilters(new InputFilter[]{blockedCharsFilter});
        etPassword = findViewById(R.id.ed_password);
        etPassword.setTransformationMethod(new PasswordTransformationMethod());
        // One package gets its own bottom logo, field backgrounds and black text.
        if (AppUtils.isTrackMyBusPackage(getPackageName())) {
            findViewById(R.id.img_bottom_logo).setVisibility(View.VISIBLE);
            etMobileNumber.setBackgroundResource(R.drawable.editext_trackmybuslogin);
            etPassword.setBackgroundResource(R.drawable.editext_trackmybuslogin);
            etMobileNumber.setTextColor(android.support.v4.content.res.ResourcesCompat.getColor(getResources(), android.R.color.black, null));
            etPassword.setTextColor(android.support.v4.content.res.ResourcesCompat.getColor(getResources(), android.R.color.black, null));
        }
        // A saved login fills the fields and calls performSchoolLogin directly, skipping the
        // permission check and the token fetch, so the FCM token already in the preferences is
        // sent.
        if (session.isLoggedIn()) {
            mobileNumber = session.getUserName();
            password = session.getPassword();
            etMobileNumber.setText(mobileNumber);
            etPassword.setText(password);
            if (isNetworkConnected()) {
                performSchoolLogin();
            } else {
                showNoInternetDialog();
            }
        }


        //Facebook Social link
        View facebook = findViewById(R.id.img_facebook_logo);
        // Each social icon opens its page with ACTION_VIEW. If no installed app can handle the
        // link, startActivity throws and a toast is shown instead.
        facebook.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {


                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW).

                            setData(Uri.parse("https://www.facebook.com/examplecompany"));
                    startActivity(intent);
                } catch (Exception e) {
                    Toast.makeText(LoginActivity.this, "Browser not found", Toast.LENGTH_SHORT).show();

                }
            }
        });


        //Youtube Social link
        View youtube = findViewById(R.id.img_youtube_logo);
        youtube.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW).

                            setData(Uri.parse("https://www.youtube.com/channel/examplecompany"));
                    startActivity(intent);
                } catch (Exception e) {
                    Toast.makeText(LoginActivity.this, "Browser not found", Toast.LENGTH_SHORT).show();

                }
            }
        });

        //twitter Social link
        View twitter = findViewById(R.id.img_twitter_logo);
        twitter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW).

                            setData(Uri.parse("https://twitter.com/examplecompany"));
                    startActivity(intent);
                } catch (Exception e) {
                    Toast.makeText(LoginActivity.this, "Browser not found", Toast.LENGTH_SHORT).show();

                }


            }
        });
    }

    /**
     * Handles request code 1, whose results are read as phone state first and location second. If
     * both are granted, the login resumes after the base-URL check. A refused phone state shows
     * its rationale dialog, or the settings screen when the system will no longer show a
     * rationale. A refused location only shows its dialog, whose Close continues the login. A
     * single granted result matches no branch, so nothing happens.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        switch (requestCode) {
            case 1:
                if (grantResults.length > 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED
                        && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                    if (getPrefs().getBaseUrl() == null || getPrefs().getBaseUrl().equals("")) {
                        showMessage("Please Contact support team");
                        showProgress(false);
                    } else {
                        proceedLogin();
                    }


                } else if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_DENIED) {

                    // This returns false once the user has chosen not to be asked again, which
                    // leaves the settings screen as the way to grant it.
                    showPhoneStateRationale = android.support.v4.app.ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_PHONE_STATE);

                    if (showPhoneStateRationale) {
                        showMessageDialog(getResources().getString(R.string.read_phone_state), getResources().getString(R.string.read_phone_description));
                    }
                    if (!showPhoneStateRationale) {
                        openAppSettings();
                    }

                } else if (grantResults.length > 1 && grantResults[1] == PackageManager.PERMISSION_DENIED) {
                    showLocationRationale = android.support.v4.app.ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_FINE_LOCATION);

                    if (showLocationRationale) {
                        showMessageDialog(getResources().getString(R.string.location), getResources().getString(R.string.access_fine_location_description));
                    }
                }


        }
    }
}
