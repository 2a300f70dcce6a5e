/*
 * Supplies list rows for the map-type choices read from a string array resource, one row per
 * entry, each with its own background color.
 */
package vts.btrack.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import vts.ansschool.R;

public class MapTypeAdapter extends BaseAdapter {

    private final Context context;
    private final String[] mapTypes;

    public MapTypeAdapter(Context context) {
        this.context = context;
        // The array is read once here, so getCount and getView both index the same fixed entries.
        mapTypes = context.getResources().getStringArray(R.array.item_map_type);
    }

    @Override
    public int getCount() {
        return mapTypes.length;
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
        // A new row is inflated on every call, and the recycled view passed in is not reused.
        View mapTypeItem = LayoutInflater.from(context).inflate(R.layout.lay_map_type, viewGroup, false);

        TextView tvMapName = mapTypeItem.findViewById(R.id.mapName);
        tvMapName.setText(mapTypes[i]);

        // Only positions 0 to 3 get a color; a fifth or later entry keeps the layout's own
        // background.
        if(i==0){
            tvMapName.setBackgroundColor(android.support.v4.content.ContextCompat.getColor(context,R.color.mapBlue));
        }
        if(i==1){
            tvMapName.setBackgroundColor(android.support.v4.content.ContextCompat.getColor(context,R.color.mapRed));
        }if(i==2){
            tvMapName.setBackgroundColor(android.support.v4.content.ContextCompat.getColor(context,R.color.mapGreen));
        }if(i==3){
            tvMapName.setBackgroundColor(android.support.v4.content.ContextCompat.getColor(context,R.color.mapYellow));
        }

        return mapTypeItem;
    }
}
