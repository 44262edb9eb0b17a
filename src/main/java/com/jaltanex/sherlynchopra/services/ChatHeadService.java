/*
 * Shows a floating chat head icon over other apps while the service runs. The first start inflates
 * the icon and places it through FloatingViewManager. On Android O and above it also puts the
 * service in the foreground with an ongoing notification. Later starts find the manager already
 * set and return early. Tapping the icon opens ActivityGoLiveAgora. When the library reports the
 * floating view finished, the service stops itself, and onDestroy then removes the overlay through
 * destroy().
 */
package com.jaltanex.sherlynchopra.services;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;

import com.jaltanex.sherlynchopra.R;
import com.jaltanex.sherlynchopra.activity.ActivityGoLiveAgora;
import com.jaltanex.sherlynchopra.utils.MoEngageUtil;

import jp.co.recruit_lifestyle.android.floatingview.FloatingViewListener;
import jp.co.recruit_lifestyle.android.floatingview.FloatingViewManager;

public class ChatHeadService extends Service implements FloatingViewListener {

    /**
     * TAG for logging.
     */
    private static final String TAG = ChatHeadService.class.getSimpleName();

    /**
     * FloatingViewManager instance.
     */
    private FloatingViewManager mFloatingViewManager;

    /**
     * {@inheritDoc}
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A non-null manager means the icon is already on screen, so a repeated startService does
        // not add a second one.
        if (mFloatingViewManager != null) {
            return START_STICKY;
        }

        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager windowManager =
                (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        windowManager.getDefaultDisplay().getMetrics(metrics);

        LayoutInflater inflater = LayoutInflater.from(this);
        // The layout's root view must be an ImageView, or this cast fails. With a null root the
        // view gets no layout params from a parent.
        ImageView iconView = (ImageView) inflater.inflate(R.layout.widget_chathead, null, false);

        // Inside the anonymous listener, "this" would mean the listener, so the service is
        // captured here to serve as the intent's context.
        final ChatHeadService service = ChatHeadService.this;
        iconView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MoEngageUtil.actionClicked("Live_ChatHead");
                Intent intent = new Intent(service, ActivityGoLiveAgora.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // A new-task flag is needed because the activity is started from a service
                // context, not from an activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        });

        mFloatingViewManager = new FloatingViewManager(this, this);
        mFloatingViewManager.setFixedTrashIconImage(R.drawable.ic_trash_fixed);
        mFloatingViewManager.setActionTrashIconImage(R.drawable.ic_trash_action);

        final FloatingViewManager.Options options = new FloatingViewManager.Options();
        // The display mode is set on the manager itself, while margin and start position go into
        // the options that addViewToWindow reads.
        mFloatingViewManager.setDisplayMode(FloatingViewManager.DISPLAY_MODE_SHOW_ALWAYS);
        // Converts 16 dp to pixels: at density 2.0 the margin is 32 px.
        options.overMargin = (int) (16 * metrics.density);
        // Starts the icon halfway down the screen, for example at y = 960 on a display 1920 pixels
        // tall.
        options.floatingViewY = metrics.heightPixels / 2;
        mFloatingViewManager.addViewToWindow(iconView, options);

        // From Android O a started service must go foreground; this id matches the id
        // passed to notify inside createNotification.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startForeground(NOTIFICATION_ID, createNotification(this));
        }

        // Reached only on the first setup. Repeated starts take the START_STICKY return above.
        return Service.START_REDELIVER_INTENT;
    }

    private static final int NOTIFICATION_ID = 9083150;

    /**
     * Builds the ongoing notification for the foreground service and posts it.
     */
    private Notification createNotification(Context context) {
        // This channel id must match the channel created below. On Android O and above, a
        // notification posted to a channel that does not exist is not shown.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "my_channel_01");
        builder.setWhen(System.currentTimeMillis());
        builder.setSmallIcon(R.mipmap.ic_launcher);
        builder.setContentTitle("I am Live On my App");
        builder.setContentText("Stay Tuned");
        builder.setOngoing(true);
        // Priority only applies below Android O. From O on, the channel's IMPORTANCE_HIGH decides
        // how the notification is shown.
        builder.setPriority(NotificationCompat.PRIORITY_MIN);
        builder.setCategory(NotificationCompat.CATEGORY_SERVICE);
        Notification notification = builder.build();

        NotificationManager notificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The channel is created before notify here, and startForeground runs only after this
        // method returns, so the channel exists in both cases.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationManager.createNotificationChannel(
                    new NotificationChannel("my_channel_01", "channel_name", NotificationManager.IMPORTANCE_HIGH));
        }
        notificationManager.notify(NOTIFICATION_ID, notification);
        return notification;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onFinishFloatingView() {
        // Stopping leads to onDestroy, which takes the icon off the window.
        stopSelf();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onTouchFinished(boolean isFinishing, int x, int y) {
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onDestroy() {
        destroy();
        super.onDestroy();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void destroy() {
        // The null check lets destroy run more than once without error. Clearing the field lets a
        // later onStartCommand set the icon up again.
        if (mFloatingViewManager != null) {
            mFloatingViewManager.removeAllViewToWindow();
            mFloatingViewManager = null;
        }
    }

    /**
     * {@inheritDoc}
     */
    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // The service is started, never bound, so binding returns null.
        return null;
    }
}
