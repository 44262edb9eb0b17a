package com.moengage.core.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the MoEngage SDK's model.RemoteConfiguration (the SDK is not served here): the
 * settings that the config API returns. A value that the response leaves out keeps its default
 * here (times in milliseconds, except periodicFlushTime and pushAmpCampaignExpiryTime, which stay
 * in the seconds the API sends).
 */
public class RemoteConfiguration {

    private boolean logEntryStatus = false;
    private boolean appStatus = true;
    private boolean inAppStatus = true;
    private boolean geofenceStatus = true;
    private boolean pushAmpStatus = false;
    private boolean periodicFlushStatus = true;
    private boolean realTimeTriggerStatus = false;
    private boolean trackingAppExitStatus = false;
    private String logEntryToken = null;
    private long pushAmpSyncDelay = 60 * 60 * 1000L;
    private long dataSyncRetryInterval = 15 * 60 * 1000L;
    private long periodicFlushTime = 60L;
    private long pushAmpCampaignExpiryTime = 24 * 60 * 60L;
    private long realTimeTriggerSyncTime = 60 * 60 * 1000L;
    private long userAttributeCachingTime = 24 * 60 * 60 * 1000L;
    private int eventBatchCount = 30;
    private List<String> blacklistedEventList = new ArrayList<>();
    private List<String> flushEventList = new ArrayList<>();
    private List<String> gdprWhitelistEventList = new ArrayList<>();

    public boolean isLogEntryStatus() {
        return logEntryStatus;
    }

    public void setLogEntryStatus(boolean logEntryStatus) {
        this.logEntryStatus = logEntryStatus;
    }

    public boolean isAppStatus() {
        return appStatus;
    }

    public void setAppStatus(boolean appStatus) {
        this.appStatus = appStatus;
    }

    public boolean isInAppStatus() {
        return inAppStatus;
    }

    public void setInAppStatus(boolean inAppStatus) {
        this.inAppStatus = inAppStatus;
    }

    public boolean isGeofenceStatus() {
        return geofenceStatus;
    }

    public void setGeofenceStatus(boolean geofenceStatus) {
        this.geofenceStatus = geofenceStatus;
    }

    public boolean isPushAmpStatus() {
        return pushAmpStatus;
    }

    public void setPushAmpStatus(boolean pushAmpStatus) {
        this.pushAmpStatus = pushAmpStatus;
    }

    public boolean isPeriodicFlushStatus() {
        return periodicFlushStatus;
    }

    public void setPeriodicFlushStatus(boolean periodicFlushStatus) {
        this.periodicFlushStatus = periodicFlushStatus;
    }

    public boolean isRealTimeTriggerStatus() {
        return realTimeTriggerStatus;
    }

    public void setRealTimeTriggerStatus(boolean realTimeTriggerStatus) {
        this.realTimeTriggerStatus = realTimeTriggerStatus;
    }

    public boolean isTrackingAppExitStatus() {
        return trackingAppExitStatus;
    }

    public void setTrackingAppExitStatus(boolean trackingAppExitStatus) {
        this.trackingAppExitStatus = trackingAppExitStatus;
    }

    public String getLogEntryToken() {
        return logEntryToken;
    }

    public void setLogEntryToken(String logEntryToken) {
        this.logEntryToken = logEntryToken;
    }

    public long getPushAmpSyncDelay() {
        return pushAmpSyncDelay;
    }

    public void setPushAmpSyncDelay(long pushAmpSyncDelay) {
        this.pushAmpSyncDelay = pushAmpSyncDelay;
    }

    public long getDataSyncRetryInterval() {
        return dataSyncRetryInterval;
    }

    public void setDataSyncRetryInterval(long dataSyncRetryInterval) {
        this.dataSyncRetryInterval = dataSyncRetryInterval;
    }

    public long getPeriodicFlushTime() {
        return periodicFlushTime;
    }

    public void setPeriodicFlushTime(long periodicFlushTime) {
        this.periodicFlushTime = periodicFlushTime;
    }

    public long getPushAmpCampaignExpiryTime() {
        return pushAmpCampaignExpiryTime;
    }

    public void setPushAmpCampaignExpiryTime(long pushAmpCampaignExpiryTime) {
        this.pushAmpCampaignExpiryTime = pushAmpCampaignExpiryTime;
    }

    public long getRealTimeTriggerSyncTime() {
        return realTimeTriggerSyncTime;
    }

    public void setRealTimeTriggerSyncTime(long realTimeTriggerSyncTime) {
        this.realTimeTriggerSyncTime = realTimeTriggerSyncTime;
    }

    public long getUserAttributeCachingTime() {
        return userAttributeCachingTime;
    }

    public void setUserAttributeCachingTime(long userAttributeCachingTime) {
        this.userAttributeCachingTime = userAttributeCachingTime;
    }

    public int getEventBatchCount() {
        return eventBatchCount;
    }

    public void setEventBatchCount(int eventBatchCount) {
        this.eventBatchCount = eventBatchCount;
    }

    public List<String> getBlacklistedEventList() {
        return blacklistedEventList;
    }

    public void setBlacklistedEventList(List<String> blacklistedEventList) {
        this.blacklistedEventList = blacklistedEventList;
    }

    public List<String> getFlushEventList() {
        return flushEventList;
    }

    public void setFlushEventList(List<String> flushEventList) {
        this.flushEventList = flushEventList;
    }

    public List<String> getGdprWhitelistEventList() {
        return gdprWhitelistEventList;
    }

    public void setGdprWhitelistEventList(List<String> gdprWhitelistEventList) {
        this.gdprWhitelistEventList = gdprWhitelistEventList;
    }
}
