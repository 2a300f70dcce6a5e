/*
 * Lists notifications stored locally by CacheManager in a RecyclerView. The list is reloaded from
 * the store on create, on swipe refresh, after delete-all, and whenever a "notificationData"
 * broadcast arrives while the screen is resumed. Single rows are deleted through the adapter's
 * callback, and the whole store is deleted through a reused confirmation dialog. A toolbar switch
 * saves the on/off preference. When the launching intent marks the screen as opened from the
 * notification bar, leaving by back or home also opens LiveTracking.
 */
package vts.btrack.notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;

import vts.ansschool.R;
import vts.btrack.adapter.NotificationAdapter;
import vts.btrack.db.CacheManager;
import vts.btrack.main.LiveTracking;
import vts.btrack.model.AlertItem;
import vts.btrack.widget.BaseActivity;

public class NotificationActivity extends BaseActivity
        implements SwipeRefreshLayout.OnRefreshListener, CompoundButton.OnCheckedChangeListener, NotificationAdapter.OnDeleteListener {
    @BindView(R.id.recycler_view)
    RecyclerView rvNotification;
    @BindView(R.id.tv_no_data)
    TextView tvNoData;
    @BindView(R.id.swipe_refresh)
    SwipeRefreshLayout swipeRefresh;
    @BindView(R.id.panel_date_time)
    LinearLayout panelDateTime;
    @BindView(R.id.panel_search)
    LinearLayout panelSearch;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    /**
     * Created once at the end of onCreate and reused, so each showDeleteConfirmation call sets its
     * title, message and buttons again.
     */
    android.support.v7.app.AlertDialog dialog;
    private boolean openFromNotificationBar;
    private NotificationAdapter adapter;
    private ArrayList<AlertItem> notifications;
    private CacheManager notificationStore;
    /**
     * Registered in onResume and unregistered in onPause, so broadcasts only reload the list while
     * the screen is in front. Reload errors are printed, not thrown, so a bad broadcast cannot
     * crash the screen.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                reloadNotifications();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * The adapter is emptied first, and then the field is replaced by a fresh list from the store.
     * The field must not be null here, so onCreate sets it before the first call.
     */
    private void reloadNotifications() {
        adapter.clearNotifications();
        notifications.clear();
        notifications = notificationStore.getNotifications();
        adapter.setNotifications(notifications);
        updateEmptyView();
    }

    private void updateEmptyView() {
        // Empty text shows exactly when the adapter holds no rows.
        tvNoData.setVisibility(adapter.getItemCount() > 0 ? View.GONE : View.VISIBLE);
    }

    private void openLiveTrackingIfNeeded() {
        if (openFromNotificationBar) {
            openActivity(LiveTracking.class);
        }
    }

    /**
     * The stored record is deleted by the id of the row at position; the adapter removes the row
     * after this call, so the empty view follows the count without it.
     */
    @Override
    public void onDelete(int position) {
        AlertItem item = adapter.getItem(position);
        notificationStore.deleteNotification(item.getId());
        // The row is still counted at this point. With two rows, 2 > 1 keeps the list visible;
        // with one row, 1 is not > 1, so the empty text shows once it is gone.
        tvNoData.setVisibility(adapter.getItemCount() > 1 ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onRefresh() {
        reloadNotifications();
        // The reload is synchronous, so the spinner can be stopped straight away.
        swipeRefresh.setRefreshing(false);
    }

    public void showDeleteConfirmation() {
        dialog.setTitle(getString(R.string.delete_record));
        dialog.setMessage(getString(R.string.are_you_sure_you_want_to_delete_all_notification));
        dialog.setButton(DialogInterface.BUTTON_NEGATIVE, getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });

        // Deleting in the store and then reloading makes the list and the empty text both reflect
        // the now-empty store.
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                notificationStore.deleteAll();
                reloadNotifications();
            }
        });
        dialog.show();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The flag is read from the launching intent, so back from a notification-bar launch lands
        // on LiveTracking rather than on nothing.
        openLiveTrackingIfNeeded();
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The same preference sets the switch's initial state when the menu is built.
        getPrefs().setSwitchState(isChecked);
        showMessage(getString(isChecked ? R.string.notification_on : R.string.notification_off));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alerts);
        ButterKnife.bind(this);
        setupToolbar();
        showBackButton();
        setActionBarTitle(getString(R.string.notification));
        panelDateTime.setVisibility(View.GONE);
        panelSearch.setVisibility(View.GONE);
        // The activity is passed twice: once as context and once as the delete listener that
        // receives row removals.
        adapter = new NotificationAdapter(this, this);

        rvNotification.setLayoutManager(new LinearLayoutManager(this));
        rvNotification.setAdapter(adapter);
        rvNotification.setHasFixedSize(true);
        rvNotification.setPadding(0, 10, 0, 0);
        notificationStore = new CacheManager(this);
        notifications = new ArrayList<>();
        tvNoData.setText(getString(R.string.no_new_notification));
        // Read once here; both back and home depend on it.
        openFromNotificationBar = getIntent().getBooleanExtra("openFromNotificationBar", false);
        swipeRefresh.setOnRefreshListener(this);
        // Runs after the store, list and adapter exist, because reloadNotifications uses all
        // three.
        reloadNotifications();
        // Created last. It is only used from the menu, which appears after onCreate.
        dialog = new android.support.v7.app.AlertDialog.Builder(this).create();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_notification, menu);
        MenuItem item = menu.findItem(R.id.switchNotification);
        SwitchCompat sNotification = (SwitchCompat) item.getActionView();
        // The switch reflects the stored state before the listener is attached, so setting it here
        // does not save it again or show a message.
        sNotification.setChecked(getPrefs().getSwitchState());
        sNotification.setOnCheckedChangeListener(this);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menuDelete:
                // The confirmation appears only when there is something to delete; otherwise a
                // short message says so.
                if (adapter.getItemCount() > 0) {
                    showDeleteConfirmation();
                } else {
                    showMessage(getString(R.string.no_notification));
                }
                break;
            case android.R.id.home:
                // Home opens LiveTracking if needed, then finishes with a slide-out animation.
                openLiveTrackingIfNeeded();
                finish();
                overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
                break;

        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
        try {
            unregisterReceiver(receiver);
        } catch (IllegalArgumentException e) {
            // the receiver is not registered
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Matches only the "notificationData" action. It is registered on each resume to pair with
        // the unregister in onPause.
        registerReceiver(receiver, new IntentFilter("notificationData"));
    }

}
