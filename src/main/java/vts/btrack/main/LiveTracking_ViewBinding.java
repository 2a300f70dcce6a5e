/*
 * Binds LiveTracking's views and click handlers in the ButterKnife style and undoes both in
 * unbind. The constructor looks up each view by id under source, assigns it to the matching target
 * field and keeps a private reference to every view that gets a listener. ButterKnife's Utils
 * throws if a required view is missing or of the wrong type. Clicks go through
 * DebouncingOnClickListener to the target's onViewClicked methods, and the switch forwards its
 * checked state to onNotificationCheck. unbind may run only once.
 */
package vts.btrack.main;

import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import vts.ansschool.R;

public class LiveTracking_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and cleared by unbind; null afterwards marks the binding as used up.
     */
    private LiveTracking target;

    /**
     * References to the views that received listeners, kept so unbind can detach them after the
     * target's fields are nulled.
     */
    private View viewFabClose;
    private View viewPanelMore;
    private View viewSwNotification;
    private View viewBtnParent;
    private View viewBtnAlertReport;
    private View viewBtnPrivacyPolicy;
    private View viewBtnLogOut;
    private View viewBtnDeActive;
    private View viewBtnPermission;

    public LiveTracking_ViewBinding(LiveTracking target, View source) {
        this.target = target;

        View view;
        // Views without listeners are only looked up, cast and assigned.
        target.tvDriverNameTime = Utils.findRequiredViewAsType(source, R.id.tv_driver_name_time, "field 'tvDriverNameTime'", TextView.class);
        target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'tvAddress'", TextView.class);
        target.lvChild = Utils.findRequiredViewAsType(source, R.id.lv_child, "field 'lvChild'", ListView.class);
        target.tvVehicleNo = Utils.findRequiredViewAsType(source, R.id.tv_vehicle_no, "field 'tvVehicleNo'", TextView.class);
        // The description string goes into the exception raised when the id is absent or the cast
        // fails.
        view = Utils.findRequiredView(source, R.id.fab_close, "field 'fabClose' and method 'onViewClicked'");
        target.fabClose = Utils.castView(view, R.id.fab_close, "field 'fabClose'", FloatingActionButton.class);
        viewFabClose = view;
        // DebouncingOnClickListener ignores further clicks until the main thread re-enables it, so
        // a rapid double tap fires once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // fab_close calls the no-argument onViewClicked, while the buttons below pass the
                // clicked view.
                target.onViewClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.panel_more, "field 'panelMore' and method 'onClickedPanelMore'");
        target.panelMore = Utils.castView(view, R.id.panel_more, "field 'panelMore'", LinearLayout.class);
        viewPanelMore = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickedPanelMore();
            }
        });
        view = Utils.findRequiredView(source, R.id.sw_notification, "field 'swNotification' and method 'onNotificationCheck'");
        target.swNotification = Utils.castView(view, R.id.sw_notification, "field 'swNotification'", SwitchCompat.class);
        viewSwNotification = view;
        ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton p0, boolean p1) {
                target.onNotificationCheck(p0, p1);
            }
        });
        // The five buttons below all call onViewClicked(View), each passing itself as p0.
        view = Utils.findRequiredView(source, R.id.btn_parent, "field 'btnParent' and method 'onViewClicked'");
        target.btnParent = Utils.castView(view, R.id.btn_parent, "field 'btnParent'", Button.class);
        viewBtnParent = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_alert_report, "field 'btnAlertReport' and method 'onViewClicked'");
        target.btnAlertReport = Utils.castView(view, R.id.btn_alert_report, "field 'btnAlertReport'", Button.class);
        viewBtnAlertReport = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_privacy_policy, "field 'btnPrivacyPolicy' and method 'onViewClicked'");
        target.btnPrivacyPolicy = Utils.castView(view, R.id.btn_privacy_policy, "field 'btnPrivacyPolicy'", Button.class);
        viewBtnPrivacyPolicy = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_log_out, "field 'btnLogOut' and method 'onViewClicked'");
        target.btnLogOut = Utils.castView(view, R.id.btn_log_out, "field 'btnLogOut'", Button.class);
        viewBtnLogOut = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_de_active, "field 'btnDeActive' and method 'onViewClicked'");
        target.btnDeActive = Utils.castView(view, R.id.btn_de_active, "field 'btnDeActive'", Button.class);
        viewBtnDeActive = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.tvVersion = Utils.findRequiredViewAsType(source, R.id.tv_version, "field 'tvVersion'", TextView.class);
        // btn_permission is bound only for its click; LiveTracking has no field for it, so only
        // viewBtnPermission refers to it.
        view = Utils.findRequiredView(source, R.id.btn_permission, "method 'onViewClicked'");
        viewBtnPermission = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind() {
        LiveTracking target = this.target;
        // A second unbind throws, because the first one nulled target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After unbind the target no longer holds these views, and code reading the fields gets
        // null.
        target.tvDriverNameTime = null;
        target.tvAddress = null;
        target.lvChild = null;
        target.tvVehicleNo = null;
        target.fabClose = null;
        target.panelMore = null;
        target.swNotification = null;
        target.btnParent = null;
        target.btnAlertReport = null;
        target.btnPrivacyPolicy = null;
        target.btnLogOut = null;
        target.btnDeActive = null;
        target.tvVersion = null;

        // Removing the listeners drops their captured target reference, since each anonymous
        // listener holds the constructor's target parameter.
        viewFabClose.setOnClickListener(null);
        viewFabClose = null;
        viewPanelMore.setOnClickListener(null);
        viewPanelMore = null;
        ((CompoundButton) viewSwNotification).setOnCheckedChangeListener(null);
        viewSwNotification = null;
        viewBtnParent.setOnClickListener(null);
        viewBtnParent = null;
        viewBtnAlertReport.setOnClickListener(null);
        viewBtnAlertReport = null;
        viewBtnPrivacyPolicy.setOnClickListener(null);
        viewBtnPrivacyPolicy = null;
        viewBtnLogOut.setOnClickListener(null);
        viewBtnLogOut = null;
        viewBtnDeActive.setOnClickListener(null);
        viewBtnDeActive = null;
        viewBtnPermission.setOnClickListener(null);
        viewBtnPermission = null;
    }
}
