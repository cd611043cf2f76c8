package com.elvivio.ultrabetteryoptimizer;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
