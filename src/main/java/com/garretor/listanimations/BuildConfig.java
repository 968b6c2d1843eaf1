package com.garretor.listanimations;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
