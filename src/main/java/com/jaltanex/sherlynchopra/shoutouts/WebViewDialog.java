/*
 * Shows a web page in a full-width dialog anchored to the bottom of the screen, with a close
 * button and a loading indicator. onCreate sets up the window and then calls init, which clears
 * the WebView cache and history, enables JavaScript, zoom and wide viewport, installs a
 * WebViewClient and loads the URL given to the constructor. The client keeps navigation inside the
 * WebView, shows the indicator as resources load and hides it on errors or when a page finishes.
 */
package com.jaltanex.sherlynchopra.shoutouts;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;

import com.jaltanex.sherlynchopra.R;

public class WebViewDialog extends Dialog {

    /**
     * Set to null after the first page finishes, after which onLoadResource no longer shows the
     * indicator.
     */
    private View dotLoading;
    String url;
    public WebViewDialog(@NonNull Context context, String url) {
        super(context);
        this.url = url;

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_web_link);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Bottom gravity anchors the full-width window to the bottom edge.
        getWindow().setGravity(Gravity.BOTTOM );
        setCanceledOnTouchOutside(true);
        init();

    }

    private void init() {
        View ivCancel = findViewById(R.id.ivCloseView);
        ivCancel.setVisibility(View.VISIBLE);
        ivCancel.setOnClickListener(v ->{
            dismiss();
        });

        dotLoading = (View) findViewById(R.id.dotLoading);

        WebView webView = findViewById(R.id.webView);

        // Clearing the cache, including disk files, and the history makes each dialog start with
        // no cached content and no back stack.
        webView.clearCache(true);
        webView.clearHistory();
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setBuiltInZoomControls(true);
        // Overview mode with a wide viewport lets pages wider than the screen load zoomed out to
        // fit.
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);


        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onReceivedError(WebView view, int error, String description, String url) {
                try {
                    dotLoading.setVisibility(View.GONE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Newer platforms call this overload; it forwards to the older one so both paths just
            // hide the indicator.
            @TargetApi(Build.VERSION_CODES.M)
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                onReceivedError(view, error.getErrorCode(), error.getDescription().toString(), request.getUrl().toString());
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the URL here and returning true keeps each link inside this WebView
                // instead of handing it to another app.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onLoadResource(WebView view, String url) {

                if (dotLoading != null)
                    dotLoading.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                try {
                    dotLoading = null;
                    // Looked up again by id because an earlier finish may already have set the
                    // field to null; it is cleared again once the indicator is hidden.
                    dotLoading = findViewById(R.id.dotLoading);
                    dotLoading.setVisibility(View.GONE);
                    dotLoading = null;

                } catch (Exception exception) {
                    dotLoading = null;
                    dotLoading = findViewById(R.id.dotLoading);
                    dotLoading.setVisibility(View.GONE);
                    dotLoading = null;
                    exception.printStackTrace();
                }
            }
        });
        webView.loadUrl(url);
    }
}
