package com.fenmebex.kangxulaile;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
