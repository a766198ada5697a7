/*
 * Shows a web page in a full-screen, title-less WebView with JavaScript on. It loads the address
 * from the "license" intent extra only when that address parses with an http or https scheme; the
 * close handler just finishes the activity.
 */
package com.km.picturequotes.flicker;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.km.picturequotes.R;

public class PhotoLicenseActivity extends Activity
{
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Remove title bar
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_photo_license);
        webView = (WebView) findViewById(R.id.webview_license);
        WebSettings mWebSettings;
        mWebSettings = webView.getSettings();
        mWebSettings.setJavaScriptEnabled(true);
        webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);

        // A missing extra or any other scheme leaves the WebView empty.
        String configLink = getIntent().getStringExtra("license");
        if (configLink != null && isWebUrl(configLink))  {
            webView.loadUrl(configLink);
        }
    }

    /**
     * Compares only the parsed scheme, case-insensitively, so an upper-case HTTPS scheme passes
     * while a relative path with no scheme fails.
     */
    private static boolean isWebUrl(String link) {
        String scheme = Uri.parse(link).getScheme();
        return "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme);
    }

    public void onClickClose(View view) {
        finish();
    }
}
