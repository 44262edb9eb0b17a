/*
 * Starts every Glide load from the ImageView itself, which ties the request to that view's
 * lifecycle. The variants differ only in what they chain before into(): no cross-fade, a
 * placeholder, the Blur transform, a reduced size, or a progress bar that the shared into helper
 * shows and hides. Video loaders first pick their URL with videoCover, and the pulse helpers
 * animate views without Glide.
 */
package com.jaltanex.sherlynchopra.utils;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * Glide loaders for covers, thumbnails and profile pictures, and the small pulse animations of the
 * like and gift icons. Locked content shows its cover blurred; YouTube videos without a cover use
 * the YouTube thumbnail of their embed code.
 */
public class ImageUtils {

    public static void loadImage(ImageView imageView, String url) {
        Glide.with(imageView).load(url).into(imageView);
    }

    /**
     * Profile pictures: no cross-fade, so circular image views draw them too.
     */
    public static void loadImageUrl(ImageView imageView, String url) {
        Glide.with(imageView).load(url).dontAnimate().into(imageView);
    }

    public static void loadImageUrl(ImageView imageView, String url, ProgressBar progressBar) {
        loadImageUrl(imageView, url, progressBar, null);
    }

    public static void loadImageUrl(ImageView imageView, String url, ProgressBar progressBar, RequestListener<Drawable> listener) {
        // The caller's listener is not set on the request directly. It is passed to into, which
        // calls it after hiding the progress bar.
        into(Glide.with(imageView).load(url).dontAnimate(), imageView, progressBar, listener);
    }

    public static void loadImage2(ImageView imageView, String url, ProgressBar progressBar) {
        into(Glide.with(imageView).load(url), imageView, progressBar, null);
    }

    public static void loadBlurImage(ImageView imageView, String url, int placeholder) {
        // The same placeholder shows while loading and on error, so a failed locked cover still
        // shows something in its place.
        Glide.with(imageView).load(url).placeholder(placeholder).error(placeholder).transform(new Blur()).into(imageView);
    }

    public static void loadBlurImage2(ImageView imageView, String url, ProgressBar progressBar) {
        into(Glide.with(imageView).load(url).transform(new Blur()), imageView, progressBar, null);
    }

    public static void loadBlurImageFromUri(ImageView imageView, Uri uri, int placeholder) {
        Glide.with(imageView).load(uri).placeholder(placeholder).transform(new Blur()).into(imageView);
    }

    public static void loadDrawableImage(ImageView imageView, int drawable) {
        Glide.with(imageView).load(drawable).into(imageView);
    }

    /**
     * Small avatars of the live comment rows: a reduced size, the placeholder while loading or on
     * error.
     */
    public static void loadLowResImage(ImageView imageView, String url, int placeholder, RequestListener<Drawable> listener) {
        // override(120) asks Glide for a 120 by 120 target, so the picture is decoded downsampled
        // near that size instead of at full size.
        Glide.with(imageView).load(url).override(120).placeholder(placeholder).error(placeholder).dontAnimate().listener(listener).into(imageView);
    }

    public static void loadYouTubeVideoImage(ImageView imageView, String playerType, String cover, String embedCode) {
        Glide.with(imageView).load(videoCover(playerType, cover, embedCode)).into(imageView);
    }

    public static void loadYouTubeVideoBlurImage(ImageView imageView, String playerType, String cover, String embedCode) {
        Glide.with(imageView).load(videoCover(playerType, cover, embedCode)).transform(new Blur()).into(imageView);
    }

    public static void loadYouTubeVideoImageCopy(ImageView imageView, String playerType, String cover, String embedCode, ProgressBar progressBar) {
        into(Glide.with(imageView).load(videoCover(playerType, cover, embedCode)), imageView, progressBar, null);
    }

    public static void loadYouTubeVideoBlurImageCopy(ImageView imageView, String playerType, String cover, String embedCode, ProgressBar progressBar) {
        into(Glide.with(imageView).load(videoCover(playerType, cover, embedCode)).transform(new Blur()), imageView, progressBar, null);
    }

