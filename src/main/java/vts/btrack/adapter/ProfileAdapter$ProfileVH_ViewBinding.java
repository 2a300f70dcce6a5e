/*
 * Fills the view fields of a ProfileVH row holder from its row view and clears them again. The
 * constructor looks up each field by id with findRequiredViewAsType, which fails if a view is
 * missing or of another type. unbind sets every field back to null.
 */
package vts.btrack.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import vts.ansschool.R;

public class ProfileAdapter$ProfileVH_ViewBinding implements Unbinder {
  private ProfileAdapter.ProfileVH target;

  public ProfileAdapter$ProfileVH_ViewBinding(ProfileAdapter.ProfileVH target, View source) {
    this.target = target;

    target.tvChildName = Utils.findRequiredViewAsType(source, R.id.tv_child_name, "field 'tvChildName'", TextView.class);
    target.tvGrNo = Utils.findRequiredViewAsType(source, R.id.tv_gr_no, "field 'tvGrNo'", TextView.class);
    target.imgStud = Utils.findRequiredViewAsType(source, R.id.img_student, "field 'imgStud'", ImageView.class);
    target.panelTripInfo = Utils.findRequiredViewAsType(source, R.id.panel_trip_info, "field 'panelTripInfo'", LinearLayout.class);
    target.pbProfile = Utils.findRequiredViewAsType(source, R.id.pb_profile, "field 'pbProfile'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    ProfileAdapter.ProfileVH target = this.target;
    // A second unbind finds target already null and throws, so each binding can be cleared only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvChildName = null;
    target.tvGrNo = null;
    target.imgStud = null;
    target.panelTripInfo = null;
    target.pbProfile = null;
  }
}
