/*
 * Shows the privacy policy in a WebView, loading the URL that the login screen saved in the
 * preferences; when offline it shows a toast and leaves the page blank.
 */
package vts.btrack.main;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.webkit.WebView;

import butterknife.BindView;
import butterknife.ButterKnife;

import vts.ansschool.R;
import vts.btrack.extra.AppUtils;
import vts.btrack.extra.NetworkUtils;
import vts.btrack.widget.BaseActivity;

public class PrivacyPolicyActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.wv_privacyPolicy)
    WebView wvPrivacyPolicy;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_policy);
        ButterKnife.bind(this);
        setupToolbar();
        showBackButton();

        setActionBarTitle(getString(R.string.privacy_policy));

        // The network is checked only once, when the screen is created.
        if (NetworkUtils.isNetworkConnected(this)) {
            wvPrivacyPolicy.loadUrl(getPrefs().getPrivacyPolicyUrl());
        } else {
            AppUtils.showToast(this, getString(R.string.internet_connection_not_available));
        }
    }
}
