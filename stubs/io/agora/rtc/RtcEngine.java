/*
 * Keeps the profile, role, uid and channel of one engine per process and hands joins and leaves to
 * AgoraChannels, which reports back through the handler; no media is captured, sent or decoded.
 */
package io.agora.rtc;

import android.content.Context;
import android.view.SurfaceView;

import io.agora.rtc.video.VideoCanvas;

/**
 * Stand-in for io.agora.rtc.RtcEngine of the Agora RTC SDK (video calling and live streaming),
 * which no registry serves here. A renderer, so a plain stand-in: it decodes and draws nothing.
 * Joining and leaving go through AgoraChannels (the stand-in for Agora's servers), which tells
 * the event handler what the SDK would: the join, broadcasters coming and going, their first
 * video frame. Only the members the live screen calls.
 */
public class RtcEngine {

    private static RtcEngine instance;

    private final String appId;
    private final IRtcEngineEventHandler handler;
    private int channelProfile = Constants.CHANNEL_PROFILE_COMMUNICATION;
    private int clientRole = Constants.CLIENT_ROLE_BROADCASTER;
    private boolean videoEnabled;
    private String channel;
    private int uid;
    private VideoCanvas remoteVideo;

    private RtcEngine(String appId, IRtcEngineEventHandler handler) {
        this.appId = appId;
        this.handler = handler;
    }

    /**
     * One engine per process, as in the SDK; an empty app id is refused.
     */
    public static synchronized RtcEngine create(Context context, String appId, IRtcEngineEventHandler handler) throws Exception {
        if (context == null || appId == null || appId.trim().isEmpty()) {
            throw new Exception("NEED TO check rtc sdk init fatal error");
        }
        if (instance == null) {
            instance = new RtcEngine(appId, handler);
        }
        return instance;
    }

    /**
     * Leaves the channel if still in one and releases the engine.
     */
    public static synchronized void destroy() {
        if (instance != null) {
            instance.leaveChannel();
            instance = null;
        }
    }

    public static SurfaceView CreateRendererView(Context context) {
        return new SurfaceView(context);
    }

    public int setChannelProfile(int profile) {
        channelProfile = profile;
        return 0;
    }

    public int setClientRole(int role) {
        if (role != Constants.CLIENT_ROLE_BROADCASTER && role != Constants.CLIENT_ROLE_AUDIENCE) {
            return -2;
        }
        clientRole = role;
        return 0;
    }

    public int enableVideo() {
        videoEnabled = true;
        return 0;
    }

    /**
     * Returns 0 when the join is under way (the handler then hears onJoinChannelSuccess), -2 for a
     * missing channel name, -17 when already in a channel. A uid of 0 lets the server pick one.
     */
    public int joinChannel(String token, String channelName, String optionalInfo, int optionalUid) {
        if (channelName == null || channelName.isEmpty() || channelName.length() > 64) {
            return -2;
        }
        if (channel != null) {
            return -17;
        }
        channel = channelName;
        uid = optionalUid != 0 ? optionalUid : AgoraChannels.newUid();
        AgoraChannels.join(this);
        return 0;
    }

    /**
     * Only stores the canvas; nothing is ever drawn into its view, unlike the SDK, which renders
     * the remote user's video there.
     */
    public int setupRemoteVideo(VideoCanvas canvas) {
        remoteVideo = canvas;
        return 0;
    }

    public int leaveChannel() {
        if (channel != null) {
            AgoraChannels.leave(this);
            channel = null;
            remoteVideo = null;
        }
        return 0;
    }

    String getAppId() {
        return appId;
    }

    String getChannel() {
        return channel;
    }

    int getUid() {
        return uid;
    }

    boolean isBroadcaster() {
        return channelProfile == Constants.CHANNEL_PROFILE_COMMUNICATION || clientRole == Constants.CLIENT_ROLE_BROADCASTER;
    }

    boolean isVideoEnabled() {
        return videoEnabled;
    }

    IRtcEngineEventHandler getHandler() {
        return handler;
    }

    /**
     * The view the remote video is drawn into, as last set by setupRemoteVideo (null after
     * leaving).
     */
    VideoCanvas getRemoteVideo() {
        return remoteVideo;
    }
}
