package com.pubnub.standin;

import com.google.gson.JsonElement;
import com.pubnub.api.models.consumer.history.PNHistoryItemResult;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the PubNub real-time messaging service (publish and subscribe on named channels,
 * with the channels' history), which can't be reached here; the served pubnub-gson SDK only lends
 * its history item type (PNHistoryItemResult). An in-memory channel bus shared by every client in
 * the process: a message published on a channel is kept in its history and handed to the
 * listeners of every client subscribed to that channel, the publisher's own included, as PubNub
 * does. Listeners are called on the publishing thread (PubNub calls them on its own thread, so
 * callers hand the work to the main thread either way). Only what the live screen calls.
 */
public class PubNubBus {

    /**
     * A message arriving on a subscribed channel.
     */
    public interface Listener {
        void message(PubNubBus bus, String channel, JsonElement message, String publisher, long timetoken);
    }

    /** PubNub hands back at most 100 messages per history call. */
    public static final int MAX_HISTORY_COUNT = 100;

    private static final Map<String, List<PNHistoryItemResult>> HISTORY = new HashMap<>();
    private static final List<PubNubBus> CLIENTS = new CopyOnWriteArrayList<>();
    private static long lastTimetoken;

    private final String uuid;
    private final Set<String> channels = Collections.synchronizedSet(new LinkedHashSet<String>());
    private final List<Listener> listeners = new CopyOnWriteArrayList<>();
    private volatile boolean destroyed;

    public PubNubBus(String uuid) {
        if (uuid == null || uuid.isEmpty()) {
            throw new IllegalArgumentException("uuid is required");
        }
        this.uuid = uuid;
    }

    public String getUuid() {
        return uuid;
    }

    public void addListener(Listener listener) {
        listeners.add(listener);
    }

    public void removeListener(Listener listener) {
        listeners.remove(listener);
    }

    public void subscribe(String... channelNames) {
        checkLive();
        for (String name : channelNames) {
            if (name != null && !name.isEmpty()) {
                channels.add(name);
            }
        }
        // Delivery to this client starts at once here, while PubNub subscribes asynchronously, so
        // messages published before its connection is made are missed there.
        if (!CLIENTS.contains(this)) {
            CLIENTS.add(this);
        }
    }

    public void unsubscribe(String... channelNames) {
        for (String name : channelNames) {
            channels.remove(name);
        }
    }

    public void unsubscribeAll() {
        channels.clear();
    }

    public List<String> getSubscribedChannels() {
        synchronized (channels) {
            return new ArrayList<>(channels);
        }
    }

    /**
     * Publishes and returns the message's timetoken (PubNub's: 100-nanosecond units since the
     * epoch, increasing). Subscribing is not needed to publish.
     */
    public long publish(String channel, JsonElement message) {
        checkLive();
        if (channel == null || channel.isEmpty() || message == null || message.isJsonNull()) {
            throw new IllegalArgumentException("channel and message are required");
        }
        long timetoken;
        synchronized (PubNubBus.class) {
            // Timetokens come from the local clock here, raised by one where needed to keep them
            // increasing, while PubNub's servers assign them.
            timetoken = Math.max(System.currentTimeMillis() * 10000L, lastTimetoken + 1);
            lastTimetoken = timetoken;
            List<PNHistoryItemResult> history = HISTORY.get(channel);
            if (history == null) {
                history = new ArrayList<>();
                HISTORY.put(channel, history);
            }
            // Every message is kept here without limit, while PubNub stores history only when
            // message persistence is enabled for the keys.
            history.add(PNHistoryItemResult.builder().timetoken(timetoken).entry(message.deepCopy()).build());
        }
        for (PubNubBus client : CLIENTS) {
            if (!client.destroyed && client.channels.contains(channel)) {
                for (Listener listener : client.listeners) {
                    listener.message(client, channel, message.deepCopy(), uuid, timetoken);
                }
            }
        }
        return timetoken;
    }

    /**
     * The channel's latest messages, at most count (capped at 100), oldest first.
     */
    public List<PNHistoryItemResult> history(String channel, int count) {
        checkLive();
        synchronized (PubNubBus.class) {
            List<PNHistoryItemResult> history = HISTORY.get(channel);
            if (history == null || count <= 0) {
                return new ArrayList<>();
            }
            int n = Math.min(Math.min(count, MAX_HISTORY_COUNT), history.size());
            return new ArrayList<>(history.subList(history.size() - n, history.size()));
        }
    }

    /**
     * Unsubscribes from everything and drops the listeners; the client can't be used again.
     */
    public void destroy() {
        destroyed = true;
        channels.clear();
        listeners.clear();
        CLIENTS.remove(this);
    }

    private void checkLive() {
        if (destroyed) {
            throw new IllegalStateException("PubNub client destroyed");
        }
    }

    /**
     * Forgets every channel's history and every client.
     */
    public static synchronized void reset() {
        HISTORY.clear();
        for (PubNubBus client : CLIENTS) {
            client.destroy();
        }
        CLIENTS.clear();
    }
}
