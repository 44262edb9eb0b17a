/*
 * Holds one int image id, set by the constructor.
 */
package com.jaltanex.sherlynchopra.models;

public class ImageInfo {
    public int imageId;

    public ImageInfo(int imageId) {
        this.imageId = imageId;
    }
}
