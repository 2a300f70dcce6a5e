/*
 * Lists the phone-state and location permissions with their current grant status, and sends the
 * user to the app's system settings when one is tapped. onResume reapplies the saved language,
 * rebuilds the items and hands them to PermissionAdapter, so returning from the settings screen
 * shows any change.
 */
package vts.btrack.main;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;

import vts.ansschool.R;
import vts.btrack.adapter.PermissionAdapter;
import vts.btrack.model.PermissionItem;
import vts.btrack.widget.BaseActivity;

public class SettingActivity extends BaseActivity implements PermissionAdapter.OnPermissionClickListener {

    @BindView(R.id.rv_permission_list)
    RecyclerView rvPermissionList;

    public PermissionAdapter permissionAdapter;
    ArrayList<PermissionItem> permissionItems;


    /**
     * Whichever item is tapped, the same app details page in system settings opens after the
     * adapter is given the position.
     */
    @Override
    public void onItemClick(int position) {

        permissionAdapter.getPermission(position);
        openAppSettings();
    }

    /**
     * Empties the given list and refills it in a fixed order, phone state then location, each with
     * its checkSelfPermission result of PERMISSION_GRANTED or PERMISSION_DENIED.
     */
    public void populatePermissions(ArrayList<PermissionItem> items) {
        if (items.size() >= 0) {
            items.clear();
        }
        items.add(new PermissionItem(getResources().getString(R.string.read_phone_state), android.support.v4.content.ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE), getResources().getString(R.string.read_phone_description)));
        items.add(new PermissionItem(getResources().getString(R.string.location), android.support.v4.content.ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION), getResources().getString(R.string.access_fine_location_short_description)));


    }

    //Open the app's settings screen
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
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        ButterKnife.bind(this);
        setupToolbar();
        showBackButton();
        permissionItems = new ArrayList<>();
        permissionAdapter = new PermissionAdapter(this, this);
        rvPermissionList.setLayoutManager(new LinearLayoutManager(this));
        rvPermissionList.setAdapter(permissionAdapter);
    }

    /**
     * Runs on first show and on every return, so the title and the statuses follow the current
     * language and grants.
     */
    @Override
    protected void onResume() {
        super.onResume();
        language = getPrefs().getAppLanguage();

        applyLanguage();
        Log.e("lng:", getPrefs().getAppLanguage());


        setActionBarTitle(getResources().getString(R.string.permission));
        populatePermissions(permissionItems);
        permissionAdapter.setPermissions(permissionItems);
    }
}
