/*
 * Fetches an alert report for the stored parent id over a chosen date range and shows it as a
 * filterable list. Each JSON entry becomes an AlertItem whose text joins the comment and the
 * location. The range defaults to midnight today through now. The date pickers change it, and
 * Apply refetches only when the end is not before the start and the span is at most seven whole
 * days. Typing in the search field filters the adapter and shows a highlighted no-match message.
 * Each resume resets the dates, cancels all notifications and refetches; swipe refresh also
 * refetches.
 */
package vts.btrack.report;

import android.app.NotificationManager;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.Spannable;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import vts.ansschool.R;
import vts.btrack.adapter.AlertReportAdapter;
import vts.btrack.api.ApiResponse;
import vts.btrack.main.LiveTracking;
import vts.btrack.model.AlertItem;
import vts.btrack.widget.BaseActivity;
import vts.btrack.widget.slideDatePicker.DateSetListener;
import vts.btrack.widget.slideDatePicker.SlideDatePicker.DatePickerBuilder;

public class AlertReport extends BaseActivity
        implements SwipeRefreshLayout.OnRefreshListener, TextWatcher {
    private AlertReportAdapter adapter;
    /**
     * Reused across responses: it is cleared before each refill and then handed to the adapter.
     */
    private ArrayList<AlertItem> alerts;
    @BindView(R.id.recycler_view)
    RecyclerView rvAlerts;
    @BindView(R.id.btn_from_date)
    Button btnFromDate;
    @BindView(R.id.btn_to_date)
    Button btnToDate;
    @BindView(R.id.btn_apply)
    Button btnApply;
    @BindView(R.id.ed_search)
    EditText edSearch;
    @BindView(R.id.progress_bar)
    ProgressBar progressBar;
    @BindView(R.id.tv_no_data)
    TextView tvNoData;
    @BindView(R.id.swipe_refresh)
    SwipeRefreshLayout swipeRefresh;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    /**
     * Both calendars are shared by the pickers, the request formatting and the Apply range check.
     */
    private Calendar fromDate;
    private Calendar toDate;
    private SimpleDateFormat dateFormat;
    private SimpleDateFormat displayDateFormat;
    private FromDateSetter fromDateSetter;
    private ToDateSetter toDateSetter;
    private boolean openFromNotificationBar;
    /**
     * Stores the last typed text so the asynchronous filter callback can build the no-match
     * message.
     */
    private String searchText;

    /**
     * start and end are character indices into text. For example, "No match found for " is 19
     * characters long, so a search for "ab" colours characters 19 to 21 red and bold.
     */
    private void highlightText(String text, int start, int end) {
        Spannable spanText = Spannable.Factory.getInstance().newSpannable(text);
        StyleSpan sspan = new StyleSpan(Typeface.BOLD);
        ForegroundColorSpan fspan = new ForegroundColorSpan(Color.RED);
        spanText.setSpan(fspan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanText.setSpan(sspan, start, end, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        tvNoData.setText(spanText, TextView.BufferType.SPANNABLE);
    }

    /**
     * Resets the range to midnight today through now, so any dates picked earlier are discarded on
     * every resume.
     */
    private void initDates() {
        fromDate = Calendar.getInstance();
        toDate = Calendar.getInstance();
        fromDate.set(Calendar.SECOND, 0);
        fromDate.set(Calendar.MINUTE, 0);
        fromDate.set(Calendar.HOUR_OF_DAY, 0);
        dateFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.ENGLISH);
        // The newline in the pattern puts the date above the time on the button.
        displayDateFormat = new SimpleDateFormat("dd-MM-yyyy \n HH:mm", Locale.ENGLISH);
        btnFromDate.setText(displayDateFormat.format(fromDate.getTime()));
        btnToDate.setText(displayDateFormat.format(toDate.getTime()));
    }

    /**
     * Clearing the search text fires onTextChanged with an empty filter, which hides any no-match
     * text. When offline, only the dialog shows and the current rows stay in place.
     */
    private void refreshAlerts() {
        edSearch.setText("");
        tvNoData.setVisibility(View.INVISIBLE);
        if (isNetworkConnected()) {
            if (adapter != null) {
                adapter.clearAlerts();
            }
            fetchAlertReport();
        } else {
            showNoInternetDialog();
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onRefresh() {
        refreshAlerts();
    }

    /**
     * The range is sent at second precision in dd-MM-yyyy HH:mm:ss, together with the action name
     * and the parent id. The result arrives asynchronously in the callback.
     */
    public void fetchAlertReport() {
        showProgress(true);
        String fromDateStr = dateFormat.format(fromDate.getTime());
        String toDateStr = dateFormat.format(toDate.getTime());

        getApiService().getAlertReport("getSchoolAlertReport", getPrefs().getParentId(), fromDateStr, toDateStr).enqueue(new Callback<ApiResponse>() {
            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                showProgress(false);
                final ApiResponse resp = response.body();
                // Only a non-null body changes the list or stops the swipe spinner.
                if (resp != null) {
                    edSearch.setEnabled(true);
                    if (swipeRefresh.isRefreshing()) {
                        swipeRefresh.setRefreshing(false);
                    }
                    // Clearing before the refill stops repeated fetches from duplicating rows.
                    if (alerts.size() > 0) {
                        alerts.clear();
                    }
                    try {
                        // The adapter receives the rebuilt list only when result is "SUCCESS".
                        if (resp.result.equals("SUCCESS")) {
                            if (resp.data.size() > 0) {
                                tvNoData.setVisibility(View.INVISIBLE);
                                for (int i = 0; i < resp.data.size(); i++) {
                                    JsonObject item = resp.data.get(i);
                                    // Gson's get returns null for a missing key, so getAsString
                                    // throws. The catch below then skips handing the list to the
                                    // adapter.
                                    String vehNo = item.get("vn").getAsString();
                                    String cmt = item.get("cmt").getAsString();
                                    String ct = item.get("ct").getAsString();
                                    String dt = item.get("dt").getAsString();
                                    String tm = item.get("tm").getAsString();
                                    String loc = item.get("loc").getAsString();
                                    // The shown text joins the comment and the location; for
                                    // example, "Overspeed" and "Main Rd" become "Overspeed at Main
                                    // Rd".
                                    alerts.add(new AlertItem(vehNo, cmt+ " at " + loc, ct, dt, tm));
                                }
                            } else {
                                tvNoData.setText(getString(R.string.no_data));
                                tvNoData.setVisibility(View.VISIBLE);
                            }
                            adapter.setAlerts(alerts);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
                // On failure the spinners stop and a message shows, while the previous rows
                // remain.
                showProgress(false);
                swipeRefresh.setRefreshing(false);
                showMessage(getString(R.string.oops_something_wrong_server_internet));
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alerts);
        ButterKnife.bind(this);
        setupToolbar();
        showBackButton();
        setActionBarTitle(getString(R.string.alert_report));
        alerts = new ArrayList<>();

        adapter = new AlertReportAdapter(this);
        rvAlerts.setLayoutManager(new LinearLayoutManager(this));
        rvAlerts.setAdapter(adapter);
        rvAlerts.setHasFixedSize(true);
        // Sets the same defaults as initDates; onResume then resets them again.
        fromDate = Calendar.getInstance(Locale.ENGLISH);
        toDate = Calendar.getInstance(Locale.ENGLISH);
        fromDate.set(Calendar.HOUR_OF_DAY, 0);
        fromDate.set(Calendar.MINUTE, 0);
        fromDate.set(Calendar.SECOND, 0);
        dateFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.ENGLISH);
        displayDateFormat = new SimpleDateFormat("dd-MM-yyyy \n HH:mm", Locale.ENGLISH);
        btnToDate.setText(displayDateFormat.format(toDate.getTime()));
        btnFromDate.setText(displayDateFormat.format(fromDate.getTime()));
        fromDateSetter = new FromDateSetter();
        toDateSetter = new ToDateSetter();
        edSearch.addTextChangedListener(this);
        refreshAlerts();
        // The refresh listener is attached only after the first refresh has been started.
        swipeRefresh.setOnRefreshListener(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case android.R.id.home:
                // From a notification-bar launch, home also opens LiveTracking; the superclass
                // handles the item as well.
                if (openFromNotificationBar) {
                    Intent intent = new Intent(getApplicationContext(), LiveTracking.class);
                    startActivity(intent);
                }
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-read on each resume from the intent that launched the activity.
        openFromNotificationBar = getIntent().getBooleanExtra("openFromNotificationBar", false);
        initDates();
        try {
            // Clears every notification the app is showing each time the report comes to the
            // front. Failures are printed and ignored.
            NotificationManager notificationManager = (NotificationManager) this.getSystemService(NOTIFICATION_SERVICE);
            notificationManager.cancelAll();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (isNetworkConnected()) {
            refreshAlerts();
        } else {
            showNoInternetDialog();
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        searchText = s.toString();
        // Filtering runs asynchronously, and the callback receives the number of matching rows.
        // Zero matches with non-empty text shows the message; anything else hides it.
        adapter.getFilter().filter(s.toString(), new Filter.FilterListener() {
            @Override
            public void onFilterComplete(int count) {
                if (count == 0 && !s.toString().equals("")) {
                    String match = "No match found for ";
                    highlightText(match + searchText, match.length(), match.length() + searchText.length());
                    tvNoData.setVisibility(View.VISIBLE);
                } else {
                    tvNoData.setVisibility(View.INVISIBLE);
                }
            }
        });
    }

    @OnClick({R.id.btn_from_date, R.id.btn_to_date, R.id.btn_apply})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_from_date:
                // The picker opens at the current start date. The chosen date goes to
                // fromDateSetter, and nothing is fetched until Apply.
                new DatePickerBuilder(getSupportFragmentManager())
                        .setListener(fromDateSetter)
                        .setDate(fromDate.getTime())
                        .setMode(2)
                        .setCancelable(true)
                        .setHighlightColor(Color.parseColor("#12243a"))
                        .build()
                        .show();
                break;

            case R.id.btn_to_date:
                new DatePickerBuilder(getSupportFragmentManager())
                        .setListener(toDateSetter)
                        .setDate(toDate.getTime())
                        .setMode(2)
                        .setCancelable(true)
                        .setHighlightColor(Color.parseColor("#12243a"))
                        .build()
                        .show();
                break;

            case R.id.btn_apply:
                // diffHours is negative only when the end lies an hour or more before the start.
                // diffDays uses integer division, so from 00:00 on day 1 to 23:00 on day 8 is 191
                // hours, 191 / 24 = 7, and the range is accepted; ending at 00:00 on day 9 gives
                // 192 hours, 8 days, and it is rejected.
                long startDate = fromDate.getTimeInMillis();
                long endDate = toDate.getTimeInMillis();
                int msgId = 0;
                long diff = (endDate - startDate);
                long diffHours = diff / (60 * 60 * 1000);
                long diffDays = diff / (24 * 60 * 60 * 1000);
                // 6- 5 =1, 5-6 = -1, 5-0 = 5, 0-5 = -5
                if (diffHours < 0) {
                    msgId = R.string.to_date_must_be_greater_than_from_date;
                } else if (diffDays <= 7) {
                    refreshAlerts();
                } else {
                    msgId = R.string.date_difference_not_allowed_more_than_7_day;
                }
                // msgId stays 0 only when the range passed, so only a rejection shows a message.
                if (msgId != 0) showMessage(getString(msgId));
                break;
        }
    }

    /**
     * Writes the picked date into fromDate and onto the button; fetching waits for Apply.
     */
    private class FromDateSetter extends DateSetListener {
        @Override
        public void onDateSelected(Date date) {
            fromDate.setTime(date);
            btnFromDate.setText(displayDateFormat.format(fromDate.getTime()));
        }
    }

    /**
     * Writes the picked date into toDate and onto the button; fetching waits for Apply.
     */
    private class ToDateSetter extends DateSetListener {
        @Override
        public void onDateSelected(Date date) {
            toDate.setTime(date);
            btnToDate.setText(displayDateFormat.format(toDate.getTime()));
        }
    }
}
