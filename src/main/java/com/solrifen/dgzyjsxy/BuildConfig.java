package com.solrifen.dgzyjsxy;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
