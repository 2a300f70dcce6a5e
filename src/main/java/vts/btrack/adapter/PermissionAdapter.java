/*
 * Shows a RecyclerView list of permissions, each with its name, its description and an icon for
 * whether it is granted, and reports row taps to a listener. The owner hands in the list through
 * setPermissions. onCreateViewHolder and onBindViewHolder pass straight on to
 * inflatePermissionHolder and bindPermission. A tap gives the listener only a position, which it
 * can turn back into the item with getPermission.
 */
package vts.btrack.adapter;

import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import vts.ansschool.R;
import vts.btrack.model.PermissionItem;
import vts.btrack.main.SettingActivity;

public class PermissionAdapter extends RecyclerView.Adapter<PermissionAdapter.PermissionVH> {
    ArrayList<PermissionItem> permissions;
    Context context;
    private OnPermissionClickListener listener;

    /**
     * The context must be a SettingActivity, and the list starts empty until setPermissions is
     * called.
     */
    public PermissionAdapter(SettingActivity settingActivity, OnPermissionClickListener listener) {
        permissions = new ArrayList<>();
        context = settingActivity;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return permissions.size();
    }

    @Override
    public PermissionVH onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflatePermissionHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(final PermissionVH holder, int position) {
        bindPermission(holder, position);
    }

    public void setPermissions(ArrayList<PermissionItem> permissions) {
        // The caller's list itself is kept, so later changes the caller makes to it show only
        // after another notify.
        this.permissions = permissions;
        notifyDataSetChanged();
    }

    public void bindPermission(final PermissionVH holder, int position) {
        PermissionItem item = permissions.get(position);
        holder.nameView.setText(item.getName());
        holder.descriptionView.setText(item.getDescription());
        Log.e("adapter", "" + item.getStatus());
        // Only PERMISSION_GRANTED shows the granted icon; any other status, such as
        // PERMISSION_DENIED, shows the cancel icon.
        if (item.getStatus() == PackageManager.PERMISSION_GRANTED)
            holder.iconView.setImageResource(R.drawable.ic_permission_true);
        else holder.iconView.setImageResource(R.drawable.ic_cancel_1);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getAdapterPosition is read at click time rather than taken from the bound
                // position, so a row that has moved since binding reports where it is now.
                if (listener != null)
                    listener.onItemClick(holder.getAdapterPosition());
            }
        });
    }

    public PermissionVH inflatePermissionHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.lay_permission_list, parent, false);
        return new PermissionVH(view);
    }

    public PermissionItem getPermission(int position) {
        return permissions.get(position);
    }

    public interface OnPermissionClickListener {
        void onItemClick(int position);
    }

    public class PermissionVH extends RecyclerView.ViewHolder {
        TextView nameView, descriptionView;
        ImageView iconView;

        public PermissionVH(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.tv_permission_name);
            iconView = itemView.findViewById(R.id.iv_permission);
            descriptionView = itemView.findViewById(R.id.tv_permission_description);
        }
    }
}
