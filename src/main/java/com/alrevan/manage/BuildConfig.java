package com.alrevan.manage;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
