/*
 * Plays a video in a WebView with the screen kept on. The trimmed extra is sorted by how it
 * starts: "<" is treated as HTML and wrapped in a black, margin-free page with a YouTube base URL,
 * "http" is loaded as a URL, and anything else is used as a video id in an autoplaying embed
 * address. The WebView pauses, resumes and is destroyed along with the activity.
 */
package com.jaltanex.sherlynchopra.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.jaltanex.sherlynchopra.R;

/**
 * Plays a YouTube video in a WebView. The "embed" extra (or "video_url", which callers fill with
 * the same embed code) is a video id, a URL or an embed snippet.
 */
public class YouTubeActivity extends RazrActivity {

    private WebView webViewYouTube;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_you_tube);

        String embed = getIntent().getStringExtra("embed");
        // "video_url" is read only when "embed" is null or empty. A whitespace-only "embed" is
        // kept here and then rejected by the trimmed check below.
        if (embed == null || embed.length() == 0) {
            embed = getIntent().getStringExtra("video_url");
        }
        if (embed == null || embed.trim().length() == 0) {
            Toast.makeText(this, "Currently this video is not available.", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        embed = embed.trim();

        webViewYouTube = findViewById(R.id.webViewYouTube);
        webViewYouTube.getSettings().setJavaScriptEnabled(true);
        // Lets playback start without a tap, which the autoplay parameter below depends on.
        webViewYouTube.getSettings().setMediaPlaybackRequiresUserGesture(false);
        webViewYouTube.setWebChromeClient(new WebChromeClient());
        webViewYouTube.setWebViewClient(new WebViewClient());

        if (embed.startsWith("<")) {
            webViewYouTube.loadDataWithBaseURL("https://www.youtube.com",
                    "<html><body style=\"margin:0;background:#000\">" + embed + "</body></html>",
                    "text/html", "utf-8", null);
        } else if (embed.startsWith("http")) {
            webViewYouTube.loadUrl(embed);
        } else {
            webViewYouTube.loadUrl("https://www.youtube.com/embed/" + embed + "?autoplay=1");
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // webViewYouTube stays null when onCreate returned early for a missing video, hence the
        // null checks here, in onResume and in onDestroy.
        if (webViewYouTube != null) {
            webViewYouTube.onPause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (webViewYouTube != null) {
            webViewYouTube.onResume();
        }
    }

    @Override
    protected void onDestroy() {
        if (webViewYouTube != null) {
            webViewYouTube.destroy();
        }
        super.onDestroy();
    }
}
