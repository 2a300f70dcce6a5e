/*
 * Binds PrivacyPolicyActivity's toolbar and WebView fields from the given root view, failing if
 * either is absent or of another type; unbind clears them and throws if called a second time.
 */
package vts.btrack.main;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import vts.ansschool.R;

public class PrivacyPolicyActivity_ViewBinding implements Unbinder {
    private PrivacyPolicyActivity target;

    public PrivacyPolicyActivity_ViewBinding(PrivacyPolicyActivity target, View source) {
        this.target = target;

        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.wvPrivacyPolicy = Utils.findRequiredViewAsType(source, R.id.wv_privacyPolicy, "field 'wvPrivacyPolicy'", WebView.class);
    }

    @Override
    public void unbind() {
        PrivacyPolicyActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbar = null;
        target.wvPrivacyPolicy = null;
    }
}
