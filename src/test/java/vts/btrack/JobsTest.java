/*
 * Robolectric tests that drive each screen the way a user would, then check what it shows, stores
 * and opens next, against a SchoolServer stub started once for the whole class. Each test sets up
 * the stored state it needs through the Screens helpers, builds the activity, and acts through
 * clicks, text and the main looper. It waits for asynchronous server replies with Screens.waitFor
 * before asserting. Shared state runs through AppPrefs and CacheManager, which the tests read back
 * after a screen has acted. The latest toast and dialog are checked through the small helpers
 * here.
 */
package vts.btrack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Calendar;
import java.util.Locale;

import schoolserver.SchoolServer;
import vts.ansschool.R;
import vts.btrack.db.CacheManager;
import vts.btrack.extra.AppPrefs;
import vts.btrack.fcm.FirebaseMessegingReceiver;
import vts.btrack.main.Activation;
import vts.btrack.main.DriverInfoActivity;
import vts.btrack.main.LiveTracking;
import vts.btrack.main.LoginActivity;
import vts.btrack.main.ParentProfile;
import vts.btrack.main.PrivacyPolicyActivity;
import vts.btrack.main.SettingActivity;
import vts.btrack.main.SplashScreen;
import vts.btrack.notification.NotificationActivity;
import vts.btrack.report.AlertReport;

/** One test a job of shared/PROJECT.md, each started where a person starts it, against the stub server. */
@RunWith(RobolectricTestRunner.class)
public class JobsTest {
    private static SchoolServer server;
    private final Context app = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void startServer() throws Exception {
        server = SchoolServer.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /**
     * Runs before every test, so screens that check phone state or fine location find both
     * granted, unless a test denies one afterwards as the permissions test does.
     */
    @Before
    public void grant() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.ACCESS_FINE_LOCATION);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Searches from the window's decor view, so it reaches any view in the activity's content.
     */
    private static String text(android.app.Activity screen, int id) {
        return text(screen.getWindow().getDecorView(), id);
    }

    /**
     * The literal is on the left of equals, so having no toast at all (a null latest text) gives
     * false instead of throwing.
     */
    private static boolean toastIs(String text) {
        return text.equals(ShadowToast.getTextOfLatestToast());
    }

    /**
     * Waits until the latest dialog is an AlertDialog, because some dialogs appear only after a
     * server reply, then returns it so the caller can press its buttons.
     */
    private static AlertDialog dialog() {
        Screens.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void splashOpensActivationAfterTwoSeconds() {
        // The first splash is left running. At 1.5 seconds nothing has started; after 0.6 more
        // (2.1 seconds in all) the activation screen has started, which places the delay between
        // those two points.
        Robolectric.buildActivity(SplashScreen.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertNull(Screens.nextStarted());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals(Activation.class.getName(), Screens.nextStarted().getComponent().getClassName());

        // A second splash that is backed out of and destroyed before the delay must start nothing,
        // even after 2.1 seconds of idle time.
        ActivityController<SplashScreen> left = Robolectric.buildActivity(SplashScreen.class).setup();
        left.get().onBackPressed();
        left.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        assertNull(Screens.nextStarted());
    }

    @Test
    public void activationSavesTheServerAndOpensLogin() {
        Activation screen = Robolectric.buildActivity(Activation.class).setup().get();
        ((EditText) screen.findViewById(R.id.edActivationKey)).setText("greenvalley");
        // Activating with a name the stub knows must save both the base URL and the FCM sender id
        // the stub returns for it, then move on to login.
        Screens.tap(screen.findViewById(R.id.btnActive), "Activate");
        assertEquals(LoginActivity.class.getName(), Screens.startedName());
        AppPrefs prefs = new AppPrefs(app);
        assertEquals("http://greenvalley.school.example/", prefs.getBaseUrl());
        assertEquals("100200300", prefs.getFcmSenderId());
    }

    @Test
    public void activationRefusesAnEmptyOrUnknownName() {
        Activation screen = Robolectric.buildActivity(Activation.class).setup().get();
        EditText name = screen.findViewById(R.id.edActivationKey);
        // A name of spaces only is refused at once with a toast, without waiting. An unknown name
        // is refused only after the server replies, hence the wait.
        name.setText("   ");
        screen.findViewById(R.id.btnActive).performClick();
        assertTrue(toastIs("Please enter the server name"));
        name.setText("nowhere");
        screen.findViewById(R.id.btnActive).performClick();
        assertTrue(Screens.waitFor(() -> toastIs("Invalid server name")));
        // Neither refusal may leave an activation key behind.
        assertFalse(new AppPrefs(app).hasActivationKey());
    }

    @Test
    public void loginShowsTheNoticeThenOpensLiveTracking() {
        // Login needs an activated app, so a stored server is set up first.
        Screens.activated();
        LoginActivity screen = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) screen.findViewById(R.id.et_mobile_number)).setText("9123456780");
        ((EditText) screen.findViewById(R.id.ed_password)).setText("blue456");
        Screens.tap(screen.getWindow().getDecorView(), "Login");
        // The server's notice arrives as a dialog, and only pressing its OK leads on to live
        // tracking.
        AlertDialog notice = dialog();
        assertTrue(((TextView) notice.findViewById(android.R.id.message)).getText().toString().contains("licence ends on 31-12-2026"));
        notice.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals(LiveTracking.class.getName(), Screens.startedName());
        // A successful login stores the parent id and the privacy policy address that the server
        // sends.
        AppPrefs prefs = new AppPrefs(app);
        assertEquals("502", prefs.getParentId());
        assertEquals("http://greenvalley.school.example/privacy_policy.html", prefs.getPrivacyPolicyUrl());
    }

