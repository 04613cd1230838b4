package com.cymevel.starwallpaper;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
