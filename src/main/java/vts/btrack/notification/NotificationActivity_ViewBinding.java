/*
 * Binds six views of the alerts layout into NotificationActivity's fields, looking each one up by
 * id and expected type, and nulls them all on unbind. Every lookup is required, so a missing id or
 * the wrong view type fails during binding rather than later in the activity.
 */
package vts.btrack.notification;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import vts.ansschool.R;

public class NotificationActivity_ViewBinding implements Unbinder {
  private NotificationActivity target;

  /**
   * Runs when ButterKnife.bind is called in onCreate, so every field is set before the activity
   * configures the list and the empty text.
   */
  public NotificationActivity_ViewBinding(NotificationActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.panelDateTime = Utils.findRequiredViewAsType(source, R.id.panel_date_time, "field 'panelDateTime'", LinearLayout.class);
    target.panelSearch = Utils.findRequiredViewAsType(source, R.id.panel_search, "field 'panelSearch'", LinearLayout.class);
    target.rvNotification = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'rvNotification'", RecyclerView.class);
    target.tvNoData = Utils.findRequiredViewAsType(source, R.id.tv_no_data, "field 'tvNoData'", TextView.class);
    target.swipeRefresh = Utils.findRequiredViewAsType(source, R.id.swipe_refresh, "field 'swipeRefresh'", SwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    NotificationActivity target = this.target;
    // The target is cleared before its fields, so a repeated unbind stops here with an exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.panelDateTime = null;
    target.panelSearch = null;
    target.rvNotification = null;
    target.tvNoData = null;
    target.swipeRefresh = null;
  }
}