    @Test
    public void loginChecksItsFieldsAndShowsTheServersRefusal() {
        Screens.activated();
        LoginActivity screen = Robolectric.buildActivity(LoginActivity.class).setup().get();
        EditText mobile = screen.findViewById(R.id.et_mobile_number);
        EditText password = screen.findViewById(R.id.ed_password);
        // btnLogin is called directly with a null view. The checks go field by field, so an empty
        // mobile number is reported first, and the password is checked only once a number is
        // present.
        screen.btnLogin(null);
        assertEquals("Enter the mobile number", String.valueOf(mobile.getError()));
        mobile.setText("9876543210");
        screen.btnLogin(null);
        assertEquals("Enter the password", String.valueOf(password.getError()));
        password.setText("wrong");
        screen.btnLogin(null);
        // Wrong credentials reach the server, the refusal comes back as a toast, and the app stays
        // logged out.
        assertTrue(Screens.waitFor(() -> toastIs("Invalid mobile number or password")));
        assertFalse(new AppPrefs(app).isLoggedIn());
        // An empty permission result only has to be handled without throwing.
        screen.onRequestPermissionsResult(1, new String[0], new int[0]);
    }

    @Test
    public void aSavedLoginLogsInAgainByItself() {
        // With credentials already stored, opening login goes on to live tracking without any
        // input.
        Screens.loggedIn("501", "9876543210", "green123");
        Robolectric.buildActivity(LoginActivity.class).setup();
        assertEquals(LiveTracking.class.getName(), Screens.startedName());
    }

    private static GoogleMap mapOf(LiveTracking screen) {
        // A one-element array holds the map because the callback lambda can only write into an
        // effectively final variable.
        GoogleMap[] map = new GoogleMap[1];
        ((SupportMapFragment) screen.getSupportFragmentManager().findFragmentById(R.id.map)).getMapAsync(m -> map[0] = m);
        // Waits until both of the stub's buses are on the map, so callers start from a fully
        // loaded map.
        Screens.waitFor(() -> map[0] != null && map[0].getMarkers().size() == 2);
        return map[0];
    }

