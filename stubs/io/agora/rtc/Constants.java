package io.agora.rtc;

/**
 * Stand-in for io.agora.rtc.Constants of the Agora RTC (video calling and live streaming) SDK,
 * which no registry serves here: only the values the live screen uses, with the SDK's numbers.
 */
public class Constants {

    public static final int CHANNEL_PROFILE_COMMUNICATION = 0;
    public static final int CHANNEL_PROFILE_LIVE_BROADCASTING = 1;

    public static final int CLIENT_ROLE_BROADCASTER = 1;
    public static final int CLIENT_ROLE_AUDIENCE = 2;

    /** Reasons given to IRtcEngineEventHandler.onUserOffline. */
    public static final int USER_OFFLINE_QUIT = 0;
    public static final int USER_OFFLINE_DROPPED = 1;

    /** Error codes given to IRtcEngineEventHandler.onError. */
    public static final int ERR_INVALID_APP_ID = 101;
    public static final int ERR_INVALID_CHANNEL_NAME = 102;
    public static final int ERR_INVALID_TOKEN = 110;
}
