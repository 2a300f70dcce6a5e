/*
 * Shows on a Google map the vehicles returned for the stored parent id, and runs the account menu
 * around that map. A CountDownTimer started in onResume polls the live-tracking call every ten
 * seconds. Each successful reply replaces every vehicle marker. Tapping a marker selects that
 * vehicle, fills the info panel with its children and driver, and makes later polls draw a blue
 * trail behind it and keep the camera on it; tapping the map or the close button ends following. A
 * second timer re-runs the login every thirty minutes, and a refused login or the menu's log-out
 * or de-activate choice runs the logout call, where pendingLogoutAction decides whether the login
 * or the activation screen opens next.
 */
package vts.btrack.main;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import vts.ansschool.R;
import vts.btrack.adapter.AttendanceAdapter;
import vts.btrack.adapter.MapTypeAdapter;
import vts.btrack.api.ApiResponse;
import vts.btrack.extra.AppUtils;
import vts.btrack.extra.BusMarkers;
import vts.btrack.extra.LocaleHelper;
import vts.btrack.model.VehicleInfo;
import vts.btrack.notification.NotificationActivity;
import vts.btrack.report.AlertReport;
import vts.btrack.widget.BaseActivity;

/**
 * Acts as its own click, spinner, map-click, marker-click and map-ready listener. These callbacks
 * run on the main thread, and Retrofit's enqueue callbacks are delivered there on Android by
 * default, so all of them read and write the same fields without locking.
 */
