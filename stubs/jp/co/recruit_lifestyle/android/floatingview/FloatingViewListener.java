package jp.co.recruit_lifestyle.android.floatingview;

/**
 * Stand-in for jp.co.recruit_lifestyle.android.floatingview.FloatingViewListener, from the
 * FloatingView library (not served here): what FloatingViewManager reports.
 */
public interface FloatingViewListener {

    /** All floating views are gone (the last one was dropped on the trash). */
    void onFinishFloatingView();

    /** A drag ended at (x, y) of the screen; isFinishing when the view was dropped on the trash. */
    void onTouchFinished(boolean isFinishing, int x, int y);
}
