package org.dallemex.contextplugins.photodetector.requesttype;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
