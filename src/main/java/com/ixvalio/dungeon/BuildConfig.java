package com.ixvalio.dungeon;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
