/*
 * Turns a bus's reported status, plate label and heading into a map marker bitmap, using
 * getBusStatusIcon to pick the drawable and IconGenerator to render an inflated marker layout.
 */
package vts.btrack.extra;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.maps.android.ui.IconGenerator;

import vts.ansschool.R;

public class BusMarkers {

    public static int getBusStatusIcon(String status){
        // Lowercasing makes the match case-insensitive, e.g. "Running" picks map_bus_running; an
        // unknown or empty status gets the no-data icon, while null throws.
        switch (status.toLowerCase()) {
            case "running":
                return R.drawable.map_bus_running;
            case "stop":
                return R.drawable.map_bus_stop;
            case "idle":
                return R.drawable.map_bus_idle;
            case "inactive":
                return R.drawable.map_bus_inactive;
            default:
                return R.drawable.map_bus_nodata;
        }
    }

    public static Bitmap createMarkerBitmap(Context ctx, String status, String regNo, float bearing){
        IconGenerator iconFactory = new IconGenerator(ctx);
        View markerView = LayoutInflater.from(ctx).inflate(R.layout.lay_marker, null);
        ImageView img = markerView.findViewById(R.id.img_marker);
        TextView label = markerView.findViewById(R.id.tv_label);
        img.setImageResource(BusMarkers.getBusStatusIcon(status));
        // Only the bus image turns; the bearing is rounded to whole degrees, e.g. 89.6 becomes 90,
        // and the label stays upright.
        img.setRotation(Math.round(bearing));
        label.setText(regNo);
        iconFactory.setContentView(markerView);
        // Clearing the generator's default bubble background leaves only the inflated view in the
        // bitmap.
        iconFactory.setBackground((Drawable) null);
        return iconFactory.makeIcon(regNo);
    }

}
