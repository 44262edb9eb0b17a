/*
 * Looks up the app's legal and help page links from the artist configuration held by the shared
 * user-info singleton. Each getter reads that configuration at call time, so it reflects whatever
 * was stored most recently. It returns an empty string when the configuration, its static URL
 * block or the requested link is null. Callers usually share one instance through getInstance,
 * though the public constructor still allows others.
 */
package com.jaltanex.sherlynchopra.utils;

import com.jaltanex.sherlynchopra.commonclasses.SingletonUserInfo;
import com.jaltanex.sherlynchopra.models.ArtistConfig;

public class DynamicUrl {

    /**
     * Created on the first getInstance call and reused after that.
     */
    private static DynamicUrl dynamicUrl;

    public DynamicUrl() {
    }

    public static DynamicUrl getInstance() {
        if (dynamicUrl == null) {
            dynamicUrl = new DynamicUrl();
        }

        return dynamicUrl;
    }

    public String privacyPolicyUrl() {
        // An empty-string default means callers never get null. For example, with no configuration
        // loaded this returns "".
        String dynamicUrl = "";
        ArtistConfig artistConfig = SingletonUserInfo.getInstance().getArtistConfig();

        // Each level is checked separately because the configuration or its static_url block may
        // be missing, for example before the configuration has loaded.
        if (artistConfig != null) {
            if (artistConfig.static_url != null) {
                if (artistConfig.static_url.privacy_policy != null)
                    dynamicUrl = artistConfig.static_url.privacy_policy;
            }
        }
        return dynamicUrl;
    }

    public String termsAndConditionsUrl() {
        // Same null-checked lookup as privacyPolicyUrl, reading terms_conditions instead.
        String dynamicUrl = "";
        ArtistConfig artistConfig = SingletonUserInfo.getInstance().getArtistConfig();

        if (artistConfig != null) {
            if (artistConfig.static_url != null) {
                if (artistConfig.static_url.terms_conditions != null)
                    dynamicUrl = artistConfig.static_url.terms_conditions;
            }
        }
        return dynamicUrl;
    }


    public String refundPolicyUrl() {
        // Same lookup, reading cancellation_refund_policy.
        String dynamicUrl = "";
        ArtistConfig artistConfig = SingletonUserInfo.getInstance().getArtistConfig();

        if (artistConfig != null) {
            if (artistConfig.static_url != null) {
                if (artistConfig.static_url.cancellation_refund_policy != null)
                    dynamicUrl = artistConfig.static_url.cancellation_refund_policy;
            }
        }
        return dynamicUrl;
    }

    public String termsAndConditionsUrlForShoutouts() {
        // Same lookup, reading the shoutouts link.
        String dynamicUrl = "";
        ArtistConfig artistConfig = SingletonUserInfo.getInstance().getArtistConfig();

        if (artistConfig != null) {
            if (artistConfig.static_url != null) {
                if (artistConfig.static_url.shoutouts != null)
                    dynamicUrl = artistConfig.static_url.shoutouts;
            }
        }
        return dynamicUrl;
    }

    public String processFlowUrl() {
        // Same lookup, reading process_flow.
        String dynamicUrl = "";
        ArtistConfig artistConfig = SingletonUserInfo.getInstance().getArtistConfig();

        if (artistConfig != null) {
            if (artistConfig.static_url != null) {
                if (artistConfig.static_url.process_flow != null)
                    dynamicUrl = artistConfig.static_url.process_flow;
            }
        }
        return dynamicUrl;
    }

    public String faqUrl() {
        // Same lookup, reading faqs.
        String dynamicUrl = "";
        ArtistConfig artistConfig = SingletonUserInfo.getInstance().getArtistConfig();

        if (artistConfig != null) {
            if (artistConfig.static_url != null) {
                if (artistConfig.static_url.faqs != null)
                    dynamicUrl = artistConfig.static_url.faqs;
            }
        }
        return dynamicUrl;
    }


}
