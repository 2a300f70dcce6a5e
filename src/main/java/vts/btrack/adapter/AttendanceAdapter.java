/*
 * Turns a JSON array of attendance entries into rows that show each name with a present or absent
 * check box. loadAttendance parses the text into AttendanceRecord items held in one list, and
 * getCount and getView read that list. getView inflates a new row on each call and colors the box
 * by the boarding value. The box shows only for records marked as having RFID attached.
 */
package vts.btrack.adapter;

import android.content.Context;
import android.support.v7.widget.AppCompatCheckBox;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import vts.ansschool.R;
import vts.btrack.model.AttendanceRecord;

public class AttendanceAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<AttendanceRecord> records;

    public AttendanceAdapter(Context context) {
        this.context = context;
        records = new ArrayList<>();
    }

    /**
     * Clears the list and refreshes first, so if the text is not a JSON array the list stays
     * empty. Each element must have NAME and BOARDED; if one lacks them, getString throws and the
     * loop stops at that element.
     */
    public void loadAttendance(String list) {
        records.clear();
        notifyDataSetChanged();
        try {
            JSONArray attendances = new JSONArray(list);
            // Items without RFID_ATTACHED keep the flag of the previous item
            boolean rfidAttached = false;
            for (int i = 0; i < attendances.length(); i++) {
                JSONObject record = attendances.getJSONObject(i);
                if(attendances.getJSONObject(i).has("RFID_ATTACHED"))
                rfidAttached = attendances.getJSONObject(i).getBoolean("RFID_ATTACHED");
                // BOARDED is kept as text rather than parsed, so getView can tell "true", "false"
                // and any other value apart.
                records.add(new AttendanceRecord(record.getString("NAME"), record.getString("BOARDED"), rfidAttached));
            }
            notifyDataSetChanged();
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    public int getCount() {
        return records.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        View attendanceItem = LayoutInflater.from(context).inflate(R.layout.lay_child, viewGroup, false);

        TextView tvName = attendanceItem.findViewById(R.id.tv_child_name);
        AppCompatCheckBox chAbsPres = attendanceItem.findViewById(R.id.ch_abs_pres);
        final AttendanceRecord record = records.get(i);

        if (record.isRfidAttached()) {
            chAbsPres.setVisibility(View.VISIBLE);
            // Matching ignores case: BOARDED "TRUE" shows the present text in green, "False" shows
            // the absent text in red, and a value like "yes" hides the box.
            if (record.getBoarded().equalsIgnoreCase("true")) {
                chAbsPres.setText(context.getString(R.string.present));
                chAbsPres.setTextColor(android.support.v4.content.ContextCompat.getColor(context, R.color.green_child));
            } else if (record.getBoarded().equalsIgnoreCase("false")) {
                chAbsPres.setText(context.getString(R.string.absent));
                chAbsPres.setTextColor(android.support.v4.content.ContextCompat.getColor(context, R.color.red_child));
            } else {
                chAbsPres.setVisibility(View.INVISIBLE);
            }
        } else {
            chAbsPres.setVisibility(View.INVISIBLE);
        }

        // Boolean.valueOf also ignores case, so "TRUE" checks the box and every other value leaves
        // it unchecked, even while the box is hidden.
        chAbsPres.setChecked(Boolean.valueOf(record.getBoarded()));
        tvName.setText(record.getName());

        return attendanceItem;
    }
}
