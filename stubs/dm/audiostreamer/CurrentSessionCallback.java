package dm.audiostreamer;

/**
 * Stand-in for dm.audiostreamer.CurrentSessionCallback, from the AudioStreamer library (not
 * served here): what AudioStreamingManager reports to its subscriber. States are
 * PlaybackStateCompat's; positions are in milliseconds.
 */
public interface CurrentSessionCallback {

    void updatePlaybackState(int state);

    void playSongComplete();

    void currentSeekBarPosition(int progress);

    void playCurrent(int indexP, MediaMetaData currentAudio);

    void playNext(int indexP, MediaMetaData currentAudio);

    void playPrevious(int indexP, MediaMetaData currentAudio);
}
