/*
 * Reports a music list load: success with MediaMetaData items, a failure, or an error.
 */
package com.jaltanex.sherlynchopra.network;

import dm.audiostreamer.MediaMetaData;

import java.util.List;

public interface MusicLoaderListener {
    void onLoadSuccess(List<MediaMetaData> mediaList);

    void onLoadFailed();

    void onLoadError();
}
