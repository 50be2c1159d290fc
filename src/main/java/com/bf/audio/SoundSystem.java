package com.bf.audio;

/**
 * Holds the game's one AudioPlayer, the background music.
 */
public final class SoundSystem {

	private static SoundSystem instance;

	private final AudioPlayer music = new AudioPlayer();

	public static SoundSystem getInstance() {
		if( instance == null ) {
			instance = new SoundSystem();
		}
		return instance;
	}

	public final AudioPlayer getMusic() {
		return music;
	}
}
