/*
 * Plain mutable holder for one media item's playback state: its URL, progress, duration, a playing
 * flag and a send mode. Everything is set and read only through the accessors, with no parsing or
 * checks.
 */
package com.app.sxy.entity;

public class MediaPlayerEntity {
    private String mediaUrl;
    private int progress;
    private int timeDuration;
    private boolean isPlayer;
    private int sendMode;

    public int getSendMode() {
        return sendMode;
    }

    public void setSendMode(int sendMode) {
        this.sendMode = sendMode;
    }

    public String getMediaUrl() {
        return mediaUrl;
    }

    public int getProgress() {
        return progress;
    }

    public int getTimeDuration() {
        return timeDuration;
    }

    public boolean isPlayer() {
        return isPlayer;
    }

    public void setMediaUrl(String mediaUrl) {
        this.mediaUrl = mediaUrl;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public void setTimeDuration(int timeDuration) {
        this.timeDuration = timeDuration;
    }

    /**
     * Pairs with isPlayer; the setter's name differs from the getter's, but both use the same
     * field.
     */
    public void setIsPlayer(boolean isPlayer) {
        this.isPlayer = isPlayer;
    }

}
