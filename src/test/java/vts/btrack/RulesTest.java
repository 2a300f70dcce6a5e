/*
 * Robolectric tests that each build one app component in a themed context, feed it fixed input and
 * check what it shows or stores: the password field, the parent list, the trip panel, the
 * attendance list, the notification store, the alert filter and the language setting. The helpers
 * laidOut and text turn an adapter or view into readable text. Only the filter test is
 * asynchronous, so it waits through Screens.waitFor.
 */
package vts.btrack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ContextThemeWrapper;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import vts.ansschool.R;
import vts.btrack.adapter.AlertReportAdapter;
import vts.btrack.adapter.AttendanceAdapter;
import vts.btrack.adapter.ParentAdapter;
import vts.btrack.db.CacheManager;
import vts.btrack.extra.AppPrefs;
import vts.btrack.main.SettingActivity;
import vts.btrack.model.AlertItem;
import vts.btrack.model.TripData;
import vts.btrack.widget.PasswordEditText;
import vts.btrack.widget.TripInfoView;

/** The rules and branches the jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {
    /**
     * Wraps the Robolectric application in R.style.AppTheme so that views built here inflate
     * against the app's theme rather than the bare application.
     */
    private final Context context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme);

    /**
     * RecyclerView creates and binds row views only during layout, so the list is measured at
     * exactly 720 by 2000 px and laid out before its children are read; rows that don't fit give
     * fewer children than items.
     */
    private static RecyclerView laidOut(Context context, RecyclerView.Adapter<?> adapter) {
        RecyclerView list = new RecyclerView(context);
        list.setLayoutManager(new LinearLayoutManager(context));
        list.setAdapter(adapter);
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 2000);
        return list;
    }

    /**
     * Casts whatever the id finds, so an id that is missing or not a TextView throws instead of
     * returning text.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void passwordFieldDropsBlockedCharactersTypedOrPastedAndStopsAt25() {
        PasswordEditText field = new PasswordEditText(context);
        field.setText("abc");
        // Appends each of the seven blocked characters one at a time, as typing would, and expects
        // each to be dropped, leaving "abc".
        for (char c : "'\"%&<>\\".toCharArray()) {
            field.append(String.valueOf(c));
        }
        assertEquals("abc", field.getText().toString());
        // setText covers pasted text: the '<' in the middle is removed and the rest is kept.
        field.setText("ab<cd");
        assertEquals("abcd", field.getText().toString());
        // A 30-character text is cut to 25.
        field.setText("abcdefghijklmnopqrstuvwxyz0123");
        assertEquals(25, field.getText().length());
    }

    @Test
    public void parentRelationsGetTheirLabelsIgnoringCaseAndOtherwiseOther() {
        ParentAdapter adapter = new ParentAdapter(context);
        ArrayList<String[]> parents = new ArrayList<>();
        // Mixed case checks that matching ignores case (FATHER becomes Father, aunt becomes Aunt);
        // "cousin" matches no label and shows as Other.
        for (String relation : new String[]{"FATHER", "Grandmother", "aunt", "guardian", "cousin"}) {
            parents.add(new String[]{"name", relation});
        }
        adapter.setParents(parents);
        RecyclerView list = laidOut(context, adapter);
        List<String> labels = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            labels.add(text(list.getChildAt(i), R.id.tv_relation));
        }
        assertEquals(Arrays.asList("Father", "Grandmother", "Aunt", "Guardian", "Other"), labels);
    }

    @Test
    public void tripPanelsFollowTheTripType() {
        // Each case pairs a trip type with a code: "0" is pickup only, "1" is drop only, "2" is
        // both.
        String[][] cases = {{"Pickup", "0"}, {"Drop", "1"}, {"Pickup and Drop", "2"}};
        for (String[] c : cases) {
            TripInfoView view = new TripInfoView(context);
            view.setTripData(new TripData(c[0], "GJ01AB1234", c[1].equals("1") ? "" : "Mahesh Kumar", "07:10", "07:55",
                    "13:30", "14:15", "Gate", "Route A"));
            // The pickup panel shows unless the code is "1" and the drop panel shows unless it is
            // "0", so "2" shows both.
            boolean pickup = !c[1].equals("1"), drop = !c[1].equals("0");
            assertEquals(c[0], pickup ? View.VISIBLE : View.GONE, view.findViewById(R.id.panel_pickup_trip).getVisibility());
            assertEquals(c[0], drop ? View.VISIBLE : View.GONE, view.findViewById(R.id.panel_drop_trip).getVisibility());
            // The Drop case has an empty driver name, and only the plate shows; otherwise the text
            // is "plate - driver".
            assertEquals(c[1].equals("1") ? "GJ01AB1234" : "GJ01AB1234 - Mahesh Kumar", text(view, R.id.tv_bus_info));
        }
    }

    @Test
    public void attendanceCarriesTheRfidFlagFromTheChildBefore() {
        AttendanceAdapter adapter = new AttendanceAdapter(context);
        // A has the RFID flag set, B has no flag, C has an unrecognised BOARDED value and D clears
        // the flag. B inherits A's flag and shows "Absent". C still shows nothing and D, with its
        // flag false, hides the status.
        adapter.loadAttendance("[{\"NAME\":\"A\",\"BOARDED\":\"true\",\"RFID_ATTACHED\":true},"
                + "{\"NAME\":\"B\",\"BOARDED\":\"false\"},"
                + "{\"NAME\":\"C\",\"BOARDED\":\"unknown\"},"
                + "{\"NAME\":\"D\",\"BOARDED\":\"true\",\"RFID_ATTACHED\":false}]");
        // getView needs a parent to inflate rows into; a bare FrameLayout serves.
        ViewGroup parent = new FrameLayout(context);
        View b = adapter.getView(1, null, parent);
        assertEquals(View.VISIBLE, b.findViewById(R.id.ch_abs_pres).getVisibility());
        assertEquals("Absent", text(b, R.id.ch_abs_pres));
        assertEquals(View.INVISIBLE, adapter.getView(2, null, parent).findViewById(R.id.ch_abs_pres).getVisibility());
        assertEquals(View.INVISIBLE, adapter.getView(3, null, parent).findViewById(R.id.ch_abs_pres).getVisibility());
    }

    @Test
    public void storedNotificationsComeNewestFirstAndDeleteByIdOrAll() {
        CacheManager store = new CacheManager(context);
        store.addNotification("BUS-1", "first", "01-12-2026", "07:00:00");
        store.addNotification("BUS-2", "second", "01-12-2026", "07:05:00");
        store.addNotification("BUS-3", "third", "01-12-2026", "07:10:00");
        List<AlertItem> items = store.getNotifications();
        assertEquals("third", items.get(0).getComment());
        assertEquals("", items.get(0).getAlertType());
        // The list is newest first, so it reads third, second, first; deleting index 1 removes
        // "second" and leaves "first" at index 1.
        store.deleteNotification(items.get(1).getId());
        items = store.getNotifications();
        assertEquals(2, items.size());
        assertEquals("first", items.get(1).getComment());
        store.deleteAll();
        assertEquals(0, store.getNotifications().size());
    }

    @Test
    public void alertFilterMatchesTypeVehicleOrCommentAndEmptyRestoresAll() {
        AlertReportAdapter adapter = new AlertReportAdapter(context);
        adapter.setAlerts(new ArrayList<>(Arrays.asList(
                new AlertItem("GJ01AB1234", "Speed 62 km/h", "Overspeed", "18-12-2026", "07:10:00"),
                new AlertItem("GJ01CD5678", "Left the route", "Geofence", "18-12-2026", "07:20:00"),
                new AlertItem(4, "GJ09ZZ0001", "Stored push", "18-12-2026", "07:30:00"))));
        // Traced against the three alerts: "OVERSPEED" matches only the first type, ignoring case;
        // "cd56" matches only the second plate; "push" only the third comment; "gj0" matches all
        // three plates; "nothing" matches none; an empty query brings back all 3.
        String[][] cases = {{"OVERSPEED", "1"}, {"cd56", "1"}, {"push", "1"}, {"gj0", "3"}, {"nothing", "0"}, {"", "3"}};
        for (String[] c : cases) {
            // The filter publishes its result later on the main looper, so the count is polled
            // through waitFor for up to 15 s.
            adapter.getFilter().filter(c[0]);
            assertTrue(c[0], Screens.waitFor(() -> adapter.getItemCount() == Integer.parseInt(c[1])));
        }
    }

    @Test
    public void anUnknownLanguageFallsBackToEnglish() {
        AppPrefs prefs = new AppPrefs(context);
        prefs.setAppLanguage("xx");
        // setup() runs the activity's creation, where the stored language is checked and an
        // unknown code is replaced by "en".
        Robolectric.buildActivity(SettingActivity.class).setup();
        assertEquals("en", prefs.getAppLanguage());
        prefs.setAppLanguage("hi");
        Robolectric.buildActivity(SettingActivity.class).setup();
        assertEquals("hi", prefs.getAppLanguage());
        assertEquals("hi", Locale.getDefault().getLanguage());
    }
}
