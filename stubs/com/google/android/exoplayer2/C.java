package com.google.android.exoplayer2;

/** Stand-in for ExoPlayer 2.8 (com.google.android.exoplayer2, not served at that version here):  constants. */
public final class C {

    /** A time or duration that is not set or not known. */
    public static final long TIME_UNSET = Long.MIN_VALUE + 1;

    /** An index that is not set, such as the window before the first. */
    public static final int INDEX_UNSET = -1;

    private C() {
    }
}