public class LiveTracking extends BaseActivity implements
        View.OnClickListener,
        AdapterView.OnItemSelectedListener,
        GoogleMap.OnMapClickListener,
        GoogleMap.OnMarkerClickListener,
        OnMapReadyCallback {


    /**
     * Previous position of the followed vehicle. It is the start of the next trail segment and,
     * after the first camera fit, the camera target while following. Null means no segment can be
     * drawn yet; a map tap resets it.
     */
    private LatLng lastVehicleLatLng;
    /**
     * Position of the vehicle parsed last in the current reply; when the reply holds a single
     * vehicle it is the point the camera zooms to.
     */
    private LatLng latestVehicleLatLng;
    /**
     * Lists the selected vehicle's children, loaded from that vehicle's child info string on each
     * selection.
     */
    private AttendanceAdapter vehicleAdapter;
    private GoogleMap googleMap;
    private Context context;

    /**
     * Holds the open-in-maps and route buttons; shown by showVehicleInfo and hidden together with
     * the info panel.
     */
    private ViewGroup mapToolbarPanel;
    @BindView(R.id.btn_alert_report)
    Button btnAlertReport;

    @BindView(R.id.panel_more)
    LinearLayout panelMore;
    /**
     * Map-view and navigation links for the selected vehicle, rebuilt from its marker position on
     * every selection and opened by onClick.
     */
    private String routeUrl;
    private String mapUrl;
    private Spinner mapTypeSpinner;
    @BindView(R.id.lv_child)
    ListView lvChild;

    /**
     * Measured height of the info panel in pixels, used as bottom padding for the map and the
     * spinner so both stay clear of the panel.
     */
    private  int tooltipHeight = 0;
    /**
     * Maps each vehicle marker now on the map to the data it shows. Marker clicks are looked up
     * here, and every successful poll empties and refills it.
     */
    private Hashtable<Marker, VehicleInfo> vehicleMarkers;
    private Hashtable<Integer, LatLng> vehicleLatLngs;
    /**
     * Marker of the vehicle last selected; while drawing a vehicle that is not followed, a poll
     * takes this marker off the map.
     */
    private Marker selectedMarker;
    /**
     * Despite its name, true once a fit-the-vehicles camera animation has finished. While true,
     * polls skip the fit and only move the camera to the followed vehicle; an empty reply or a
     * cancelled animation sets it back to false so the next poll fits again.
     */
    private boolean cameraAnimating;
    /**
     * Epoch ms of the last back press that showed the exit hint; it starts at zero, so the first
     * press can never exit.
     */
    private long lastBackPressTime;
    /**
     * Trail segments drawn for the followed vehicle, kept so clearRoutes can take them off the
     * map.
     */
    private ArrayList<Polyline> routeLines;
    private SupportMapFragment mapFragment;
    /**
     * Collects vehicle positions from polls to frame the camera when more than one vehicle is
     * returned.
     */
    private LatLngBounds.Builder boundsBuilder;
    private float defaultPadding = 50;
    /**
     * Id of the selected vehicle, 0 when none is selected; also passed to the driver screen.
     */
    private int selectedVehicleId;
    /**
     * Read by onCreateOptionsMenu to decide whether the driver item is shown.
     */
    private boolean driverMenuVisible;
    /**
     * True while a selected vehicle is followed: polls then extend its trail, redraw it with the
     * simple marker and keep the info panel current.
     */
    private boolean followingVehicle;
    /**
     * Built once in onCreate. Each poll enqueues a clone because a Retrofit call can be executed
     * only once.
     */
    private Call<ApiResponse> liveDataCall;
    /**
     * Ten-second poll timer, replaced on each resume and cancelled in onStop and onDestroy.
     */
    private CountDownTimer refreshTimer;
    private Button permissionButton;

    @BindView(R.id.btn_de_active)
    Button btnDeActive;
    @BindView(R.id.fab_close)
    FloatingActionButton fabClose;
    /**
     * Kept so a successful logout can dismiss the dialog that started it.
     */
    private AlertDialog logOutDialog;
    private AlertDialog deActivateDialog;
    // 0 = log out, 1 = de-activate
    private int pendingLogoutAction;


    private RelativeLayout tooltipLayout;
    @BindView(R.id.tv_driver_name_time)
    TextView tvDriverNameTime;
    @BindView(R.id.btn_parent)
    Button btnParent;
    @BindView(R.id.btn_log_out)
    Button btnLogOut;
    @BindView(R.id.tv_address)
    TextView tvAddress;
    @BindView(R.id.tv_vehicle_no)
    TextView tvVehicleNo;
    @BindView(R.id.btn_privacy_policy)
    Button btnPrivacyPolicy;
    @BindView(R.id.sw_notification)
    SwitchCompat swNotification;
    /**
     * Stays false until onCreate has set the switch from preferences, so restoring the stored
     * state neither saves it again nor shows a message.
     */
    private boolean switchReady;

    @BindView(R.id.tv_version)
    TextView tvVersion;



    /**
     * Thirty-minute login-check timer, started in onCreate and cancelled on destroy or when a
     * re-login is refused.
     */
    private CountDownTimer sessionTimer;

    /**
     * Turns on the map's my-location layer only when fine location is granted and the map is
     * ready. It is called from onMapReady and onResume, so a permission granted elsewhere takes
     * effect when the user comes back.
     */
    private void checkLocationPermission() {
        if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            Log.e("if tracking", "" + ContextCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION));
            if (googleMap != null) {
                googleMap.setMyLocationEnabled(true);
            }
        } else {
            Log.e("else tracking", "" + ContextCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION));

        }
    }

    /**
     * Reads the language from the system-wide configuration, not from the app's current locale,
     * and applies it through LocaleHelper before the app leaves after a logout. Any error is
     * printed and ignored.
     */
    private void  setDefaultLanguage()
    {
        try {

            Locale locale = Resources.getSystem().getConfiguration().locale;

            String deviceLanguage = locale.getLanguage();
            Log.e("DEFAULT_LANG", locale.getLanguage());
            LocaleHelper localeHelper = new LocaleHelper();

            localeHelper.setLocale(context, deviceLanguage);
        }catch (Exception e){
            e.printStackTrace();

        }

    }

    /**
     * Adds the full marker: a bitmap that BusMarkers draws from the status, vehicle number and
     * angle, anchored at its centre so the drawing sits on the position. Used for every vehicle
     * that is not followed.
     */
    private Marker addVehicleMarker(VehicleInfo vehicleInfo) {
        MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.position(vehicleInfo.getLatLng());

        Bitmap markerBitmap = BusMarkers.createMarkerBitmap(
                context,
                vehicleInfo.getVehicleStatus(),
                vehicleInfo.getVehicleNo(),
                vehicleInfo.getRotation());

        markerOptions.icon(BitmapDescriptorFactory.fromBitmap(markerBitmap));
        markerOptions.anchor(0.5f, 0.5f);
        return googleMap.addMarker(markerOptions);
    }

    /**
     * Adds the plain status icon used for the selected vehicle. The angle is applied as marker
     * rotation rather than drawn into a bitmap, and the anchor stays at the map's default.
     */
    private Marker addSimpleVehicleMarker(VehicleInfo vehicleInfo) {
        MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.position(vehicleInfo.getLatLng());

        markerOptions.icon(BitmapDescriptorFactory
                .fromResource(BusMarkers
                        .getBusStatusIcon(vehicleInfo.getVehicleStatus())));
        markerOptions.rotation(vehicleInfo.getRotation());
        return googleMap.addMarker(markerOptions);
    }

    /**
     * Makes the clicked vehicle the selection and fills the info panel; null or unknown markers
     * are ignored. It ends by swapping the marker for a simple one, so the marker the caller
     * passed is no longer on the map or in the table.
     */
    private void showVehicleInfo(Marker marker) {

        if (marker != null && vehicleMarkers.containsKey(marker)) {

            VehicleInfo vehicleInfo = vehicleMarkers.get(marker);
            Log.e("MARKER_SNIPPED", vehicleInfo.getVehicleNo());
            selectedMarker = marker;
            try
            {
                // Both links use the marker's position at this moment, so opening them later
                // points to where the vehicle was at its last selection or poll.
                routeUrl = "http://maps.google.com/maps?daddr=" + marker.getPosition().latitude + "," + marker.getPosition().longitude;
                mapUrl = "http://maps.google.com/maps?q=loc:" + marker.getPosition().latitude + "," + marker.getPosition().longitude;

                mapToolbarPanel.setVisibility(View.VISIBLE);
                 // From here on, polls follow this vehicle until the map or the close button is
                 // tapped.
                 followingVehicle = true;
            }catch (Exception e){
                e.printStackTrace();
            }



            // Switching to another vehicle drops the old trail; selecting the same vehicle again
            // keeps its trail growing.
            if (selectedVehicleId!= vehicleInfo.getVehicleId()) {
                clearRoutes();
            }
            vehicleAdapter.loadAttendance(vehicleInfo.getChildInfo());
            selectedVehicleId = vehicleInfo.getVehicleId();

            // Starts the next trail segment here. For example, a vehicle selected at A that the
            // next poll reports at B gets an A–B segment, and B becomes the new start.
            lastVehicleLatLng = vehicleInfo.getLatLng();


            tvVehicleNo.setText(vehicleInfo.getVehicleNo());
            tvAddress.setText(vehicleInfo.getAddress());
            tvDriverNameTime.setText(vehicleInfo.getDriverName() + " | " + vehicleInfo.getTimeAgo());
            // With more than three children the list is fixed at 300 px so the panel does not
            // cover the map; with three or fewer the current height is left as it is.
            if(vehicleAdapter.getCount() > 3)
            {

                ViewGroup.LayoutParams layoutParams = lvChild.getLayoutParams();
                layoutParams.height = 300;
                lvChild.setLayoutParams(layoutParams);

            }

            // The old marker leaves both the map and the table before the simple marker is added,
            // so the table keeps one entry for each vehicle shown.
            marker.remove();
            if (vehicleMarkers.containsKey(marker)) {
                vehicleMarkers.remove(marker);
            }
            Marker tempMarker = addSimpleVehicleMarker(vehicleInfo);
            vehicleMarkers.put(tempMarker, vehicleInfo);
        }
    }

    /**
     * Shows or hides the info panel and moves the map padding to match. Showing does its work only
     * when the tooltip is not already visible.
     */
    private void setInfoPanelVisible(boolean visible) {
        if (visible) {

            fabClose.setVisibility(View.VISIBLE);

            if (tooltipLayout.getVisibility() != View.VISIBLE) {
                tooltipLayout.setVisibility(View.VISIBLE);
                // The height is read in a posted runnable, after the next layout pass, once the
                // newly shown panel has its measured size.
                tooltipLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        tooltipHeight = tooltipLayout.getHeight();
                        // Padding by the panel height keeps the spinner, and the map's camera
                        // centre and controls, above the panel; zoom controls are turned off while
                        // the panel is open.
                        mapTypeSpinner.setPadding(0,0,0,tooltipHeight);
                        Log.e("Tooltip_height",""+tooltipHeight);
                        googleMap.setPadding(0, 0, 0, tooltipHeight);

                        if(googleMap != null)
                            googleMap.getUiSettings().setZoomControlsEnabled(false);
                    }
                });
                return;
            }



        } else {

            // Hiding undoes the showing branch: every padding goes back to zero and the zoom
            // controls return.
            mapToolbarPanel.setVisibility(View.INVISIBLE);
            fabClose.setVisibility(View.INVISIBLE);
            if (tooltipLayout.getVisibility() == View.VISIBLE) {
                tooltipLayout.setVisibility(View.INVISIBLE);
            }

            mapTypeSpinner.setPadding(0,0,0,0);
            if (mapFragment.getView() != null)
                mapFragment.getView().setPadding(0, 0, 0, 0);

            if(googleMap != null) {
                googleMap.setPadding(0, 0, 0, 0);
                googleMap.getUiSettings().setZoomControlsEnabled(true);
            }
        }
    }

    /**
     * invalidateOptionsMenu makes the activity rebuild its menu, so onCreateOptionsMenu reads the
     * new flag.
     */
    private void setDriverMenuVisible(boolean visible) {
        driverMenuVisible = visible;
        invalidateOptionsMenu();
    }

    /**
     * Counts down from the current epoch time in ms, a span of decades, so onFinish is not reached
     * in practice. onTick fires every 1,800,000 ms (30 min), the first time at start, and each
     * tick with a network re-runs the login.
     */
    private void startSessionTimer() {

        sessionTimer = new CountDownTimer(System.currentTimeMillis(), 1800000) {
            @Override
            public void onTick(long timeValue) {
                if (isNetworkConnected()) {
                    reLogin();
                }
            }

            public void onFinish() {

            }
        }.start();
    }

    /**
     * Requests the map from the fragment only while none is stored. onMapReady receives it later,
     * asynchronously, and any error here is only logged.
     */
    private void setupMap() {
        try {
            if (googleMap == null) {
                mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);

                mapFragment.getMapAsync(this);

            }
        } catch (Exception ex) {
            Log.e("mapApp", ex.toString());
        }
    }

    /**
     * Confirms de-activation and cannot be dismissed by tapping outside it. Yes sets
     * pendingLogoutAction to 1, so a successful logout wipes all preferences and opens the
     * activation screen.
     */
    private void showDeActivateDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setCancelable(false);
        builder.setTitle(R.string.de_activation);
        builder.setMessage(R.string.are_you_want_to_dicconnect);
        builder.setPositiveButton(R.string.yes,new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                pendingLogoutAction = 1;
                logOut();
            }
        }).setNegativeButton(R.string.no,new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        deActivateDialog = builder.create();
        deActivateDialog.show();
    }

    /**
     * Same dialog flow as de-activation, but Yes sets pendingLogoutAction to 0, so a successful
     * logout keeps the server settings and opens the login screen.
     */
    private void showLogOutDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setCancelable(false);
        builder.setTitle(R.string.log_out);
        builder.setMessage(R.string.logout_message);
        builder.setPositiveButton(R.string.yes,new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                pendingLogoutAction = 0;
                logOut();
            }
        }).setNegativeButton(R.string.no,new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        logOutDialog = builder.create();
        logOutDialog.show();
    }

    /**
     * Removes every trail segment from the map and empties the list; with no segments it does
     * nothing.
     */
    private void clearRoutes() {
        if (routeLines.size() > 0) {
            for (Polyline routeLine : routeLines) {
                routeLine.remove();
            }
            routeLines.clear();
        }
    }

    /**
     * Sends the stored credentials again to check that the session is still accepted, and a
     * SUCCESS reply changes nothing. Any other result shows the server's message, stops polling
     * and the session timer, and logs out: through the server when online, or by clearing the
     * local session and opening the login screen when offline.
     */
    private void reLogin() {


        getApiService().login(
                "doSchoolLogin",
                getPrefs().getUserName(),
                getPrefs().getPassword(),
                getPrefs().getDeviceImei(),
                getPrefs().getParentId(),
                "android",
                "17",
                "vts.ansschool",
                true,
                getString(R.string.client_name)
        ).enqueue(new Callback<ApiResponse>() {
            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                try {

                    ApiResponse latestResponse = response.body();
                    if (latestResponse == null) {
                        showMessage(getString(R.string.oops_something_wrong_server));
                        return;
                    }

                    if (!latestResponse.result.equals("SUCCESS")) {

                        String languageMessage = latestResponse.message;

                        // A language code in the reply replaces the language field from
                        // BaseActivity, so later messages use that code.
                        if (latestResponse .languageCode != null)
                        {
                            language = latestResponse .languageCode;
                        }

                        Log.e("lng", "" + latestResponse .languageCode);
                        // For a non-English language the translated message is preferred when
                        // present, and no toast appears if the language is unsupported; for
                        // English the plain message is shown.
                        if (!language.equals("en")) {
                            if (AppUtils.isLanguageSupported(language)) {

                                if (latestResponse.languageMessage != null) {
                                    languageMessage = latestResponse.languageMessage;
                                }
                                showToast(languageMessage);
                            }

                        } else {
                            showToast(languageMessage);
                        }
                        // Set to 0 so a successful logout behaves like the menu's log-out, not
                        // like de-activation.
                        pendingLogoutAction = 0;
                        if (liveDataCall != null) {
                            liveDataCall.cancel();
                        }

                        if (sessionTimer != null) {
                            sessionTimer.cancel();
                        }
                        // With a network the server logout runs. Otherwise the login is cleared
                        // locally and the login screen opens.
                        if (isNetworkConnected()) {
                            logOut();
                        }else {
                            getPrefs().clearSessionKeepServer();
                            openActivity(LoginActivity.class);
                        }

                        return;
                    }

                } catch (Exception e) {

                    // Errors while reading the reply, such as a missing result field, are printed
                    // and reported with a generic message.
                    e.printStackTrace();
                    showMessage("error");

                }

            }

            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
                showMessage(getString(R.string.oops_something_wrong_server));
            }
        });

    }

    /**
     * Runs one poll on a fresh clone of the template call. A SUCCESS reply rebuilds every marker
     * from the returned JSON array, extends the followed vehicle's trail, then frames the vehicles
     * or follows the selected one with the camera. Any other result clears the map and shows the
     * server's message under the same language rules as reLogin.
     */
    private void fetchLiveData() {

        liveDataCall.clone().enqueue(new Callback<ApiResponse>() {
            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {

                try {

                    showProgress(false);

                    Log.e("LIVE_DATA",""+response.body());
                    ApiResponse latestResponse = response.body();
                    if (latestResponse == null) {
                        showProgress(false);
                        showMessage(getString(R.string.oops_something_wrong_server));
                        return;
                    }

                    if (latestResponse.result.equals("SUCCESS")) {

                        try {
                            // Markers are copied to a list before removal so the table's key set
                            // is not walked while it changes; afterwards the table is emptied for
                            // the new reply.
                            ArrayList<Marker> tempMarkers =
                                    new ArrayList<>(vehicleMarkers.keySet());
                            for (Marker marker : tempMarkers) {
                                if (marker != null) {
                                    marker.remove();
                                }
                            }

                            vehicleMarkers.clear();
                            latestVehicleLatLng = null;

                            // Every element needs each key read below. A missing key or a
                            // non-numeric ANGLE throws, and the outer catch then stops the
                            // rebuild, leaving the markers drawn so far.
                            JSONArray dataArray = new JSONArray(latestResponse.data.toString());

                            for (int i = 0; i < dataArray.length(); i++) {

                                JSONObject data = dataArray.getJSONObject(i);

                                int vehicleId = data.getInt("VEHICLE_ID");
                                latestVehicleLatLng = new LatLng(
                                        data.getDouble("LAT"),
                                        data.getDouble("LON")
                                );

                                String vehicleStatus = data.getString("VEHICLESTATUS");
                                String vehicleNo = data.getString("VEHICLE_NUMBER");
                                String busNo = data.getString("VEHICLENAME");
                                String address = data.getString("LOCATION");
                                String timeAgo = data.getString("DATA_RECEIVED_TIME");
                                float rotation = Float.parseFloat(data.getString("ANGLE"));
                                String childInfo = data.getString("STUDENTINFO");
                                String driverName = data.getString("DRIVER");


                                VehicleInfo vehicleInfo = new VehicleInfo(
                                        vehicleId,
                                        latestVehicleLatLng,
                                        vehicleNo,
                                        vehicleStatus,
                                        busNo,
                                        address,
                                        childInfo,
                                        timeAgo,
                                        driverName,
                                        rotation
                                );

                                // Latest position for each vehicle id; a later element with the
                                // same id overwrites the earlier one.
                                vehicleLatLngs.put(vehicleId, latestVehicleLatLng);

                                // Each position extends the frame used when the reply holds
                                // several vehicles.
                                boundsBuilder.include(latestVehicleLatLng);

                                // Only the followed vehicle gets a segment, from its previous
                                // position to this one, and only when a previous position exists;
                                // the new position then becomes the start of the next segment.
                                if (followingVehicle) {
                                    if (selectedVehicleId!= 0) {

                                        if (selectedVehicleId == vehicleId) {

                                            if (lastVehicleLatLng != null) {
                                                Log.e("Data","lastLatLng : "+ String.valueOf(lastVehicleLatLng) +"New >>>"+String.valueOf(latestVehicleLatLng));

                                                Polyline route = googleMap.addPolyline(new PolylineOptions()
                                                        .add(lastVehicleLatLng, latestVehicleLatLng)
                                                        .width(5)
                                                        .color(Color.BLUE));
                                                routeLines.add(route);


                                            }
                                            lastVehicleLatLng = latestVehicleLatLng;
                                        }
                                    }

                                }

                                // The followed vehicle is added and then passed to
                                // showVehicleInfo, which refreshes the panel and swaps in the
                                // simple marker.
                                if (followingVehicle && selectedVehicleId == vehicleId) {
                                    Marker tempMarker =
                                            addSimpleVehicleMarker(vehicleInfo);
                                    vehicleMarkers.put(tempMarker, vehicleInfo);
                                    showVehicleInfo(tempMarker);
                                } else {
                                    // Before a vehicle that is not followed is drawn with the full
                                    // marker, the remembered selected marker is taken off the map
                                    // and out of the table.
                                    if (selectedMarker != null) {
                                        selectedMarker.remove();
                                        if (vehicleMarkers.containsKey(selectedMarker)) {
                                            vehicleMarkers.remove(selectedMarker);
                                        }
                                    }
                                    Marker tempMarker =
                                            addVehicleMarker(vehicleInfo);
                                    vehicleMarkers.put(tempMarker, vehicleInfo);
                                }


                            }

                            // An empty array clears the whole map, hides the panel and lets the
                            // next non-empty reply fit the camera again.
                            if (dataArray.length() < 1) {
                                cameraAnimating = false;
                                googleMap.clear();
                                setInfoPanelVisible(false);
                                return;
                            }

                            // build() needs at least one included point; the empty-reply check
                            // above ensures this reply added one.
                            LatLngBounds bounds = boundsBuilder.build();

                            // Until a fit animation has finished, each poll fits again: one
                            // vehicle gets zoom 15.3 on its position, and several are framed with
                            // 150 px of padding. The callbacks set cameraAnimating, so the fit
                            // runs once unless it is cancelled, for example when the user moves
                            // the map during it.
                            if (!cameraAnimating) {

                                if (dataArray.length() == 1) {
                                    googleMap.animateCamera(
                                            CameraUpdateFactory
                                                    .newLatLngZoom(latestVehicleLatLng, 15.3f),
                                            new GoogleMap.CancelableCallback() {
                                                @Override
                                                public void onFinish() {
                                                    cameraAnimating = true;
                                                }

                                                @Override
                                                public void onCancel() {
                                                    cameraAnimating = false;
                                                }
                                            });

                                } else {

                                    googleMap.animateCamera(
                                            CameraUpdateFactory
                                                    .newLatLngBounds(bounds, 150),
                                            new GoogleMap.CancelableCallback() {
                                                @Override
                                                public void onFinish() {
                                                    cameraAnimating = true;
                                                }

                                                @Override
                                                public void onCancel() {
                                                    cameraAnimating = false;
                                                }
                                            });

                                }

                            } else {


                                // After the first fit the camera moves only while following,
                                // centring on the followed vehicle at the user's current zoom.
                                if (followingVehicle) {
                                    googleMap.moveCamera(
                                            CameraUpdateFactory
                                                    .newLatLngZoom(lastVehicleLatLng, googleMap.getCameraPosition().zoom));
                                }
                            }



                        } catch (Exception e) {
                            showProgress(false);
                            showMessage("error");
                            e.printStackTrace();


                        }






                        return;
                    }


                    // Any result other than SUCCESS removes every marker, trail and other object
                    // from the map.
                    googleMap.clear();
                    String languageMessage = latestResponse.message;
                    if (latestResponse .languageCode != null)
                    {
                        language = latestResponse .languageCode;
                    }
                    if (!language.equals("en")) {
                        if (AppUtils.isLanguageSupported(language)) {

                            if (latestResponse.languageMessage != null) {
                                languageMessage = latestResponse.languageMessage;
                            }
                            showToast(languageMessage);
                        }
                    } else {
                        showToast(languageMessage);
                    }


                }catch (Exception e){
                    e.printStackTrace();
                }

            }

            // A network failure hides the progress indicator and shows a generic error; the next
            // tick tries again.
            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
                Log.e("Live_Tracking",""+t.getMessage());

                showMessage(getString(R.string.oops_something_wrong_server));
                showProgress(false);
            }
        });
    }

    /**
     * Stores the map, wires its click listeners, hides the toolbar the map shows on marker tap,
     * clears it and re-applies the saved map type.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        this.googleMap = googleMap;

        checkLocationPermission();

        googleMap.setOnMapClickListener(this);
        googleMap.getUiSettings().setZoomControlsEnabled(true);
        googleMap.getUiSettings().setMapToolbarEnabled(false);
        googleMap.setOnMarkerClickListener(this);
        googleMap.clear();
        googleMap.resetMinMaxZoomPreference();
        restoreMapType();
    }

    /**
     * A map tap ends following: it clears the selection, hides the panel and the driver item,
     * resets the spinner padding and drops the trail.
     */
    @Override
    public void onMapClick(LatLng latLng) {
        followingVehicle = false;
        lastVehicleLatLng = null;
        selectedVehicleId = 0;
        setInfoPanelVisible(false);
        setDriverMenuVisible(false);
        mapTypeSpinner.setPadding(0, 0, 0, 0);
        clearRoutes();
    }

    /**
     * Shows the panel first so the posted height measurement runs, then selects the vehicle and,
     * when online, polls at once for fresh data. Returning false lets the map also run its default
     * marker handling.
     */
    @Override
    public boolean onMarkerClick(Marker marker) {
        setInfoPanelVisible(true);
        setDriverMenuVisible(true);
        showVehicleInfo(marker);

        if(isNetworkConnected()){
            fetchLiveData();
        }
        return false;

    }

    /**
     * Binds the views, starts loading the map and builds the template live-tracking call for the
     * stored parent id. The stored notification state is applied to the switch before switchReady
     * is set.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_tracking);
        ButterKnife.bind(this);
        context = this;
        boundsBuilder = new LatLngBounds.Builder();
        setupMap();


        findViewById(R.id.btn_google_map).setOnClickListener(this);
        findViewById(R.id.btn_google_map_route).setOnClickListener(this);

        mapToolbarPanel = findViewById(R.id.panel_map_toolbar);
        mapTypeSpinner = findViewById(R.id.sp_map_type);
        Toolbar toolbar = findViewById(R.id.liveToolbar);
        toolbar.setTitle(getString(R.string.tracking));
        setSupportActionBar(toolbar);

        tooltipLayout = findViewById(R.id.layToolTip);
        permissionButton = findViewById(R.id.btn_permission);
        // The de-activation button shows the stored activation key, and the log-out button adds
        // the user name to its text.
        btnDeActive.setText(getString(R.string.de_activation) + " " + getPrefs().getActivationKey());
        vehicleAdapter = new AttendanceAdapter(this);
        lvChild.setAdapter(vehicleAdapter);
        mapTypeSpinner.setAdapter(new MapTypeAdapter(this));
        mapTypeSpinner.setOnItemSelectedListener(this);
        vehicleMarkers = new Hashtable<>();
        vehicleLatLngs = new Hashtable<>();
        routeLines = new ArrayList<>();

        liveDataCall = getApiService().getLiveTrackingData(
                "getSchoolLiveTrackingData",
                getPrefs().getParentId()
        );

        swNotification.setChecked(getPrefs().getSwitchState());
        switchReady = true;


        String logOutText = btnLogOut.getText() + "  " +getPrefs().getUserName();

        btnLogOut.setText(logOutText);

        tvVersion.setText("V 2.5.3");

        startSessionTimer();

        // When no login is stored the screen closes; finish() only schedules that, so the rest of
        // onCreate still runs.
        if(!getPrefs().isLoggedIn())
        {
            finish();
        }

        // Runtime permissions exist from API level M onward, so the permission button is shown
        // only on those devices.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
           permissionButton.setVisibility(View.GONE);

        }else {

            permissionButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The driver item is made visible while a vehicle is selected; otherwise it keeps the
     * visibility set in the menu resource.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_live_tracking, menu);
        MenuItem driverItem = menu.findItem(R.id.driver);
        if (driverMenuVisible) {
            driverItem.setVisible(true);
        }
        return true;
    }

    /**
     * Both timers are stopped so they do not keep polling or re-running the login after the screen
     * is gone.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            if (refreshTimer != null) {
                refreshTimer.cancel();
            }
            if (sessionTimer != null) {
                sessionTimer.cancel();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Saves the spinner position and maps it to a map type: 0 normal, 1 hybrid, 2 satellite, 3
     * terrain, any other value normal. Nothing is saved or applied before the map is ready.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        if (googleMap != null) {

            getPrefs().setMapTypePosition(position);
            switch (position) {
                case 0:
                default:
                    googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
                    break;
                case 3:
                    googleMap.setMapType(GoogleMap.MAP_TYPE_TERRAIN);
                    break;
                case 1:
                    googleMap.setMapType(GoogleMap.MAP_TYPE_HYBRID);
                    break;
                case 2:
                    googleMap.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
                    break;
            }
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    /**
     * Stores the new switch state and confirms it with a message, but only for changes made after
     * onCreate.
     */
    @OnCheckedChanged(R.id.sw_notification)
    void onNotificationCheck(CompoundButton button, boolean checked) {

        if(switchReady)
        {
            getPrefs().setSwitchState(checked);
            showMessage(getString(checked ?R.string.notification_on : R.string.notification_off));
        }
    }

    /**
     * Re-checks the location permission and restarts polling each time the screen comes back to
     * the foreground.
     */
    @Override
    protected void onResume() {
        super.onResume();
        checkLocationPermission();

        // The same never-ending countdown is used, with a 10,000 ms (10 s) tick. The first tick
        // fires at start, so each resume refreshes at once. Every resume replaces the timer, and
        // onStop cancels it.
        if (refreshTimer != null) {
            refreshTimer.cancel();
        }
        refreshTimer = new CountDownTimer(System.currentTimeMillis(), 10000) {
            @Override
            public void onTick(long timeValue) {
                Log.e("Tick", "Tick");
                if(isNetworkConnected()) {
                    fetchLiveData();
                }

            }

            public void onFinish() {
                Log.e("Finish", "Finish");
            }
        }.start();
    }

    /**
     * Stops polling while the screen is hidden; the session timer keeps running until onDestroy.
     */
    @Override
    protected void onStop() {
        super.onStop();
        try {
            if (refreshTimer != null) {
                refreshTimer.cancel();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Moving the spinner to the saved position lets onItemSelected apply the map type; nothing
     * happens before the map exists.
     */
    public void restoreMapType() {
        if (googleMap != null) {
            mapTypeSpinner.setSelection(getPrefs().getMapTypePosition());
        }
    }

    /**
     * Sends the logout request with the stored parent id and device id. On SUCCESS it resets the
     * language to the device's, then either keeps server settings and opens login (action 0) or
     * clears the API client and all preferences and opens activation (any other value), and closes
     * this screen. Another result shows its result text; a null body, an error while reading or a
     * network failure shows a generic error.
     */
    public void logOut() {
        showProgress(true);
        getApiService().logOut(
                "doSchoolLogout",
                getPrefs().getParentId(),
                getPrefs().getDeviceImei(),
                "17",
                "SCHOOL"
        ).enqueue(new Callback<ApiResponse>() {
            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                showProgress(false);
                ApiResponse logoutStatus = response.body();
                if (logoutStatus != null) {
                    try {
                        if (logoutStatus.result.equals("SUCCESS")) {
                            setDefaultLanguage();
                            Intent i ;
                            if (pendingLogoutAction == 0) {
                                if (logOutDialog != null) {
                                    logOutDialog.dismiss();
                                }
                                getPrefs().clearSessionKeepServer();
                                i = new Intent(context, LoginActivity.class);
                                startActivity(i);
                            } else {

                                if (deActivateDialog != null) {
                                    deActivateDialog.dismiss();
                                }
                                vts.btrack.api.ApiClient.clearRetrofit(LiveTracking.this);
                                getPrefs().clearAll();
                                startActivity(new Intent(context, Activation.class));

                            }

                            finish();

                            return;
                        }

                        showMessage(logoutStatus.result);
                        return;

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
                showProgress(false);
                showMessage(getString(R.string.oops_something_wrong_server_internet));

            }

            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
                showProgress(false);
                showMessage(getString(R.string.oops_something_wrong_server_internet));
            }
        });
    }

    /**
     * Exits only when a second press comes within 3000 ms of the hint. With the hint at t = 10,000
     * ms, a press at 12,500 exits, while a press at 13,500 shows the hint again and restarts the
     * window.
     */
    @Override
    public void onBackPressed() {
        if ((lastBackPressTime + 3000) > System.currentTimeMillis()) {
            super.onBackPressed();
        } else {

            AppUtils.showToast(context,getString(R.string.back_again_exit));
            lastBackPressTime = System.currentTimeMillis();
        }
    }

    /**
     * Opens the selected vehicle's map link or navigation link in any app that handles
     * ACTION_VIEW; clicks on other views are ignored.
     */
    @Override
    public void onClick(View v) {
        Intent intent = null;
        switch (v.getId()) {
            case R.id.btn_google_map:
                intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(mapUrl));
                break;
            case R.id.btn_google_map_route:
                 intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(routeUrl));

                break;
            default:
                return;
        }
        startActivity(intent);
    }

    /**
     * Tapping the more panel itself dismisses it.
     */
    @OnClick(R.id.panel_more)
    public void onClickedPanelMore() {
        panelMore.setVisibility(View.INVISIBLE);
    }

    /**
     * Up closes the screen, driver opens the driver screen for the selected vehicle id, and
     * notification opens notifications. More shows the more panel and closes the info panel and
     * driver item.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            case R.id.driver:
                startActivity(new Intent(context, DriverInfoActivity.class)
                        .putExtra("vehicleId", selectedVehicleId));
                break;
            case R.id.notification:
                startActivity(new Intent(context, NotificationActivity.class));
                break;
            case R.id.menu_more:
                panelMore.setVisibility(View.VISIBLE);
                setInfoPanelVisible(false);
                setDriverMenuVisible(false);
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Handles the more panel's buttons. Log-out and de-activation only open their dialogs and
     * leave the panel shown; profile and privacy policy need a network and show the no-internet
     * dialog without one. Every screen that opens hides the panel.
     */
    @OnClick({R.id.btn_de_active,
            R.id.btn_parent, R.id.btn_log_out,
            R.id.btn_alert_report,
            R.id.btn_privacy_policy,
            R.id.btn_permission})
    public void onViewClicked(View view) {

        Intent i = null;
        Class<?> className = null;
        switch (view.getId()) {
            case R.id.btn_de_active:
                showDeActivateDialog();
                return;

            case R.id.btn_log_out:
                showLogOutDialog();
                return;

            case R.id.btn_privacy_policy:

                // Without a network the screen is not opened. The no-internet dialog shows and the
                // panel stays open.
                if(isNetworkConnected()) {
                    i = new Intent(this, PrivacyPolicyActivity.class);
                    startActivity(i);
                }
                else {
                    showNoInternetDialog();
                    return;
                }

                break;
            case R.id.btn_parent:

                if(isNetworkConnected()) {
                    className = ParentProfile.class;
                    openActivity(className);
                }
                else {
                    showNoInternetDialog();
                    return;
                }

                break;
            case R.id.btn_alert_report:

                i = new Intent(context, AlertReport.class);
                startActivity(i);
                break;
            case R.id.btn_permission:

                className = SettingActivity.class;
                openActivity(className);
                break;

            default:
                return;
        }
        panelMore.setVisibility(View.INVISIBLE);
    }

    /**
     * The close button ends following and hides the panel. Unlike a map tap, it keeps the selected
     * id, the trail and the trail's last position.
     */
    @OnClick(R.id.fab_close)
    public void onViewClicked() {
        followingVehicle = false;
        setInfoPanelVisible(false);
        setDriverMenuVisible(false);
    }


}
