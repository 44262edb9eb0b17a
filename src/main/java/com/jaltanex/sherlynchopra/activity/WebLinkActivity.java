/*
 * Shows a web page inside the app from intent extras. The action bar gets an up arrow and the
 * title, or the URL when the title is null or empty. A WebView with JavaScript and DOM storage
 * loads the page, and a progress bar stays up until the first page finishes. With no URL, the
 * screen shows an error toast and closes. Back first walks the WebView's history and only leaves
 * the screen when there is nothing left to go back to.
 */
package com.jaltanex.sherlynchopra.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.jaltanex.sherlynchopra.R;

/**
 * Opens the "webURL" extra in a WebView, titled with the "webTITLE" extra.
 */
public class WebLinkActivity extends RazrActivity {

    private WebView webViewLink;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_link);

        String url = getIntent().getStringExtra("webURL");
        String title = getIntent().getStringExtra("webTITLE");
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(title != null && title.length() > 0 ? title : url);
        }

        final ProgressBar pbWebLink = findViewById(R.id.pbWebLink);
        webViewLink = findViewById(R.id.webViewLink);
        webViewLink.getSettings().setJavaScriptEnabled(true);
        webViewLink.getSettings().setDomStorageEnabled(true);
        webViewLink.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String loadedUrl) {
                // Hidden on the first finished load and never shown again, so later navigation
                // inside the WebView shows no spinner.
                pbWebLink.setVisibility(View.GONE);
            }
        });

        if (url == null || url.length() == 0) {
            Toast.makeText(this, R.string.str_something_wrong, Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        webViewLink.loadUrl(url);
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }

    @Override
    public void onBackPressed() {
        if (webViewLink != null && webViewLink.canGoBack()) {
            webViewLink.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
