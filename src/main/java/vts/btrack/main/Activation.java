/*
 * Takes a server name typed by the user, asks the server for its connection details, and stores
 * them before moving on to LoginActivity. onCreate decides first: without a network the screen
 * closes, and an already activated device goes straight to login. Otherwise a click on btnActive
 * reads and trims the field, activate checks the network, and connectToServer sends the
 * "getToConnectStatus" call. The first data row of the response supplies the base URL, server
 * name, IP address and optional sender id. These go into both the static ApiClient fields and
 * AppPrefs.
 */
package vts.btrack.main;

import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.res.ResourcesCompat;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import vts.ansschool.R;
import vts.btrack.api.ApiClient;
import vts.btrack.api.ApiResponse;
import vts.btrack.extra.AppPrefs;
import vts.btrack.extra.AppUtils;
import vts.btrack.extra.BrandLogos;
import vts.btrack.widget.BaseActivity;
import vts.btrack.widget.PasswordEditText;

public class Activation extends BaseActivity implements View.OnClickListener {
    private AppPrefs sessionManager;
    private PasswordEditText edActivationKey;
    /**
     * Trimmed field text, set on each click before activate runs; connectToServer receives it as
     * serverName.
     */
    private String activationKey;
    /**
     * This activity, set in onCreate; used as the Context for toasts and ApiClient.clearRetrofit.
     */
    private Activation activeInstance;
    private final String[] permission = {WRITE_EXTERNAL_STORAGE};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activation_page);
        activeInstance =this;
        sessionManager=new AppPrefs(Activation.this);

        edActivationKey = findViewById(R.id.edActivationKey);
        ImageView imgLogo=findViewById(R.id.img_logo);

        findViewById(R.id.btnActive).setOnClickListener(this);
        ViewGroup vgbg=findViewById(R.id.bg_background);

        try{
            BrandLogos.applyBrandLogo(getPackageName(),imgLogo,Activation.this,vgbg);

        }catch (Exception e){
            e.printStackTrace();
        }

        // With a network, an activated device goes straight to login; without one the screen
        // closes after a toast.
        if (isNetworkConnected()) {
            if (sessionManager.hasActivationKey()) {
                // finish does not return, so the rest of onCreate still runs after the login
                // screen is opened.
                finish();
                openActivity(LoginActivity.class);
            } else {
                // Not yet activated, so ApiClient.clearRetrofit runs before any activation request
                // is made.
                ApiClient.clearRetrofit(activeInstance);
            }

        }else {
            AppUtils.showToast(activeInstance,getString(R.string.please_turn_on_internet));
            // Execution continues past finish into the logo setup below.
            finish();
        }

         View blueBottomLogo=findViewById(R.id.img_bottom_logo);
        // Only the TrackMyBus package shows the bottom logo and gets the TrackMyBus field
        // background with black text.
        if(AppUtils.isTrackMyBusPackage(getPackageName())){
            blueBottomLogo.setVisibility(View.VISIBLE);

            edActivationKey.setBackgroundResource(R.drawable.editext_trackmybuslogin);
            edActivationKey.setTextColor(ResourcesCompat.getColor(getResources(), android.R.color.black, null));
        }
    }

    public void activate(){
        try {
            if (isNetworkConnected()) {
                showProgress(true);
                connectToServer(activationKey);
            }else {
                showNoInternetDialog();
            }

        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    private void connectToServer(String serverName) {
        showProgress(true);
        getApiService().activate("getToConnectStatus",serverName).enqueue(new Callback<ApiResponse>() {
            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                showProgress(false);
                Log.e("Activation", "" + response.body());
                ApiResponse connectionResponse = response.body();
                if (connectionResponse != null) {
                    // A result other than "SUCCESS", or an empty data list, is reported as an
                    // invalid server name.
                    if (connectionResponse.result.equals("SUCCESS") && connectionResponse.data.size() > 0) {
                        JsonObject object = connectionResponse.data.get(0);
                        String sServerName = object.get("SERVERNAME").getAsString();
                        String sIPAdress = object.get("IPADDRESS").getAsString();
                        // The same SERVERURL is set in the static ApiClient.baseUrl for this
                        // process and saved through setBaseUrl.
                        ApiClient.baseUrl = object.get("SERVERURL").getAsString();
                        getPrefs().setBaseUrl( object.get("SERVERURL").getAsString());
                        String senderId;
                        if (connectionResponse.data.get(0).has("SENDERID")) {
                            senderId = connectionResponse.data.get(0).get("SENDERID").getAsString();
                        } else {
                            // Without a SENDERID key the literal "YOUR_SENDER_ID" is stored.
                            senderId = "YOUR_SENDER_ID";
                        }
                        // The static Retrofit instance is cleared after baseUrl changes, so a
                        // client built for the earlier URL is not kept.
                        ApiClient.retrofit = null;
                        // Stores the trimmed typed name together with the server's own name, IP
                        // address and sender id.
                        getPrefs().saveServerConfig(serverName.trim(), sServerName,
                                sIPAdress, senderId);
                        // Login starts only after the config is saved, and this screen then
                        // closes.
                        startActivity(new Intent(Activation.this, LoginActivity.class));
                        finish();
                    } else {
                        showMessage(getString(R.string.invalid_server_name));
                    }
                } else {
                    // A null body, which Retrofit gives for non-2xx responses, shows the generic
                    // server error.
                    showMessage(getString(R.string.oops_something_wrong_server));
                }
            }

            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
                showProgress(false);
                Log.e("Activation", "" + t.getMessage());
                showMessage(getString(R.string.oops_something_wrong_server));
            }
        });
    }

    @Override
    public void onClick(View v) {
        activationKey = edActivationKey.getText().toString().trim();
        // An empty or whitespace-only entry shows a toast and sends no request.
        if (!activationKey.equals(""))
            activate();
        else {
            AppUtils.showToast(activeInstance, getString(R.string.please_enter_server_name));
        }
    }
}
