/*
 * Binds ParentProfile's annotated fields. The constructor looks up each view by ID in the given
 * root and assigns it to the target, failing if one is absent or of another type. unbind nulls
 * those fields and works only once; a second call throws.
 */
package vts.btrack.main;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import vts.ansschool.R;

public class ParentProfile_ViewBinding implements Unbinder {
    private ParentProfile target;

    public ParentProfile_ViewBinding(ParentProfile target, View source) {
        this.target = target;

        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.rvProfile = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'rvProfile'", RecyclerView.class);
        target.rvParent = Utils.findRequiredViewAsType(source, R.id.rv_parent, "field 'rvParent'", RecyclerView.class);
        target.tvMobileNumber = Utils.findRequiredViewAsType(source, R.id.tv_mobile_number, "field 'tvMobileNumber'", TextView.class);
    }

    @Override
    public void unbind() {
        ParentProfile target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbar = null;
        target.rvProfile = null;
        target.rvParent = null;
        target.tvMobileNumber = null;
    }
}
