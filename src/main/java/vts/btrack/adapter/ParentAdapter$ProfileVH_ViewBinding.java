/*
 * Looks up a parent row's name and relation views in a ProfileVH, both with the required lookup so
 * a missing id fails at once. unbind clears the holder reference before nulling both fields, so a
 * repeated call throws IllegalStateException.
 */
package vts.btrack.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import vts.ansschool.R;

public class ParentAdapter$ProfileVH_ViewBinding implements Unbinder {
    private ParentAdapter.ProfileVH target;

    public ParentAdapter$ProfileVH_ViewBinding(ParentAdapter.ProfileVH target, View source) {
        this.target = target;
        target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
        target.tvRelation = Utils.findRequiredViewAsType(source, R.id.tv_relation, "field 'tvRelation'", TextView.class);
    }

    @Override
    public void unbind() {
        ParentAdapter.ProfileVH target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.tvName = null;
        target.tvRelation = null;
    }
}
