package io.agora.rtc;

/**
 * Stand-in for io.agora.rtc.IRtcEngineEventHandler of the Agora RTC SDK (not served here): the
 * callbacks the live screen overrides, each doing nothing unless overridden, as in the SDK. The
 * stand-in engine calls them on the thread that caused them (the SDK uses its own thread, so
 * callers hand the work to the main thread either way).
 */
public abstract class IRtcEngineEventHandler {

    public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
    }

    public void onUserJoined(int uid, int elapsed) {
    }

    public void onFirstRemoteVideoDecoded(int uid, int width, int height, int elapsed) {
    }

    public void onUserOffline(int uid, int reason) {
    }

    public void onError(int err) {
    }
}
