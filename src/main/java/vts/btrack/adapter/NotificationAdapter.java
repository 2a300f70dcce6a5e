/*
 * Lists stored notifications in a RecyclerView and lets each row be deleted. Binding fills the
 * texts, hides the date and time panel when both are empty, and attaches a delete handler. A tap
 * passes the row position to OnDeleteListener first and only then removes the item from the
 * adapter's list. The listener can therefore still read the item, for instance through getItem.
 */
package vts.btrack.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;

import vts.ansschool.R;
import vts.btrack.model.AlertItem;

public class NotificationAdapter extends RecyclerView.Adapter {
    private Context context;
    private OnDeleteListener listener;
    private ArrayList<AlertItem> notifications;

    /**
     * Callback for the delete icon; it receives the adapter position while the item is still in
     * the list.
     */
    public interface OnDeleteListener {
        void onDelete(int position);
    }

    public NotificationAdapter(Context context, OnDeleteListener listener) {
        this.context = context;
        this.notifications = new ArrayList<>();
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return this.notifications.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return inflateViewHolder(viewGroup, i);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        bindNotification((MyViewHolder) holder, i);
    }

    public void setNotifications(ArrayList<AlertItem> notifications) {
        // The list is kept as given, so the delete handler and clearNotifications change the
        // caller's list too.
        this.notifications = notifications;
        notifyDataSetChanged();
    }

    public void bindNotification(final MyViewHolder holder, int position) {
        AlertItem item = this.notifications.get(position);
        holder.tvVehicleNo.setText(item.getVehicleNumber());
        holder.tvAlertMsg.setText(item.getComment());
        holder.tvDate.setText(item.getDate());
        holder.tvTime.setText(item.getTime());
        // Without date and time their row is hidden.
        if (item.getDate().equals("") && item.getTime().equals("")) {
            holder.panelDateTime.setVisibility(View.GONE);
            // The values are in pixels; a row with date and time goes back to the layout's none.
            holder.tvAlertMsg.setPadding(8, 6, 8, 8);
        } else {
            holder.panelDateTime.setVisibility(View.VISIBLE);
            holder.tvAlertMsg.setPadding(0, 0, 0, 0);
        }
        // A new listener replaces the one a recycled holder had. It reads the position at tap time
        // rather than the bound position, so it stays correct after earlier rows are removed.
        holder.imgDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a listener, or on a second tap while the row is being removed, a delete
                // click does nothing.
                if (NotificationAdapter.this.listener != null && holder.getAdapterPosition() != RecyclerView.NO_POSITION) {
                    NotificationAdapter.this.listener.onDelete(holder.getAdapterPosition());
                    // Removing from the list and notifying at the same position keeps the
                    // RecyclerView in step with the data.
                    NotificationAdapter.this.notifications.remove(holder.getAdapterPosition());
                    NotificationAdapter.this.notifyItemRemoved(holder.getAdapterPosition());
                }
            }
        });
    }

    public MyViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(this.context).inflate(R.layout.lay_notification, parent, false);
        return new MyViewHolder(view);
    }

    /**
     * A position outside the list throws IndexOutOfBoundsException.
     */
    public AlertItem getItem(int position) {
        return this.notifications.get(position);
    }

    public void clearNotifications() {
        this.notifications.clear();
        // The whole list is redrawn, since every row goes away at once.
        notifyDataSetChanged();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.img_delete)
        ImageView imgDelete;
        @BindView(R.id.panel_date_time)
        ViewGroup panelDateTime;
        @BindView(R.id.tv_alert_msg)
        TextView tvAlertMsg;
        @BindView(R.id.tv_date)
        TextView tvDate;
        @BindView(R.id.tv_time)
        TextView tvTime;
        @BindView(R.id.tv_vehicle_no)
        TextView tvVehicleNo;

        public MyViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
