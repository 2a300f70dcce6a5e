/*
 * Fetches one driver's details for a vehicle id and fills the profile screen with them. onCreate
 * binds the views, reads "vehicleId" from the intent, and starts loadDriverInfo. The callback
 * copies the first data row into string fields, and showDriverInfo then renders them, showing "--"
 * for empty values and loading an optional photo with Glide. The action bar's call item dials the
 * stored contact number when CALL_PHONE is granted.
 */
package vts.btrack.main;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import vts.ansschool.R;
import vts.btrack.extra.AppUtils;
import vts.btrack.widget.BaseActivity;
import vts.btrack.api.ApiResponse;

/**
 * Shows the driver of the vehicle passed as "vehicleId"; data loads only when the network is
 * connected.
 */
public class DriverInfoActivity extends BaseActivity{

    private TextView driverNameView, licenseNoView, licenseExpiryView, experienceView, contactView, addressView;
    /**
     * Defaults used when no row arrives: empty strings render as "--", while experience starts as
     * "0" and so shows "0" plus the year label.
     */
    private String licenseNo = "", licenseExpiry = "", imageId = "",
            address = "", experience = "0", contactNumber = "";
    private String driverName = "";

    /**
     * 0 when the intent carries no "vehicleId", and that 0 is still sent to the server.
     */
    private int vehicleId;
    private ImageView driverImage;
    private ProgressBar profileProgress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_driver);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.driver_info));
        setSupportActionBar(toolbar);
        overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
        if (getSupportActionBar() != null)
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        vehicleId = getIntent().getIntExtra("vehicleId", 0);

        driverNameView = findViewById(R.id.txtDriverName);
        licenseNoView = findViewById(R.id.txtLicenceNo);
        licenseExpiryView = findViewById(R.id.txtLicenceExpire);
        experienceView = findViewById(R.id.txtExp);
        contactView = findViewById(R.id.txtMobno);
        profileProgress = findViewById(R.id.pb_profile_driver);
        addressView = findViewById(R.id.txtDriverAddress);
        driverImage = findViewById(R.id.imgDriver);


        // Without a network nothing is loaded on this pass.
        if (isNetworkConnected()){
            loadDriverInfo();
        }else {
            showNoInternetDialog();
        }

    }

    /**
     * Only the exact empty string becomes "--"; whitespace passes through. A null value would
     * throw, and showDriverInfo's catch would absorb it.
     */
    private String valueOrDash(String value) {
        String result = value;
        if (value.equals(""))
            result = "--";
        return result;
    }

    private void showDriverInfo() {
        try {
            // If Image id present in the response
            if(!imageId.equals("") && !imageId.equals("0")) {
                profileProgress.setVisibility(View.VISIBLE);

                // Loads a 150x150 centre-cropped image with disk and memory caches bypassed, so
                // the photo is fetched again on every display. driver_image serves as both
                // placeholder and error image.
                Glide.with(this).load(AppUtils.getImageUrl(imageId))
                        .centerCrop()
                        .override(150, 150)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .skipMemoryCache(true)
                        .listener(new RequestListener<String, GlideDrawable>() {
                            @Override
                            public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                                profileProgress.setVisibility(View.INVISIBLE);
                                // Returning false lets Glide go on to show the error drawable; the
                                // listener only hides the spinner.
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                                profileProgress.setVisibility(View.INVISIBLE);
                                // Returning false lets Glide set the image into driverImage as
                                // usual.
                                return false;
                            }
                        })
                        .placeholder(R.drawable.driver_image)
                        .error(R.drawable.driver_image)
                        .into(driverImage);

            }
            driverNameView.setText(valueOrDash(driverName));
            licenseNoView.setText(valueOrDash(licenseNo));
            licenseExpiryView.setText(valueOrDash(licenseExpiry));
            // For example, experience "5" shows as "5" plus a space and the year string; an empty
            // value shows "--" plus the same suffix.
            experienceView.setText(valueOrDash(experience) + " " + getString(R.string.year));
            addressView.setText(valueOrDash(address));
            contactView.setText(valueOrDash(contactNumber));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void callDriver() {
        // An empty or "--" number shows a toast instead of dialing.
        if (contactNumber.equals("--") || contactNumber.equals("")) {
            Toast.makeText(getApplicationContext(), getString(R.string.mobile_number_is_not_available), Toast.LENGTH_LONG).show();
            return;
        }
        Intent call = new Intent(Intent.ACTION_CALL);
        call.setData(Uri.parse("tel:" + contactNumber));
        // Without CALL_PHONE granted the method returns silently, and no permission request is
        // made here.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        startActivity(call);
    }

    public void loadDriverInfo() {
        showProgress(true);
        getApiService().getDriverInfo("getSchoolDriverInfo",vehicleId).enqueue(new Callback<ApiResponse>() {
            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                showProgress(false);
                ApiResponse driverInfoResponse = response.body();
                // A null body or a result other than "SUCCESS" leaves the screen unchanged and
                // shows no message.
                if (driverInfoResponse!=null) {
                    try {
                        if (driverInfoResponse.result.equals("SUCCESS")) {
                            // SUCCESS with no rows still calls showDriverInfo, which then renders
                            // the defaults.
                            if (driverInfoResponse.data.size() > 0) {
                                JsonObject object = driverInfoResponse.data.get(0);
                                // getAsString throws if a key is missing or JSON null. Control
                                // then moves to the catch below, and the fields already read keep
                                // their new values.
                                driverName = object.get("DRIVERNAME").getAsString();
                                licenseNo = object.get("LICENSENO").getAsString();
                                licenseExpiry = object.get("LICENSEEXPIRYDATE").getAsString();
                                imageId = object.get("IMAGEID").getAsString();
                                experience = object.get("EXPERIENCE").getAsString();
                                address = object.get("ADDRESS").getAsString();
                                contactNumber = object.get("CONTACTNUMBER").getAsString();
                            }
                            showDriverInfo();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        showProgress(false);
                        showMessage(getString(R.string.oops_something_wrong_server_internet));
                    }
                }
            }

            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
                showProgress(false);
                showMessage(getString(R.string.oops_something_wrong_server_internet));
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_driver, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();


        // The call item dials. Any other item only applies the slide transition before super
        // handles it.
        if (id == R.id.call) {
            callDriver();
        } else {
            overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
        }

        return super.onOptionsItemSelected(item);
    }

}
