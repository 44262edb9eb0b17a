/*
 * Renders a heart into a bitmap and sets it as this image view's drawable. setColor draws a heart
 * from a path at a fixed 96-pixel size. setColorAndDrawables instead layers two drawables on a
 * bitmap sized from the outline, and calls setColor when either drawable cannot be loaded. Each
 * call builds a new bitmap, so no drawing state is kept between calls.
 */
package com.jaltanex.sherlynchopra.heartflyer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;

/**
 * One flying heart: an image of a heart in the given colour. By default the heart is drawn from a
 * path (a coloured fill inside a white outline); setColorAndDrawables takes the outline and fill
 * from drawables instead, the fill tinted with the colour.
 */
public class HeartView extends AppCompatImageView {

    // Size of the bitmap the default heart is drawn into; the view scales it to its own size.
    private static final int HEART_SIZE = 96;
    /**
     * This is 8 pixels at a HEART_SIZE of 96. It is used both as the stroke width and as the inset
     * passed to heartPath, so the stroke has room inside the bitmap.
     */
    private static final float BORDER_WIDTH = HEART_SIZE / 12F;

    public HeartView(Context context) {
        super(context);
    }

    public HeartView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HeartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setColor(int color) {
        // Every call allocates a fresh 96 x 96 bitmap, which the view then scales to its own
        // bounds.
        setImageDrawable(new BitmapDrawable(getResources(), createHeart(color)));
    }

    /**
     * heartResId is drawn as it is (the outline), fillResId over it tinted with color. If either
     * drawable can't be loaded, the default heart is shown.
     */
    public void setColorAndDrawables(int color, int heartResId, int fillResId) {
        Drawable heart = null;
        Drawable fill = null;
        try {
            heart = ContextCompat.getDrawable(getContext(), heartResId);
            fill = ContextCompat.getDrawable(getContext(), fillResId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // If either drawable is missing, whether the lookup returned null or it was lost to the
        // caught exception, the path-drawn heart is used in the same colour.
        if (heart == null || fill == null) {
            setColor(color);
            return;
        }
        // A drawable with no intrinsic size reports -1, so in that case the outline is drawn at 96
        // x 96 instead.
        int width = heart.getIntrinsicWidth() > 0 ? heart.getIntrinsicWidth() : HEART_SIZE;
        int height = heart.getIntrinsicHeight() > 0 ? heart.getIntrinsicHeight() : HEART_SIZE;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        heart.setBounds(0, 0, width, height);
        // The outline is drawn first so that the fill drawn next sits on top of it.
        heart.draw(canvas);
        // The fill is centred on the outline at its own size, so the outline shows around it.
        Drawable tintedFill = fill.mutate();
        // SRC_ATOP paints the colour only over pixels the fill already has, so the fill keeps its
        // shape and transparency while taking the colour.
        tintedFill.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_ATOP));
        // The fill is never larger than the outline, and a fill without its own size covers the
        // whole bitmap. For example, a 100 x 100 outline with an 80 x 80 fill gives left = top =
        // 10.
        int fillWidth = tintedFill.getIntrinsicWidth() > 0 ? Math.min(tintedFill.getIntrinsicWidth(), width) : width;
        int fillHeight = tintedFill.getIntrinsicHeight() > 0 ? Math.min(tintedFill.getIntrinsicHeight(), height) : height;
        int left = (width - fillWidth) / 2;
        int top = (height - fillHeight) / 2;
        tintedFill.setBounds(left, top, left + fillWidth, top + fillHeight);
        tintedFill.draw(canvas);
        setImageDrawable(new BitmapDrawable(getResources(), bitmap));
    }

    private static Bitmap createHeart(int color) {
        Bitmap bitmap = Bitmap.createBitmap(HEART_SIZE, HEART_SIZE, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Path path = heartPath(HEART_SIZE, BORDER_WIDTH);

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(color);
        // The fill is drawn first and the white stroke then goes over the same path. A stroke is
        // centred on its path, so its inner half covers the edge of the fill.
        canvas.drawPath(path, paint);

        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(BORDER_WIDTH);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setColor(Color.WHITE);
        canvas.drawPath(path, paint);
        return bitmap;
    }

    /**
     * A heart filling a size x size square, inset so a stroke of the given width stays inside.
     */
    private static Path heartPath(int size, float inset) {
        // With size 96 and inset 8, s = 80 and the heart's box runs from 8 to 88 on both axes. The
        // bottom tip starts at (48, 84).
        float s = size - 2 * inset;
        float x = inset;
        float y = inset;
        Path path = new Path();
        path.moveTo(x + s / 2F, y + s * 0.95F);
        // The four curves mirror each other about x + s / 2 (0.1 against 0.9, 0.2 against 0.8,
        // 0.48 against 0.52). They run up the left side, over the left lobe, down into the dip at
        // y + 0.22 s, over the right lobe and back to the tip.
        path.cubicTo(x + s * 0.1F, y + s * 0.65F, x - s * 0.05F, y + s * 0.3F, x + s * 0.2F, y + s * 0.1F);
        path.cubicTo(x + s * 0.35F, y - s * 0.02F, x + s * 0.48F, y + s * 0.08F, x + s / 2F, y + s * 0.22F);
        path.cubicTo(x + s * 0.52F, y + s * 0.08F, x + s * 0.65F, y - s * 0.02F, x + s * 0.8F, y + s * 0.1F);
        path.cubicTo(x + s * 1.05F, y + s * 0.3F, x + s * 0.9F, y + s * 0.65F, x + s / 2F, y + s * 0.95F);
        path.close();
        return path;
    }
}
