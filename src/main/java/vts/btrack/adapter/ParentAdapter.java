/*
 * Lists parents or guardians as name and relation rows in a RecyclerView. Each element is a String
 * array holding the shown name at index 0 and a relation key at index 1. getRelationLabel turns
 * that key into a string resource. Rows are inflated from lay_parent and bound through
 * ButterKnife.
 */
package vts.btrack.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;

import vts.ansschool.R;

public class ParentAdapter extends RecyclerView.Adapter {
    private Context context;
    /**
     * Each array needs at least two elements, since bindProfile reads indices 0 and 1.
     */
    private ArrayList<String[]> parents;

    public ParentAdapter(Context context) {
        this.context = context;
        this.parents = new ArrayList<>();
    }

    // Maps a relation key to its localized label; unknown keys become "other".
    private String getRelationLabel(String relation) {
        // Matching ignores case, and a null relation throws.
        switch (relation.toLowerCase()) {
            // For example "Mother" lowercases to "mother" and shows R.string.mother, while
            // "cousin" falls to R.string.other.
            case "father":
                return this.context.getString(R.string.father);
            case "mother":
                return this.context.getString(R.string.mother);
            case "grandfather":
                return this.context.getString(R.string.grand_father);
            case "grandmother":
                return this.context.getString(R.string.grand_mother);
            case "uncle":
                return this.context.getString(R.string.uncle);
            case "aunt":
                return this.context.getString(R.string.aunt);
            case "guardian":
                return this.context.getString(R.string.guardian);
            default:
                return this.context.getString(R.string.other);
        }
    }

    @Override
    public int getItemCount() {
        return this.parents.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindProfile((ProfileVH) holder, position);
    }

    public void setParents(ArrayList<String[]> parents) {
        // The caller's list is kept itself, so a later change to it needs another notify call to
        // show.
        this.parents = parents;
        notifyDataSetChanged();
    }

    public void bindProfile(ProfileVH holder, int position) {
        holder.tvName.setText(this.parents.get(position)[0]);
        holder.tvRelation.setText(getRelationLabel(this.parents.get(position)[1]));
    }

    public ProfileVH inflateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(this.context).inflate(R.layout.lay_parent, parent, false);
        return new ProfileVH(view);
    }

    /**
     * Declared static, so it holds no reference to the adapter.
     */
    public static class ProfileVH extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_name)
        TextView tvName;
        @BindView(R.id.tv_relation)
        TextView tvRelation;

        public ProfileVH(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
