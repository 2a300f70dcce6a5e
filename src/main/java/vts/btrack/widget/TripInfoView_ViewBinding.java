/*
 * Fills each of TripInfoView's view fields by looking up its id in the given source view and
 * checking its type, and unbind clears those fields again. The target is held until unbind, which
 * may run once; a second call throws IllegalStateException.
 */
package vts.btrack.widget;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import vts.ansschool.R;

public class TripInfoView_ViewBinding implements Unbinder {
  private TripInfoView target;

  /**
   * Each lookup is required: a missing id or a wrong view type throws here with the quoted field
   * name, rather than leaving a null field.
   */
  public TripInfoView_ViewBinding(TripInfoView target, View source) {
    this.target = target;

    target.tvBusInfo = Utils.findRequiredViewAsType(source, R.id.tv_bus_info, "field 'tvBusInfo'", TextView.class);
    target.tvPickupStartTime = Utils.findRequiredViewAsType(source, R.id.tv_pickup_start_time, "field 'tvPickupStartTime'", TextView.class);
    target.tvPickupEndTime = Utils.findRequiredViewAsType(source, R.id.tv_pickup_end_time, "field 'tvPickupEndTime'", TextView.class);
    target.panelPickupTrip = Utils.findRequiredViewAsType(source, R.id.panel_pickup_trip, "field 'panelPickupTrip'", LinearLayout.class);
    target.tvDropStartTime = Utils.findRequiredViewAsType(source, R.id.tv_drop_start_time, "field 'tvDropStartTime'", TextView.class);
    target.tvDropEndTime = Utils.findRequiredViewAsType(source, R.id.tv_drop_end_time, "field 'tvDropEndTime'", TextView.class);
    target.panelDropTrip = Utils.findRequiredViewAsType(source, R.id.panel_drop_trip, "field 'panelDropTrip'", LinearLayout.class);
    // line is kept as a plain View, so no type check is made.
    target.line = Utils.findRequiredView(source, R.id.line, "field 'line'");
    target.tvLocation = Utils.findRequiredViewAsType(source, R.id.tv_location, "field 'tvLocation'", TextView.class);
    target.tvTripName = Utils.findRequiredViewAsType(source, R.id.tv_trip_name, "field 'tvTripName'", TextView.class);
  }

  @Override
  public void unbind() {
    TripInfoView target = this.target;
    // Guards against a second unbind. The target is cleared first, so any later call hits this
    // check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvBusInfo = null;
    target.tvPickupStartTime = null;
    target.tvPickupEndTime = null;
    target.panelPickupTrip = null;
    target.tvDropStartTime = null;
    target.tvDropEndTime = null;
    target.panelDropTrip = null;
    target.line = null;
    target.tvLocation = null;
    target.tvTripName = null;
  }
}
