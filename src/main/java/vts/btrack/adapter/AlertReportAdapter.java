/*
 * Shows alert records in a RecyclerView and narrows them with a text search. allAlerts holds the
 * full set and alerts the rows on screen; setAlerts points both at the same list. The filter
 * replaces only alerts, with either a new list of matches or allAlerts again. Each row is inflated
 * from lay_alert, its views bound through ButterKnife, then filled from the AlertItem at that
 * position.
 */
package vts.btrack.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;

import vts.ansschool.R;
import vts.btrack.model.AlertItem;

public class AlertReportAdapter extends RecyclerView.Adapter implements Filterable {
    /**
     * Rows on screen; getItemCount and bindAlert read this list.
     */
    private ArrayList<AlertItem> alerts;
    /**
     * Full list the filter searches.
     */
    private ArrayList<AlertItem> allAlerts;
    private final StyleSpan boldSpan;
    private Context context;
    /**
     * Holds the last constraint passed to the filter.
     */
    private String filterText = "";
    private int selectedIndex = -1;

    public AlertReportAdapter(Context context) {
        this.context = context;
        this.alerts = new ArrayList<>();
        this.allAlerts = new ArrayList<>();
        this.boldSpan = new StyleSpan(Typeface.BOLD);
    }

    @Override
    public int getItemCount() {
        return this.alerts.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return inflateViewHolder(viewGroup, i);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        bindAlert((AlertViewHolder) holder, i);
    }

    public void setAlerts(ArrayList<AlertItem> alerts) {
        this.alerts = alerts;
        // Both fields then refer to the caller's list itself, so later changes to that list, and
        // clearAlerts, act on the same object.
        this.allAlerts = alerts;
        notifyDataSetChanged();
    }

    public void bindAlert(AlertViewHolder holder, int position) {
        AlertItem item = this.alerts.get(position);
        holder.tvVehicleNo.setText(item.getVehicleNumber());
        holder.tvAlertMsg.setText(item.getComment());
        holder.tvDate.setText(item.getDate());
        holder.tvTime.setText(item.getTime());
        // The type view may be missing from the layout, since it is bound optionally.
        if (holder.tvAlertType != null) {
            holder.tvAlertType.setText(item.getAlertType());
        }
    }

    public AlertViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(this.context).inflate(R.layout.lay_alert, parent, false);
        return new AlertViewHolder(view);
    }

    public void clearAlerts() {
        this.alerts.clear();
        this.allAlerts.clear();
        notifyDataSetChanged();
    }

    @Override
    public Filter getFilter() {
        // A new filter per call; it keeps nothing itself and writes its results into the adapter.
        return new AlertFilter();
    }

    public class AlertViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.img_delete)
        TextView imgAlert;
        @BindView(R.id.tv_alert_msg)
        TextView tvAlertMsg;
        @BindView(R.id.tv_alert_type)
        TextView tvAlertType;
        @BindView(R.id.tv_date)
        TextView tvDate;
        @BindView(R.id.tv_time)
        TextView tvTime;
        @BindView(R.id.tv_vehicle_no)
        TextView tvVehicleNo;

        public AlertViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    private class AlertFilter extends Filter {

        @Override
        protected Filter.FilterResults performFiltering(CharSequence constraint) {
            // Filter runs this method off the main thread and publishResults on it, so the shown
            // list is swapped only in publishResults.
            AlertReportAdapter.this.filterText = constraint.toString();
            Filter.FilterResults results = new Filter.FilterResults();
            // An empty constraint restores the full list. Otherwise matching is a case-insensitive
            // substring test over type, vehicle number and comment, not date or time: query "ka"
            // keeps a row whose vehicle is "KA01".
            if (constraint.length() > 0) {
                String query = constraint.toString().toLowerCase();
                int len = AlertReportAdapter.this.allAlerts.size();
                ArrayList<AlertItem> filterArrayList = new ArrayList<>();
                for (int i = 0; i < len; i++) {
                    AlertItem alert = AlertReportAdapter.this.allAlerts.get(i);
                    if (alert.getAlertType().toLowerCase().contains(query) || alert.getVehicleNumber().toLowerCase().contains(query) || alert.getComment().toLowerCase().contains(query)) {
                        filterArrayList.add(alert);
                    }
                }
                results.count = filterArrayList.size();
                results.values = filterArrayList;
            } else {
                results.count = AlertReportAdapter.this.allAlerts.size();
                results.values = AlertReportAdapter.this.allAlerts;
            }
            return results;
        }

        @Override
        protected void publishResults(CharSequence charSequence, Filter.FilterResults filterResults) {
            // After this swap getItemCount and bindAlert see only the result, and the whole list
            // is redrawn.
            AlertReportAdapter.this.alerts = (ArrayList) filterResults.values;
            AlertReportAdapter.this.notifyDataSetChanged();
        }
    }
}
