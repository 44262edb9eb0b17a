/*
 * Compile-time switch for the refer-and-earn feature, currently turned off.
 */
package com.jaltanex.sherlynchopra.utils;

public class Features {

    public static final boolean REFER_AND_EARN_ENABLED = false;
}
