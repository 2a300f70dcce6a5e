/*
 * Looks up the alert row's views by id in the given root view and stores them in an
 * AlertViewHolder's fields. The type view and the imgAlert field use the optional lookup and stay
 * null when the layout lacks their id; the other four use the required lookup, which fails at
 * once. unbind may run only once: it drops the holder reference and nulls every field.
 */
package vts.btrack.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import vts.ansschool.R;

public class AlertReportAdapter$AlertViewHolder_ViewBinding implements Unbinder {
    private AlertReportAdapter.AlertViewHolder target;

    public AlertReportAdapter$AlertViewHolder_ViewBinding(AlertReportAdapter.AlertViewHolder target, View source) {
        this.target = target;
        // Optional, so bindAlert checks this field for null before setting its text.
        target.tvAlertType = Utils.findOptionalViewAsType(source, R.id.tv_alert_type, "field 'tvAlertType'", TextView.class);
        target.tvAlertMsg = Utils.findRequiredViewAsType(source, R.id.tv_alert_msg, "field 'tvAlertMsg'", TextView.class);
        target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
        target.tvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tvDate'", TextView.class);
        target.tvVehicleNo = Utils.findRequiredViewAsType(source, R.id.tv_vehicle_no, "field 'tvVehicleNo'", TextView.class);
        target.imgAlert = Utils.findOptionalViewAsType(source, R.id.img_delete, "field 'imgAlert'", TextView.class);
    }

    @Override
    public void unbind() {
        AlertReportAdapter.AlertViewHolder target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing the reference first makes any later unbind hit the check above.
        this.target = null;
        target.tvAlertType = null;
        target.tvAlertMsg = null;
        target.tvTime = null;
        target.tvDate = null;
        target.tvVehicleNo = null;
        target.imgAlert = null;
    }
}
