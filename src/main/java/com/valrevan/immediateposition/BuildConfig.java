package com.valrevan.immediateposition;

/** The build's constants that the code reads (an Android build generates this class). */
public final class BuildConfig {
    public static final String APPLICATION_ID = "com.valrevan.immediateposition";
}
