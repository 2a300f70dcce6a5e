/*
 * Looks up the notification row's six views by id in the given root view and stores them in a
 * MyViewHolder's fields. Every lookup is required, so a layout missing any of those ids fails when
 * the holder is created rather than leaving a null field. unbind drops the holder reference first
 * and then nulls every field, so a second unbind throws IllegalStateException.
 */
package vts.btrack.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import vts.ansschool.R;

public class NotificationAdapter$MyViewHolder_ViewBinding implements Unbinder {
    private NotificationAdapter.MyViewHolder target;

    public NotificationAdapter$MyViewHolder_ViewBinding(NotificationAdapter.MyViewHolder target, View source) {
        this.target = target;
        target.tvAlertMsg = Utils.findRequiredViewAsType(source, R.id.tv_alert_msg, "field 'tvAlertMsg'", TextView.class);
        target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
        target.tvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tvDate'", TextView.class);
        target.tvVehicleNo = Utils.findRequiredViewAsType(source, R.id.tv_vehicle_no, "field 'tvVehicleNo'", TextView.class);
        // Bound as a plain ViewGroup; bindNotification only switches its visibility.
        target.panelDateTime = Utils.findRequiredViewAsType(source, R.id.panel_date_time, "field 'panelDateTime'", ViewGroup.class);
        target.imgDelete = Utils.findRequiredViewAsType(source, R.id.img_delete, "field 'imgDelete'", ImageView.class);
    }

    @Override
    public void unbind() {
        NotificationAdapter.MyViewHolder target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.tvAlertMsg = null;
        target.tvTime = null;
        target.tvDate = null;
        target.tvVehicleNo = null;
        target.panelDateTime = null;
        target.imgDelete = null;
    }
}
