/*
 * Binds the toolbar, three buttons, the search field, the list, the progress bar, the empty text
 * and the swipe layout to AlertReport's fields. Clicks on the three buttons are routed to the
 * activity's onViewClicked with the clicked view, so it can switch on the view id. The button
 * views are also kept here, so unbind can detach their listeners after the activity's fields are
 * nulled. A second unbind throws.
 */
package vts.btrack.report;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import vts.ansschool.R;

public class AlertReport_ViewBinding implements Unbinder {
  private AlertReport target;

  /**
   * Held separately because unbind nulls the activity's button fields before it removes the
   * listeners.
   */
  private View fromDateView;

  private View applyView;

  private View toDateView;

  public AlertReport_ViewBinding(final AlertReport target, View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    // The lookup message names both the field and the click method, so a missing id reports what
    // depends on it.
    view = Utils.findRequiredView(source, R.id.btn_from_date, "field 'btnFromDate' and method 'onViewClicked'");
    target.btnFromDate = Utils.castView(view, R.id.btn_from_date, "field 'btnFromDate'", Button.class);
    fromDateView = view;
    // The listener forwards the clicked view, not a fixed id, so one handler serves all three
    // buttons.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_to_date, "field 'btnToDate' and method 'onViewClicked'");
    target.btnToDate = Utils.castView(view, R.id.btn_to_date, "field 'btnToDate'", Button.class);
    toDateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_apply, "field 'btnApply' and method 'onViewClicked'");
    target.btnApply = Utils.castView(view, R.id.btn_apply, "field 'btnApply'", Button.class);
    applyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.edSearch = Utils.findRequiredViewAsType(source, R.id.ed_search, "field 'edSearch'", EditText.class);
    target.rvAlerts = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'rvAlerts'", RecyclerView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", ProgressBar.class);
    target.tvNoData = Utils.findRequiredViewAsType(source, R.id.tv_no_data, "field 'tvNoData'", TextView.class);
    target.swipeRefresh = Utils.findRequiredViewAsType(source, R.id.swipe_refresh, "field 'swipeRefresh'", SwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    AlertReport target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.btnFromDate = null;
    target.btnToDate = null;
    target.btnApply = null;
    target.edSearch = null;
    target.rvAlerts = null;
    target.progressBar = null;
    target.tvNoData = null;
    target.swipeRefresh = null;

    // Removing the listeners drops their reference to the activity, so the views no longer call
    // into it after unbind.
    fromDateView.setOnClickListener(null);
    fromDateView = null;
    toDateView.setOnClickListener(null);
    toDateView = null;
    applyView.setOnClickListener(null);
    applyView = null;
  }
}
