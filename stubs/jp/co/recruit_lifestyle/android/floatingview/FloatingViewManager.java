/*
 * Each added view gets its own overlay window, kept in frames; a frame's touch handling moves that
 * window and hands drags and drops back to the manager, which shows the trash window only while a
 * drag is under way.
 */
package jp.co.recruit_lifestyle.android.floatingview;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for jp.co.recruit_lifestyle.android.floatingview.FloatingViewManager, from the
 * FloatingView library (not served here): a small working replacement that puts views in their
 * own overlay windows over other apps, lets the user drag them (a tap still reaches the view),
 * snaps a dropped view to the nearer side edge, and shows a trash icon at the bottom while
 * dragging: a view dropped on it is removed, and when none is left the listener is told to finish.
 */
public class FloatingViewManager {

    public static final int DISPLAY_MODE_SHOW_ALWAYS = 1;

    /** Where a floating view starts and how far it may go past the screen's side edges (px). */
    public static class Options {
        public int overMargin;
        public int floatingViewY = Integer.MIN_VALUE;

        public Options() {
        }
    }

    private final Context context;
    private final FloatingViewListener listener;
    private final WindowManager windowManager;
    private final List<FloatingFrame> frames = new ArrayList<>();
    private int fixedTrashIcon;
    private int actionTrashIcon;
    private int displayMode = DISPLAY_MODE_SHOW_ALWAYS;
    private ImageView trashView;

    public FloatingViewManager(Context context, FloatingViewListener listener) {
        this.context = context;
        this.listener = listener;
        this.windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    }

    public void setFixedTrashIconImage(int resId) {
        fixedTrashIcon = resId;
    }

    public void setActionTrashIconImage(int resId) {
        actionTrashIcon = resId;
    }

    /**
     * Any mode other than DISPLAY_MODE_SHOW_ALWAYS hides every view here, unlike the library,
     * whose hide-on-fullscreen mode hides them only while another app is full screen.
     */
    public void setDisplayMode(int displayMode) {
        this.displayMode = displayMode;
        for (FloatingFrame frame : frames) {
            frame.setVisibility(displayMode == DISPLAY_MODE_SHOW_ALWAYS ? View.VISIBLE : View.GONE);
        }
    }

    public void addViewToWindow(View view, Options options) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        FloatingFrame frame = new FloatingFrame(context, options.overMargin);
        frame.addView(view);
        WindowManager.LayoutParams params = overlayParams();
        params.x = -options.overMargin;
        params.y = options.floatingViewY != Integer.MIN_VALUE ? options.floatingViewY : metrics.heightPixels / 2;
        frame.params = params;
        frame.setVisibility(displayMode == DISPLAY_MODE_SHOW_ALWAYS ? View.VISIBLE : View.GONE);
        windowManager.addView(frame, params);
        frames.add(frame);
    }

    public void removeAllViewToWindow() {
        hideTrash();
        for (FloatingFrame frame : new ArrayList<>(frames)) {
            removeFrame(frame);
        }
    }

    private void removeFrame(FloatingFrame frame) {
        frames.remove(frame);
        if (frame.isAttachedToWindow() || frame.getParent() != null) {
            windowManager.removeViewImmediate(frame);
        }
    }

    private WindowManager.LayoutParams overlayParams() {
        int type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                : WindowManager.LayoutParams.TYPE_PHONE;
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, type,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                PixelFormat.TRANSLUCENT);
        params.gravity = Gravity.START | Gravity.TOP;
        return params;
    }

    private void showTrash() {
        if (trashView != null || fixedTrashIcon == 0) {
            return;
        }
        trashView = new ImageView(context);
        trashView.setImageResource(fixedTrashIcon);
        WindowManager.LayoutParams params = overlayParams();
        params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
        params.flags |= WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
        params.y = Math.round(16 * context.getResources().getDisplayMetrics().density);
        windowManager.addView(trashView, params);
    }

    private void hideTrash() {
        if (trashView != null) {
            windowManager.removeViewImmediate(trashView);
            trashView = null;
        }
    }

    /** True when the screen point is over the trash: the bottom sixth, in the middle third. */
    private boolean isOverTrash(float rawX, float rawY) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // The trash is hit by a fixed screen region, not by the floating view overlapping the
        // trash icon as in the library.
        return rawY > metrics.heightPixels * 5 / 6f
                && rawX > metrics.widthPixels / 3f && rawX < metrics.widthPixels * 2 / 3f;
    }

    private void onDrag(float rawX, float rawY) {
        showTrash();
        if (trashView != null && actionTrashIcon != 0) {
            trashView.setImageResource(isOverTrash(rawX, rawY) ? actionTrashIcon : fixedTrashIcon);
        }
    }

    private void onDrop(FloatingFrame frame, float rawX, float rawY) {
        hideTrash();
        boolean finishing = isOverTrash(rawX, rawY);
        if (finishing) {
            removeFrame(frame);
        } else {
            frame.snapToEdge();
        }
        listener.onTouchFinished(finishing, (int) rawX, (int) rawY);
        if (finishing && frames.isEmpty()) {
            listener.onFinishFloatingView();
        }
    }

    /** The window that holds one floating view and moves it. */
    private class FloatingFrame extends FrameLayout {

        WindowManager.LayoutParams params;
        private final int overMargin;
        private final int touchSlop;
        private float downRawX;
        private float downRawY;
        private int downX;
        private int downY;
        private boolean dragging;

        FloatingFrame(Context context, int overMargin) {
            super(context);
            this.overMargin = overMargin;
            this.touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        }

        @Override
        public boolean onInterceptTouchEvent(MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    downRawX = event.getRawX();
                    downRawY = event.getRawY();
                    downX = params.x;
                    downY = params.y;
                    dragging = false;
                    return false;
                case MotionEvent.ACTION_MOVE:
                    if (Math.hypot(event.getRawX() - downRawX, event.getRawY() - downRawY) > touchSlop) {
                        dragging = true;
                    }
                    return dragging;
                default:
                    return false;
            }
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    return true;
                case MotionEvent.ACTION_MOVE:
                    dragging = true;
                    params.x = downX + Math.round(event.getRawX() - downRawX);
                    params.y = downY + Math.round(event.getRawY() - downRawY);
                    windowManager.updateViewLayout(this, params);
                    onDrag(event.getRawX(), event.getRawY());
                    return true;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    if (dragging) {
                        dragging = false;
                        onDrop(this, event.getRawX(), event.getRawY());
                    }
                    return true;
                default:
                    return true;
            }
        }

        void snapToEdge() {
            int screenWidth = getResources().getDisplayMetrics().widthPixels;
            boolean left = params.x + getWidth() / 2 < screenWidth / 2;
            // The window jumps to the edge at once, unlike the library, which animates the move.
            params.x = left ? -overMargin : screenWidth - getWidth() + overMargin;
            windowManager.updateViewLayout(this, params);
        }
    }
}
