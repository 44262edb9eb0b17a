package com.google.android.exoplayer2;

import android.os.Handler;

/** Stand-in for ExoPlayer 2.8 (com.google.android.exoplayer2, not served at that version here): 
 * a message that the player hands to its target, on the handler's thread, when playback of the
 * message's window reaches its position.
 */
public final class PlayerMessage {

    public interface Target {
        void handleMessage(int messageType, Object payload) throws ExoPlaybackException;
    }

    private final SimpleExoPlayer player;
    private final Target target;
    final int windowIndex;
    private Handler handler;
    long positionMs = C.TIME_UNSET;
    boolean deleteAfterDelivery = true;
    private boolean sent;

    PlayerMessage(SimpleExoPlayer player, Target target, int windowIndex, Handler handler) {
        this.player = player;
        this.target = target;
        this.windowIndex = windowIndex;
        this.handler = handler;
    }

    public PlayerMessage setHandler(Handler handler) {
        checkNotSent();
        this.handler = handler;
        return this;
    }

    /** The position in the window (of the current window when the message was made), in ms. */
    public PlayerMessage setPosition(long positionMs) {
        checkNotSent();
        this.positionMs = positionMs;
        return this;
    }

    public PlayerMessage setDeleteAfterDelivery(boolean deleteAfterDelivery) {
        checkNotSent();
        this.deleteAfterDelivery = deleteAfterDelivery;
        return this;
    }

    public PlayerMessage send() {
        checkNotSent();
        sent = true;
        player.sendMessage(this);
        return this;
    }

    void deliver() {
        handler.post(() -> {
            try {
                // The target always gets type 0 and a null payload, which are the defaults of
                // ExoPlayer's message; nothing here can set other values.
                target.handleMessage(0, null);
            } catch (ExoPlaybackException e) {
                player.reportError(e);
            }
        });
    }

    private void checkNotSent() {
        if (sent) {
            throw new IllegalStateException("The message has already been sent");
        }
    }
}
