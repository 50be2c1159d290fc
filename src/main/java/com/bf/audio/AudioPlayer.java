/*
 * Plays the game's sounds through MIDP Player objects, one slot per entry in a static sound table.
 * playSound2 clamps and stores the volume, then builds the player on first use through
 * createPlayer, which loads the resource, prefetches it and applies loop count and volume. stopAll
 * stops and deallocates every player, and DebugFlags decides whether slots are cleared so the next
 * play rebuilds them.
 */
package com.bf.audio;

import com.game.engine.util.Log;
import com.bf.state.DebugFlags;

import java.io.IOException;
import java.io.InputStream;

import javax.microedition.media.Controllable;
import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

public final class AudioPlayer {

	/**
	 * The four arrays are parallel: index i in each describes the same sound.
	 */
	private static String[] soundFiles;
	private static Player[] players;
	private static int[] volumes;
	private static int[] loopCounts;
	
	static{
		soundFiles = new String[] {
			"bg.mid"
		};
		players = new Player[soundFiles.length];
		volumes = new int[] {
			60	//backgroundSound
		};
		// A loop count of -1 makes the player repeat indefinitely.
		loopCounts = new int[] {
			-1
		};
	}

	private synchronized InputStream openSoundStream( int index ) {
		InputStream input = null;
		String soundPrefix = "/sound/";
		// Index 0 resolves to "/sound/bg.mid"; a missing resource yields null, which createPlayer
		// logs and skips.
		String fileName = soundPrefix + soundFiles[index];
		input = Thread.currentThread().getClass().getResourceAsStream( fileName );
		return input;
	}
	
	private synchronized void createPlayer( int index ) {
		Log.debug("AudioPlay.java createSound()");
		String type = "audio/midi";
		switch( index ) {
			case 0:
				type = "audio/midi";
			default:
				break;
		}
		try {
			InputStream music = openSoundStream(index);
			if( music != null ) {
				players[index] = Manager.createPlayer( music, type );
				// Realizing and prefetching up front leaves the player ready, so start() in
				// playSound2 does less work.
				players[index].realize();
				players[index].prefetch();
				players[index].setLoopCount( loopCounts[index] );
				//音量设置
				VolumeControl vol_ctl = (VolumeControl)((Controllable)players[index]).getControl("VolumeControl");
				if( vol_ctl != null ) {
					// The stored volume is applied only here, so a later playSound2 with a new
					// volume does not change a player that already exists.
					vol_ctl.setLevel( volumes[index] );
				}
			}else{
				Log.debug("AudioPlay.java createSound() [ Error ] : music "+ index +" is NULL");
			}
		}catch( IOException IO ) {
			IO.printStackTrace();
		} catch (MediaException e) {
			e.printStackTrace();
		}
	}
	
	private synchronized void releasePlayers(){
		try {
			for( int i = 0; i < players.length; i++) {
				if( players[i] != null ) {
					players[i].stop();
					players[i].deallocate();
					/*全部销毁*/
					if( DebugFlags.destroyPlayers ) {
						players[i] = null;
					}
				}
			}
		} catch (MediaException e) {
			e.printStackTrace();
		} finally {
			System.gc();
		}
	}
	
	public final synchronized void stopAll(){
		releasePlayers();
	}
	
	/**
	 * 
	 * @param soundIndex
	 * @param volume 0-100
	 */
	public final synchronized void playSound2( int soundIndex, int volume ) {
		//判断音效声音大小
		Log.debug("AudioPlay.java playSound("+ soundIndex + "," + volume +")");
		// A volume of zero or less plays nothing and leaves the stored volume untouched; 150 is
		// stored as 100.
		if( volume <= 0 ) {
			return;
		} else if( volume >= 100 ) {
			volume = 100;
		}
		volumes[soundIndex] = volume;
		
		try {
			if( players[soundIndex] == null ) {
				createPlayer(soundIndex);
			}
			// createPlayer only prints its errors, so a missing sound leaves no player to start.
			if( players[soundIndex] == null ) {
				return;
			}
			if( DebugFlags.rewindBeforePlay ) {
				players[soundIndex].setMediaTime( 0 );
			}
			players[soundIndex].start();
		}catch( MediaException ME ) {
			Log.debug("AudioPlay.java playSound() [ Error ] : "+ ME.getMessage());
		}
	}
	
	public static int getPlayerState( int soundIndex ) {
		if( players[soundIndex] != null ) {
			return players[soundIndex].getState();
		}
		// -1 means no player exists for this index; otherwise a Player state constant is returned.
		return -1;
	}
	
}
