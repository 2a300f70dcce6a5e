/*
 * A trip summary row that inflates its layout into itself, binds the child views, and fills them
 * from a trip record through setTripData. Bus info is the bus number, plus " - detail" when a
 * detail exists. The trip type decides which of the pickup and drop panels are made visible, and
 * hideLine removes the divider.
 */
package vts.btrack.widget;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import vts.ansschool.R;
import vts.btrack.model.TripData;

public class TripInfoView extends LinearLayout {

    @BindView(R.id.tv_location)
    TextView tvLocation;
    @BindView(R.id.tv_bus_info)
    TextView tvBusInfo;
    @BindView(R.id.tv_pickup_start_time)
    TextView tvPickupStartTime;
    @BindView(R.id.tv_pickup_end_time)
    TextView tvPickupEndTime;
    @BindView(R.id.panel_pickup_trip)
    LinearLayout panelPickupTrip;
    @BindView(R.id.tv_drop_start_time)
    TextView tvDropStartTime;
    @BindView(R.id.tv_drop_end_time)
    TextView tvDropEndTime;
    @BindView(R.id.panel_drop_trip)
    LinearLayout panelDropTrip;
    @BindView(R.id.line)
    View line;
    @BindView(R.id.tv_trip_name)
    TextView tvTripName;

    public TripInfoView(Context context) {
        super(context);

        // Inflating with this as the root attaches the layout to this view. The binding must
        // follow, so the fields are non-null before any setter runs.
        View rootView = View.inflate(context, R.layout.lay_trip_info, this);
        ButterKnife.bind(this, rootView);
    }

    public void hideLine() {
        line.setVisibility(GONE);
    }

    public void setTripData(TripData data) {
        // An empty detail leaves just the bus number, e.g. "12" rather than "12 - "; a detail of
        // "AC" gives "12 - AC".
        String detail = data.getBusDetail();

        if (!detail.equals("")) {
            detail = " - " + detail;
        }

        tvLocation.setText(data.getLocation());
        tvBusInfo.setText(data.getBusNumber() + detail);
        tvPickupStartTime.setText(data.getPickupStartTime());
        tvPickupEndTime.setText(data.getPickupEndTime());
        tvDropStartTime.setText(data.getDropStartTime());
        tvDropEndTime.setText(data.getDropEndTime());
        tvTripName.setText(data.getTripName());

        // Panels are only made visible here, never hidden, so their starting visibility comes from
        // the layout. "Pickup" shows one panel, "Drop" shows the other, and any other type,
        // including "Pickup and Drop", shows both.
        switch (data.getTripType()) {
            case "Pickup":
                panelPickupTrip.setVisibility(VISIBLE);
                break;
            case "Drop":
                panelDropTrip.setVisibility(VISIBLE);
                break;
            default:
                panelPickupTrip.setVisibility(VISIBLE);
                panelDropTrip.setVisibility(VISIBLE);
                break;
        }
        Log.e("TRIP_TYPE", data.getTripType());
        if (data.getTripType().equals("Pickup and Drop")) {
            panelDropTrip.setVisibility(VISIBLE);
        }
    }
}