    /**
     * The given cover, or for a YouTube video without one the thumbnail of its embed code.
     */
    private static String videoCover(String playerType, String cover, String embedCode) {
        // Example: cover "", playerType "YouTube" and embedCode "abc" give the hqdefault thumbnail
        // URL for abc. A non-empty cover always wins, and a missing embed code falls through to
        // return the cover as given, even if empty or null.
        if ((cover == null || cover.isEmpty()) && "youtube".equalsIgnoreCase(playerType) && embedCode != null && !embedCode.isEmpty()) {
            return "https://img.youtube.com/vi/" + embedCode + "/hqdefault.jpg";
        }
        return cover;
    }

    /**
     * Shows the progress bar until the image is drawn or has failed.
     */
    private static void into(RequestBuilder<Drawable> request, ImageView imageView, final ProgressBar progressBar, final RequestListener<Drawable> listener) {
        // The bar is shown before the request starts, because a cached image can be ready at once
        // and must still leave the bar hidden.
        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
        }
        // listener() replaces any listener already set on the builder. That is why the caller's
        // listener travels as a parameter and is called from inside this one.
        request.listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                if (progressBar != null) {
                    progressBar.setVisibility(View.GONE);
                }
                // Returning false lets Glide go on and set the error drawable. The caller's
                // listener may return true to handle the failure itself.
                return listener != null && listener.onLoadFailed(e, model, target, isFirstResource);
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                if (progressBar != null) {
                    progressBar.setVisibility(View.GONE);
                }
                // Returning false lets Glide put the drawable into the view. True from the
                // caller's listener means it has done so itself.
                return listener != null && listener.onResourceReady(resource, model, target, dataSource, isFirstResource);
            }
        }).into(imageView);
    }

    /**
     * A quick grow-and-back pulse of a tapped icon.
     */
    public static void setAnimationPulse(final ImageView imageView) {
        // Grows to 130% in 150 ms and shrinks back in another 150 ms, 300 ms in all.
        pulse(imageView, 1.3f, 150);
    }

    /**
     * The emoji row's icons pulse with their own timing as the row opens.
     */
    public static void setAnimationPulseEmojis(ImageView imageView, int duration) {
        pulse(imageView, 1.2f, duration);
    }

    /**
     * A tapped gift cell pops up and settles back.
     */
    public static void setViewAnimation(View view) {
        // The scale is set before animate, so the view jumps to 60% at once and then grows to full
        // size over 250 ms. Calling this again mid-animation restarts from 60%.
        view.setScaleX(0.6f);
        view.setScaleY(0.6f);
        view.animate().scaleX(1f).scaleY(1f).setDuration(250).start();
    }

    private static void pulse(final View view, float scale, final int duration) {
        // The return to full size starts in withEndAction, so it follows the growth instead of
        // replacing it. End actions run only when the animation finishes without being cancelled.
        view.animate().scaleX(scale).scaleY(scale).setDuration(duration)
                .withEndAction(() -> view.animate().scaleX(1f).scaleY(1f).setDuration(duration).start())
                .start();
    }

    /**
     * A cheap blur: the bitmap scaled down to a twelfth and back up with filtering.
     */
    private static final class Blur extends BitmapTransformation {
        /**
         * Feeds Glide's cache key, so blurred and plain copies of one URL are cached apart.
         */
        private static final byte[] ID = "com.jaltanex.sherlynchopra.utils.ImageUtils.Blur".getBytes(Charset.forName("UTF-8"));

        @Override
        protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap source, int outWidth, int outHeight) {
            // Example: a 600 by 400 bitmap shrinks to 50 by 33 and is scaled back to 600 by 400.
            // Math.max keeps each side at least 1, so a 10 by 10 bitmap passes through 1 by 1 and
            // comes back a single colour.
            Bitmap small = Bitmap.createScaledBitmap(source, Math.max(1, source.getWidth() / 12), Math.max(1, source.getHeight() / 12), true);
            return Bitmap.createScaledBitmap(small, source.getWidth(), source.getHeight(), true);
        }

        @Override
        public boolean equals(Object o) {
            // Every Blur equals every other, matching the constant key, so Glide can reuse a blur
            // cached by another instance.
            return o instanceof Blur;
        }

        @Override
        public int hashCode() {
            return ID.length;
        }

        @Override
        public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
            messageDigest.update(ID);
        }
    }
}
