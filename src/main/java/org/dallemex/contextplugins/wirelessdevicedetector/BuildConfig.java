package org.dallemex.contextplugins.wirelessdevicedetector;

/** Automatically generated file. DO NOT MODIFY */
public final class BuildConfig {
    public final static boolean DEBUG = true;
}
