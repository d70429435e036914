/*
 * Shows the privacy policy page in a WebView that is built in code and set as the whole content
 * view, with no layout file.
 */
package com.calvedor.taiwanvpn.activity;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

import com.calvedor.taiwanvpn.R;

/**
 * The privacy policy, loaded from R.string.privacy_link.
 */
public class PolicyAct extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        setContentView(webView);
        webView.loadUrl(getString(R.string.privacy_link));
    }
}
