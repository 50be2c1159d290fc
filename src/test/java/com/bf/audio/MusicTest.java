package com.bf.audio;

import static com.bf.Emulator.DOWN;
import static com.bf.Emulator.FIRE;
import static com.bf.Emulator.SOFT_LEFT;
import static com.bf.Emulator.SOFT_RIGHT;
import static com.bf.Emulator.get;
import static com.bf.Emulator.key;
import static com.bf.Emulator.set;
import static com.bf.Emulator.waitFor;
import static com.bf.Emulator.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.bf.Emulator;
import com.bf.config.GameConfig;
import com.bf.midlet.BF_MIDlet;
import com.bf.screen.SplashScreen;
import com.bf.state.GameState;
import com.engine.core.app.scene.Scene;

import javax.microedition.media.MediaException;
import javax.microedition.media.Player;

import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * The music: the splash's tune and the one flag that the splash, the menu and the pause menu set
 * and play reads. There is no sound device here; the players' states show what the game did.
 */
@RunWith(Emulator.class)
public class MusicTest {

	static void waitForMusic(final int state) {
		waitUntil("the music in state " + state, new Emulator.Condition() {
			public boolean met() {
				return AudioPlayer.getPlayerState(0) == state;
			}
		});
	}

	// The pause menu's music item, answered with the soft key, then back to play.
	static void musicFromThePauseMenu(int softKey) {
		key(SOFT_RIGHT);
		key(DOWN);
		key(FIRE);
		key(softKey);
		key(DOWN);
		key(DOWN);
		key(DOWN);
		key(FIRE);
	}

	@Test
	public void music1_theSplashPlaysItsTuneDuringTheBlockLogoWhenMusicIsChosen() {
		final SplashScreen splash = (SplashScreen) Scene.current();
		final Player tune = (Player) get(splash, "midiPlayer");
		waitUntil("the music prompt", new Emulator.Condition() {
			public boolean met() {
				return splash.keyPending;
			}
		});
		assertFalse(tune.getState() == Player.STARTED);
		key(SOFT_LEFT);
		waitUntil("the tune", new Emulator.Condition() {
			public boolean met() {
				return tune.getState() == Player.STARTED;
			}
		});
		waitFor(BF_MIDlet.canvas.initScreen);
		assertEquals(Player.CLOSED, tune.getState());
	}

	@Test
	public void music2_theMenuSetsTheFlagAndPlayStartsAndStopsTheMusicWithIt() throws MediaException {
		Emulator.select(3);
		key(SOFT_RIGHT);
		assertFalse(com.bf.state.GameConfig.musicOn);
		GameConfig.getInstance().setLevel(1);
		Emulator.select(1);
		key(SOFT_LEFT);
		waitFor(BF_MIDlet.canvas.playScreen);
		Emulator.waitForPlayPhase();
		assertEquals(-1, AudioPlayer.getPlayerState(0));

		// the pause menu's music item
		musicFromThePauseMenu(SOFT_LEFT);
		assertEquals(1, GameState.state);
		waitForMusic(Player.STARTED);
		assertTrue(BF_MIDlet.instance.musicPlaying);

		// stopped from outside, it starts again
		((Player[]) get(SoundSystem.getInstance().getMusic(), "players"))[0].stop();
		waitForMusic(Player.STARTED);

		// the pause menu stops it; off, it stays off in play
		key(SOFT_RIGHT);
		assertFalse(AudioPlayer.getPlayerState(0) == Player.STARTED);
		key(DOWN);
		key(FIRE);
		key(SOFT_RIGHT);
		key(DOWN);
		key(DOWN);
		key(DOWN);
		key(FIRE);
		assertEquals(1, GameState.state);
		Emulator.ticks(3);
		assertFalse(AudioPlayer.getPlayerState(0) == Player.STARTED);
		assertFalse(BF_MIDlet.instance.musicPlaying);
	}

	@Test
	public void music3_withItsSoundFileMissingPlayGoesOnWhenTheMusicIsTurnedOn() {
		AudioPlayer music = SoundSystem.getInstance().getMusic();
		((Player[]) get(music, "players"))[0] = null;
		set(music, "soundFiles", new String[] {"missing.mid"});
		musicFromThePauseMenu(SOFT_LEFT);
		assertTrue(BF_MIDlet.instance.musicPlaying);
		assertEquals(-1, AudioPlayer.getPlayerState(0));
		key(SOFT_RIGHT);
		assertEquals(2, GameState.state);
	}
}
