package dm.audiostreamer;

import android.util.Log;

/**
 * Stand-in for dm.audiostreamer.Logger, from the AudioStreamer library (not served here): logs
 * through android.util.Log.
 */
public class Logger {

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
