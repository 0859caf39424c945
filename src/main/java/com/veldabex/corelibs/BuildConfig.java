package com.veldabex.corelibs;

// Stands for the corelibs library module's generated BuildConfig (its custom buildConfigField).
public final class BuildConfig {
    public static final boolean enableCrashlytics = false;
}
