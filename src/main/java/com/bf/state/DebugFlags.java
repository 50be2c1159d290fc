package com.bf.state;

/**
 * Switches of the build.
 */
public final class DebugFlags {

    // AudioPlayer: drop stopped players, and start each play from the beginning
    public static boolean destroyPlayers = false;
    public static boolean rewindBeforePlay = true;
    // the device can play sound; without it the splash skips the logo and the music prompt
    public static boolean soundAvailable = true;
    // SplashScreen drops its player once it is closed
    public static boolean releasePlayer = true;
    // exit shows the "last" screen first
    public static boolean enabled = false;
    // hiding the canvas pauses play
    public static boolean pauseOnHide = true;
}
