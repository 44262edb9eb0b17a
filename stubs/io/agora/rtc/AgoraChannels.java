package io.agora.rtc;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for Agora's servers behind the RTC SDK and its REST API (channel/user), which can't be
 * reached here: the channels, who broadcasts in each and who watches. Engines (RtcEngine) join
 * and leave through it; a broadcaster can also be started and ended from outside an engine
 * (startBroadcast, endBroadcast), as the artist's own app would. Each change is told to the
 * engines in the channel through their event handlers, outside the lock.
 */
public final class AgoraChannels {

    private static final Map<String, Channel> CHANNELS = new HashMap<>();
    private static int lastUid = 1000;

    private static class Channel {
        final LinkedHashSet<Integer> broadcasters = new LinkedHashSet<>();
        final List<RtcEngine> engines = new ArrayList<>();
    }

    private AgoraChannels() {
    }

    static synchronized int newUid() {
        return ++lastUid;
    }

    private static Channel channel(String name) {
        Channel channel = CHANNELS.get(name);
        if (channel == null) {
            channel = new Channel();
            CHANNELS.put(name, channel);
        }
        return channel;
    }

    static void join(RtcEngine engine) {
        List<Integer> present;
        List<RtcEngine> others;
        synchronized (AgoraChannels.class) {
            Channel channel = channel(engine.getChannel());
            present = new ArrayList<>(channel.broadcasters);
            others = new ArrayList<>(channel.engines);
            channel.engines.add(engine);
            if (engine.isBroadcaster()) {
                channel.broadcasters.add(engine.getUid());
            }
        }
        // The elapsed time is always 0 in this stub, unlike the Agora SDK, which reports the
        // milliseconds from the join call until this callback.
        engine.getHandler().onJoinChannelSuccess(engine.getChannel(), engine.getUid(), 0);
        for (int uid : present) {
            userJoined(engine, uid);
        }
        if (engine.isBroadcaster()) {
            for (RtcEngine other : others) {
                userJoined(other, engine.getUid());
            }
        }
    }

    static void leave(RtcEngine engine) {
        List<RtcEngine> others;
        boolean wasBroadcaster;
        synchronized (AgoraChannels.class) {
            Channel channel = CHANNELS.get(engine.getChannel());
            if (channel == null) {
                return;
            }
            channel.engines.remove(engine);
            wasBroadcaster = channel.broadcasters.remove(engine.getUid());
            others = new ArrayList<>(channel.engines);
            dropIfEmpty(engine.getChannel(), channel);
        }
        if (wasBroadcaster) {
            for (RtcEngine other : others) {
                other.getHandler().onUserOffline(engine.getUid(), Constants.USER_OFFLINE_QUIT);
            }
        }
    }

    private static void userJoined(RtcEngine engine, int uid) {
        engine.getHandler().onUserJoined(uid, 0);
        if (engine.isVideoEnabled()) {
            // The size and elapsed time are fixed here at 1280 by 720 and 0, unlike the Agora SDK,
            // which reports the decoded stream's real width and height and the time taken.
            engine.getHandler().onFirstRemoteVideoDecoded(uid, 1280, 720, 0);
        }
    }

    private static void dropIfEmpty(String name, Channel channel) {
        if (channel.engines.isEmpty() && channel.broadcasters.isEmpty()) {
            CHANNELS.remove(name);
        }
    }

    /**
     * A broadcaster with this uid goes live in the channel; the engines there see it join.
     */
    public static void startBroadcast(String channelName, int uid) {
        List<RtcEngine> engines;
        synchronized (AgoraChannels.class) {
            Channel channel = channel(channelName);
            if (!channel.broadcasters.add(uid)) {
                return;
            }
            engines = new ArrayList<>(channel.engines);
        }
        for (RtcEngine engine : engines) {
            userJoined(engine, uid);
        }
    }

    /**
     * Every broadcaster of the channel leaves; the engines there see each go offline (quit).
     */
    public static void endBroadcast(String channelName) {
        List<Integer> gone;
        List<RtcEngine> engines;
        synchronized (AgoraChannels.class) {
            Channel channel = CHANNELS.get(channelName);
            if (channel == null) {
                return;
            }
            gone = new ArrayList<>(channel.broadcasters);
            channel.broadcasters.clear();
            engines = new ArrayList<>(channel.engines);
            dropIfEmpty(channelName, channel);
        }
        for (int uid : gone) {
            for (RtcEngine engine : engines) {
                engine.getHandler().onUserOffline(uid, Constants.USER_OFFLINE_QUIT);
            }
        }
    }

    public static synchronized boolean channelExists(String channelName) {
        return CHANNELS.containsKey(channelName);
    }

    public static synchronized List<Integer> getBroadcasters(String channelName) {
        Channel channel = CHANNELS.get(channelName);
        return channel == null ? new ArrayList<Integer>() : new ArrayList<>(channel.broadcasters);
    }

    /**
     * What the REST call channel/user reports as audience_total: the engines in the channel that
     * don't broadcast.
     */
    public static synchronized int getAudienceTotal(String channelName) {
        Channel channel = CHANNELS.get(channelName);
        if (channel == null) {
            return 0;
        }
        int total = 0;
        for (RtcEngine engine : channel.engines) {
            if (!engine.isBroadcaster()) {
                total++;
            }
        }
        return total;
    }

    /**
     * Whether an engine in the channel has a view set up for this broadcaster's video.
     */
    public static synchronized boolean isVideoShown(String channelName, int uid) {
        Channel channel = CHANNELS.get(channelName);
        if (channel == null || !channel.broadcasters.contains(uid)) {
            return false;
        }
        for (RtcEngine engine : channel.engines) {
            if (engine.getRemoteVideo() != null && engine.getRemoteVideo().uid == uid && engine.getRemoteVideo().view != null) {
                return true;
            }
        }
        return false;
    }

    /**
     * Forgets every channel (engines stay as they are).
     */
    public static synchronized void reset() {
        CHANNELS.clear();
    }
}