    @Test
    public void liveTrackingFollowsATappedBus() {
        AppPrefs prefs = Screens.loggedIn("501", "9876543210", "green123");
        ActivityController<LiveTracking> controller = Robolectric.buildActivity(LiveTracking.class).setup();
        LiveTracking screen = controller.get();
        GoogleMap map = mapOf(screen);
        assertEquals(2, map.getMarkers().size());

        // Tapping a bus must draw its track as one polyline and open the tooltip with its number,
        // driver and children.
        map.tapMarker(map.getMarkers().get(0));
        assertTrue(Screens.waitFor(() -> map.getPolylines().size() == 1));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.layToolTip).getVisibility());
        assertEquals("GJ01AB1234", text(screen, R.id.tv_vehicle_no));
        assertTrue(text(screen, R.id.tv_driver_name_time).startsWith("Mahesh Kumar | "));
        ListView children = screen.findViewById(R.id.lv_child);
        // The rows come from the adapter itself, so both children are checked whether or not the
        // list has laid them out.
        View first = children.getAdapter().getView(0, null, children);
        View second = children.getAdapter().getView(1, null, children);
        assertEquals("Aarav Patel", text(first, R.id.tv_child_name));
        assertEquals("Present", text(first, R.id.ch_abs_pres));
        assertEquals("Diya Patel", text(second, R.id.tv_child_name));
        assertEquals("Absent", text(second, R.id.ch_abs_pres));
        String address = text(screen, R.id.tv_address);

        // Ten seconds of main-looper time bring a fresh position. A second polyline appears and
        // the address text changes. The new segment starts exactly where the previous one ended,
        // so the track is continuous.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertTrue(Screens.waitFor(() -> map.getPolylines().size() == 2));
        assertFalse(address.equals(text(screen, R.id.tv_address)));
        LatLng end = map.getPolylines().get(0).getPoints().get(1);
        assertEquals(end, map.getPolylines().get(1).getPoints().get(0));

        // Tapping empty map closes the tooltip and clears every polyline.
        map.tapMap(new LatLng(0, 0));
        assertEquals(View.INVISIBLE, screen.findViewById(R.id.layToolTip).getVisibility());
        assertEquals(0, map.getPolylines().size());

        ((Spinner) screen.findViewById(R.id.sp_map_type)).setSelection(2);
        // Position 2 of the map-type spinner is saved in the preferences and applied to the map as
        // the satellite type.
        assertTrue(Screens.waitFor(() -> prefs.getMapTypePosition() == 2));
        assertEquals(GoogleMap.MAP_TYPE_SATELLITE, map.getMapType());

        // The screen is paused, resumed, paused again and stopped, and the log is cleared. Ten
        // more seconds must then produce no log under the tag Tick, so no timed update outlives
        // the stopped screen.
        controller.pause().resume().pause().stop();
        ShadowLog.reset();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertTrue(ShadowLog.getLogsForTag("Tick").isEmpty());
    }

    @Test
    public void logOutReturnsToLoginAndDeActivateToActivation() {
        Screens.loggedIn("501", "9876543210", "green123");
        LiveTracking screen = Robolectric.buildActivity(LiveTracking.class).setup().get();
        mapOf(screen);
        // Log out asks for confirmation. OK leads back to login and ends the session, but the
        // activation is kept.
        screen.findViewById(R.id.btn_log_out).performClick();
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals(LoginActivity.class.getName(), Screens.startedName());
        AppPrefs prefs = new AppPrefs(app);
        assertFalse(prefs.isLoggedIn());
        assertTrue(prefs.hasActivationKey());

        // Logging in again and choosing de-activate instead also removes the activation, and goes
        // back to the activation screen.
        Screens.loggedIn("501", "9876543210", "green123");
        screen = Robolectric.buildActivity(LiveTracking.class).setup().get();
        mapOf(screen);
        screen.findViewById(R.id.btn_de_active).performClick();
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals(Activation.class.getName(), Screens.startedName());
        assertFalse(prefs.hasActivationKey());
    }

    @Test
    public void aRefusedReLoginLogsOut() {
        AppPrefs prefs = Screens.loggedIn("501", "9876543210", "green123");
        // The screen is built and fully destroyed, and then the stored password is changed to one
        // the server refuses.
        Robolectric.buildActivity(LiveTracking.class).setup().pause().stop().destroy();
        Screens.loggedIn("501", "9876543210", "changed-on-the-server");
        // Half an hour of idle time with no screen open must not log the user out: assertFalse
        // expects the wait to give up while isLoggedIn still holds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(30));
        assertFalse(Screens.waitFor(() -> !prefs.isLoggedIn()));

        // The stored login is checked again only when live tracking opens. The refusal shows the
        // toast, clears the session and returns to login.
        Robolectric.buildActivity(LiveTracking.class).setup();
        assertEquals(LoginActivity.class.getName(), Screens.startedName());
        assertTrue(toastIs("Invalid mobile number or password"));
        assertFalse(new AppPrefs(app).isLoggedIn());
    }

    @Test
    public void driverInfoShowsTheBusDriver() {
        Screens.loggedIn("501", "9876543210", "green123");
        // The vehicle id travels in the intent extra vehicleId. For 7, the stub answers with a
        // driver whose details fill every field.
        DriverInfoActivity screen = Robolectric.buildActivity(DriverInfoActivity.class,
                new Intent(app, DriverInfoActivity.class).putExtra("vehicleId", 7)).setup().get();
        assertTrue(Screens.waitFor(() -> text(screen, R.id.txtDriverName).equals("Mahesh Kumar")));
        assertEquals("GJ01 20150012345", text(screen, R.id.txtLicenceNo));
        assertEquals("12 year(s)", text(screen, R.id.txtExp));
        assertEquals("9898012345", text(screen, R.id.txtMobno));

        // For vehicle 9 the stub has no mobile number, so the field shows -- and the call menu
        // item only shows a toast.
        DriverInfoActivity noNumber = Robolectric.buildActivity(DriverInfoActivity.class,
                new Intent(app, DriverInfoActivity.class).putExtra("vehicleId", 9)).setup().get();
        assertTrue(Screens.waitFor(() -> text(noNumber, R.id.txtDriverName).equals("Harish Shah")));
        assertEquals("--", text(noNumber, R.id.txtMobno));
        shadowOf(noNumber).clickMenuItem(R.id.call);
        assertTrue(toastIs("Mobile number is not available"));
    }

    @Test
    public void parentProfileShowsParentsChildrenAndTrips() {
        Screens.loggedIn("501", "9876543210", "green123");
        ParentProfile screen = Robolectric.buildActivity(ParentProfile.class).setup().get();
        RecyclerView parents = screen.findViewById(R.id.rv_parent);
        RecyclerView children = screen.findViewById(R.id.recycler_view);
        // Waits for both lists to be filled from the server: two parents and at least one child.
        assertTrue(Screens.waitFor(() -> parents.getChildCount() == 2 && children.getChildCount() > 0));
        assertEquals("Ravi Patel", text(parents.getChildAt(0), R.id.tv_name));
        assertEquals("Father", text(parents.getChildAt(0), R.id.tv_relation));
        assertEquals("Mother", text(parents.getChildAt(1), R.id.tv_relation));
        View aarav = children.getChildAt(0);
        assertEquals("Aarav Patel", text(aarav, R.id.tv_child_name));
        assertEquals("GR-1021", text(aarav, R.id.tv_gr_no));
        android.view.ViewGroup trips = aarav.findViewById(R.id.panel_trip_info);
        // Each child row holds one inflated view per trip inside panel_trip_info. This child has
        // two trips: the first shows its pickup panel and the second its drop panel.
        assertEquals(2, trips.getChildCount());
        // The bus line joins the bus number and the driver's name with a spaced dash.
        assertEquals("GJ01AB1234 - Mahesh Kumar", text(trips.getChildAt(0), R.id.tv_bus_info));
        assertEquals("07:10", text(trips.getChildAt(0), R.id.tv_pickup_start_time));
        assertEquals(View.VISIBLE, trips.getChildAt(0).findViewById(R.id.panel_pickup_trip).getVisibility());
        assertEquals(View.VISIBLE, trips.getChildAt(1).findViewById(R.id.panel_drop_trip).getVisibility());

        // Rebinding the rows must leave the same two trips, not append another two to the panel.
        children.getAdapter().notifyDataSetChanged();
        shadowOf(Looper.getMainLooper()).idle();
        android.view.ViewGroup rebound = children.getChildAt(0).findViewById(R.id.panel_trip_info);
        assertEquals(2, rebound.getChildCount());
    }

    /**
     * Formats the day a given number of days from today as dd-MM-yyyy, the form the date buttons
     * start with. It uses English so the digits do not depend on the default locale.
     */
    private static String day(int daysFromToday) {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, daysFromToday);
        return new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH).format(day.getTime());
    }

    /** Opens the date-and-time dialog from the button, picks the day and presses OK. */
    private static void pickDay(AlertReport screen, int buttonId, int daysFromToday) {
        screen.findViewById(buttonId).performClick();
        AlertDialog picker = dialog();
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, daysFromToday);
        // The pager creates the date page after the dialog appears, so the test waits for the
        // picker before using it.
        Screens.waitFor(() -> picker.findViewById(R.id.datePicker) != null);
        ((DatePicker) picker.findViewById(R.id.datePicker)).updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH),
                day.get(Calendar.DAY_OF_MONTH));
        picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Returns only once the dialog has closed, so the caller sees the button text the listener
        // has set.
        Screens.waitFor(() -> !picker.isShowing());
    }

    @Test
    public void alertReportListsTheAlertsBetweenTheDates() {
        Screens.loggedIn("501", "9876543210", "green123");
        AlertReport screen = Robolectric.buildActivity(AlertReport.class).setup().get();
        RecyclerView rows = screen.findViewById(R.id.recycler_view);
        // With the screen's own default dates, the stub has one alert.
        assertTrue(Screens.waitFor(() -> rows.getAdapter().getItemCount() == 1 && rows.getChildCount() == 1));
        assertEquals("Speed 62 km/h at Stadium Circle", text(rows.getChildAt(0), R.id.tv_alert_msg));

        // Moving the from-date three days back widens the span, and after apply the stub returns
        // two alerts.
        pickDay(screen, R.id.btn_from_date, -3);
        assertTrue(text(screen, R.id.btn_from_date).startsWith(day(-3)));
        screen.findViewById(R.id.btn_apply).performClick();
        assertTrue(Screens.waitFor(() -> rows.getAdapter().getItemCount() == 2));

        ((EditText) screen.findViewById(R.id.ed_search)).setText("GEOFENCE");
        // The search box filters the loaded rows as the text changes. GEOFENCE leaves one row,
        // while text that matches nothing empties the list and shows the no-match message with the
        // search text.
        assertTrue(Screens.waitFor(() -> rows.getAdapter().getItemCount() == 1));
        ((EditText) screen.findViewById(R.id.ed_search)).setText("zzz");
        assertTrue(Screens.waitFor(() -> text(screen, R.id.tv_no_data).equals("No match found for zzz")));
        assertEquals(0, rows.getAdapter().getItemCount());

        // Nothing listens on port 1 of localhost, and the shared Retrofit instance is dropped so
        // the refresh goes to that address. The failure must stop the spinner and show the error
        // toast.
        new AppPrefs(app).setBaseUrl("http://localhost:1/");
        vts.btrack.api.ApiClient.retrofit = null;
        android.support.v4.widget.SwipeRefreshLayout swipe = screen.findViewById(R.id.swipe_refresh);
        swipe.setRefreshing(true);
        screen.onRefresh();
        assertTrue(Screens.waitFor(() -> !swipe.isRefreshing()));
        assertTrue(toastIs("Oops! Something went wrong. Check the server or your internet connection"));
    }

    @Test
    public void alertReportApplyRefusesABackwardOrTooLongSpan() {
        Screens.loggedIn("501", "9876543210", "green123");
        AlertReport screen = Robolectric.buildActivity(AlertReport.class).setup().get();
        // With the to-date left as the screen sets it, a from-date of tomorrow is refused as
        // backward and one nine days back as longer than seven days. Both toasts appear at once,
        // without waiting for the server.
        pickDay(screen, R.id.btn_from_date, 1);
        screen.findViewById(R.id.btn_apply).performClick();
        assertTrue(toastIs("The to-date must be after the from-date"));
        pickDay(screen, R.id.btn_from_date, -9);
        screen.findViewById(R.id.btn_apply).performClick();
        assertTrue(toastIs("The dates may not be more than 7 days apart"));
    }

    private void push(String title, String body) {
        // Each call builds a new receiver service and passes it a data message carrying a title
        // and a body, the way a push arrives.
        FirebaseMessegingReceiver receiver = Robolectric.buildService(FirebaseMessegingReceiver.class).create().get();
        receiver.onMessageReceived(new RemoteMessage.Builder("school").addData("title", title).addData("body", body).build());
    }

    @Test
    public void notificationsScreenListsDeletesOneAndDeletesAll() {
        Screens.loggedIn("501", "9876543210", "green123");
        push("GJ01AB1234", "Bus reached the school");
        push("GJ01CD5678", "Bus left the depot");
        NotificationActivity screen = Robolectric.buildActivity(NotificationActivity.class).setup().get();
        RecyclerView rows = screen.findViewById(R.id.recycler_view);
        assertTrue(Screens.waitFor(() -> rows.getChildCount() == 2));
        // The newest push is listed first, so the second one pushed is in the top row.
        assertEquals("GJ01CD5678", text(rows.getChildAt(0), R.id.tv_vehicle_no));

        View delete = rows.getChildAt(0).findViewById(R.id.img_delete);
        // Pressing the same row's delete twice must remove only one notification, from both the
        // cache and the list.
        delete.performClick();
        delete.performClick();
        assertEquals(1, new CacheManager(app).getNotifications().size());
        assertEquals(1, rows.getAdapter().getItemCount());
        assertEquals(View.GONE, screen.findViewById(R.id.tv_no_data).getVisibility());
        assertTrue(Screens.waitFor(() -> rows.getChildCount() == 1));
        rows.getChildAt(0).findViewById(R.id.img_delete).performClick();
        // Removing the last row shows the no-data text.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.tv_no_data).getVisibility());

        // A push that arrives while the screen is open adds its row and hides the no-data text
        // again.
        push("GJ01AB1234", "Bus reached the school");
        assertTrue(Screens.waitFor(() -> rows.getChildCount() == 1));
        assertEquals(View.GONE, screen.findViewById(R.id.tv_no_data).getVisibility());
        // Delete-all asks for confirmation. After OK and one pass of the looper, the cache is
        // empty and the no-data text shows.
        shadowOf(screen).clickMenuItem(R.id.menuDelete);
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, new CacheManager(app).getNotifications().size());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.tv_no_data).getVisibility());
    }

    @Test
    public void permissionsScreenShowsEachStateAndOpensTheAppSettings() {
        // Phone state stays granted from grant(), while fine location is denied here, so the two
        // rows show different icons.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        SettingActivity screen = Robolectric.buildActivity(SettingActivity.class).setup().get();
        RecyclerView rows = screen.findViewById(R.id.rv_permission_list);
        Screens.waitFor(() -> rows.getChildCount() == 2);
        assertEquals("Phone state", text(rows.getChildAt(0), R.id.tv_permission_name));
        android.widget.ImageView granted = rows.getChildAt(0).findViewById(R.id.iv_permission);
        android.widget.ImageView denied = rows.getChildAt(1).findViewById(R.id.iv_permission);
        assertEquals(R.drawable.ic_permission_true, shadowOf(granted.getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.ic_cancel_1, shadowOf(denied.getDrawable()).getCreatedFromResId());
        // Tapping the denied row opens this app's details page in the system settings.
        rows.getChildAt(1).performClick();
        Intent settings = Screens.nextStarted();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:vts.ansschool", settings.getDataString());
    }

    @Test
    public void privacyPolicyLoadsTheUrlSavedAtLogin() {
        // The privacy policy address stored at login is the one the web view loads.
        Screens.loggedIn("501", "9876543210", "green123").setPrivacyPolicyUrl("http://greenvalley.school.example/privacy_policy.html");
        PrivacyPolicyActivity screen = Robolectric.buildActivity(PrivacyPolicyActivity.class).setup().get();
        WebView page = screen.findViewById(R.id.wv_privacyPolicy);
        assertEquals("http://greenvalley.school.example/privacy_policy.html", shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void aPushIsShownKeptAndBroadcastOnlyForALoggedInUserWithNotificationsOn() {
        // The manager is read through its shadow to count the notifications posted.
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        AppPrefs prefs = Screens.loggedIn("501", "9876543210", "green123");
        NotificationActivity screen = Robolectric.buildActivity(NotificationActivity.class).setup().get();
        RecyclerView rows = screen.findViewById(R.id.recycler_view);
        // For a logged-in user with notifications switched on, one push posts one notification,
        // sends a notificationData broadcast and adds a row to the open screen.
        push("GJ01AB1234", "Aarav boarded the bus");
        assertEquals(1, shadowOf(manager).size());
        assertEquals("notificationData", shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0).getAction());
        assertTrue(Screens.waitFor(() -> rows.getChildCount() == 1));
        assertEquals("Aarav boarded the bus", text(rows.getChildAt(0), R.id.tv_alert_msg));

        // Switching notifications off, and later clearing the session while keeping the server,
        // each stop a push. The posted count and the stored notifications both stay at one.
        prefs.setSwitchState(false);
        push("GJ01AB1234", "not shown");
        prefs.setSwitchState(true);
        prefs.clearSessionKeepServer();
        push("GJ01AB1234", "not shown either");
        assertEquals(1, shadowOf(manager).size());
        assertEquals(1, new CacheManager(app).getNotifications().size());
    }
}
