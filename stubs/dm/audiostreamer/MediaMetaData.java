package dm.audiostreamer;

import android.support.v4.media.session.PlaybackStateCompat;

/**
 * Stand-in for dm.audiostreamer.MediaMetaData, from the AudioStreamer library (not served here;
 * the variant with public fields that this app uses): one audio item. Two items are equal when
 * their mediaId is.
 */
public class MediaMetaData {

    public String mediaId;
    public String mediaUrl;
    public String mediaTitle;
    public String mediaName;
    public String mediaArtist;
    public String mediaAlbum;
    /** Whole seconds, as text. */
    public String mediaDuration;
    public String mediaArt;
    public String islocked;
    public String coins;
    public String mediaDateDifference;
    public String mediaCode;
    public long mediaCommentCount;
    public long mediaLikeCount;
    private int playState = PlaybackStateCompat.STATE_NONE;

    public String getMediaDuration() {
        return mediaDuration;
    }

    public int getPlayState() {
        return playState;
    }

    public void setPlayState(int playState) {
        this.playState = playState;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof MediaMetaData)) {
            return false;
        }
        String otherId = ((MediaMetaData) o).mediaId;
        return mediaId == null ? otherId == null : mediaId.equals(otherId);
    }

    @Override
    public int hashCode() {
        return mediaId == null ? 0 : mediaId.hashCode();
    }
}
