package com.cylaza;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
