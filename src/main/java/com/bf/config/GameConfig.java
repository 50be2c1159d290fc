/*
 * Keeps the level, progress, lives, magnifier and hourglass counts and a comma-separated level
 * list, persisted together as one RMS record. getInstance creates one shared object whose
 * constructor opens the store and reads record 1, or writes the defaults when the store is empty.
 * Each mutator changes a field and then calls save(false), which serializes every field in a fixed
 * order and overwrites record 1. Storage errors are gathered into a message and logged, never
 * thrown.
 */
package com.bf.config;

import com.game.engine.util.Log;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

import javax.microedition.rms.InvalidRecordIDException;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreFullException;
import javax.microedition.rms.RecordStoreNotFoundException;
import javax.microedition.rms.RecordStoreNotOpenException;

public final class GameConfig {

	private String storeName = "LUOLIYIYUANGAMECONFIG";
	/**
	 * Static, so the store is opened once and reused by the single instance.
	 */
	private static RecordStore store = null;
	private static GameConfig instance;
	
	private int level = 0;
	private int progress = 0;
	private int lives = 5;
	private int hourglasses = 5;
	private int magnifiers = 3;
	
	private String levelList = "";
	
	private GameConfig() {
		String s = "";
		try {
			if( store == null ) {
				store = RecordStore.openRecordStore( storeName, true );
			}
			int recordCount = store.getNumRecords();
			// An empty store means no saved data yet; a store with records is assumed to hold the
			// data in record 1.
			if( recordCount > 0 ) {
				try {
					ByteArrayInputStream byteInput = new ByteArrayInputStream( store.getRecord(1));
					DataInputStream dataInput = new DataInputStream( byteInput );
					
					// The read order must match save(): level, progress, lives, magnifiers,
					// hourglasses, then levelList. Magnifiers come before hourglasses.
					level = dataInput.readInt();
					progress = dataInput.readInt();
					lives = dataInput.readInt();
					magnifiers = dataInput.readInt();
					hourglasses = dataInput.readInt();
					levelList = dataInput.readUTF();
					dataInput.close();
					byteInput.close();
				} catch( RecordStoreNotOpenException RSNO ) {
					s += RSNO.getMessage() + "\n";
				} catch( InvalidRecordIDException IRID ) {
					s += IRID.getMessage() + "\n";
				} catch( RecordStoreException RS ) {
					s += RS.getMessage() + "\n";
				} catch( IOException io ) {
					s += io.getMessage() + "\n";
				}
			} else {
				// Adding to an empty store creates record 1, the id every later save(false)
				// overwrites.
				save( true );
			}
		} catch( RecordStoreFullException RSF ) {
			s += RSF.getMessage() + "\n";
		} catch( RecordStoreNotFoundException RSN ) {
			s += RSN.getMessage() + "\n";
		} catch( RecordStoreException RS ) {
			s += RS.getMessage() + "\n";
		} finally {
			// Logged only when at least one error message was collected.
			if( !s.trim().equals("")) {
				Log.debug( "GAMECONFIG.java RMS : " + s );
			}
		}
	}
	
	/**
	 * Created on the first call; later calls return the same object.
	 */
	public static GameConfig getInstance() {
		if( instance == null ) {
			instance = new GameConfig();
		}
		return instance;
	}
	
	/**
	 * addNew true appends a record and is passed only by the constructor for an empty store; false
	 * replaces record 1.
	 */
	private void save( boolean addNew ) {
		String s = "";
		try {
			ByteArrayOutputStream byteOutput = new ByteArrayOutputStream();
			DataOutputStream dataOutput = new DataOutputStream( byteOutput );
			
			dataOutput.writeInt( level );
			dataOutput.writeInt( progress );
			dataOutput.writeInt( lives );
			dataOutput.writeInt( magnifiers );
			dataOutput.writeInt( hourglasses );
			dataOutput.writeUTF(levelList);
			byte[] bytes = byteOutput.toByteArray();
			if( addNew ) {
				store.addRecord( bytes, 0, bytes.length );
			} else {
				store.setRecord( 1, bytes, 0, bytes.length );
			}
			dataOutput.close();
			byteOutput.close();
		} catch( IOException IO ) {
			s += IO.getMessage() + "\n";
		} catch( RecordStoreNotOpenException RSNO ) {
			s += RSNO.getMessage() + "\n";
		} catch( RecordStoreFullException RSF ) {
			s += RSF.getMessage() + "\n";
		} catch( RecordStoreException RS ) {
			s += RS.getMessage() + "\n";
		} finally {
			// Runs after every save, whether it succeeded or not, logging level and progress.
			Log.debug( "==DB====DB====DB====DB====DB====DB====DB====DB====DB==" );
			Log.debug( level + "" );
			Log.debug( progress + "" );
			Log.debug( "==DB====DB====DB====DB====DB====DB====DB====DB====DB==" );
			if( !s.trim().equals("")) {
				Log.debug( "GAMECONFIG.java save : " + s );
			}
		}
	}
	
	public final int getLives() {
		return lives;
	}
	
	public final int getMagnifiers() {
		return magnifiers;
	}
	
	public final int getHourglasses() {
		return hourglasses;
	}
	
	/**
	 * Restores new-game values and saves them; hourglasses become 3 here, while a freshly created
	 * store starts with 5.
	 */
	public final void reset() {
		try {
			level = 0;
			progress = 0;
			lives = 5;
			magnifiers = 3;
			hourglasses = 3;
			save( false );
		} catch( Exception e ) {
			Log.debug( e.getMessage() );
		}
	}
	
	/**
	 * Same counters as reset(), but level and progress are kept.
	 */
	public final void resetCounters() {
		lives = 5;
		magnifiers = 3;
		hourglasses = 3;
		save( false );
	}
	
	public final boolean hasProgress() {
		// True once setLevel has stored a level above 0.
		return level > 0;
	}
	
	public final void loseLife() {
		// No lower bound is applied, so lives can go below zero.
		--lives;
		save( false );
	}
	
	/**
	 * up adds one and otherwise subtracts one, with no bounds, then saves.
	 */
	public final void adjustMagnifiers( boolean up ) {
		if( up ) {
			++magnifiers;
		} else {
			--magnifiers;
		}
		save( false );
	}
	
	public final void adjustHourglasses( boolean up ) {
		if( up ) {
			++hourglasses;
		} else {
			--hourglasses;
		}
		save( false );
	}
	
	public final int getLevel() {
		return level;
	}
	
	/**保存已经过了的关卡数*/
	public final void setLevel( int lvl ) {
		level = lvl;
		save( false );
	}
	
	public final void setLevelList(String levelList){
		this.levelList=levelList;
		save(false);
	}
	public final int[] getLevelIds(){
		// An unset or empty list yields the default ids 0 through 7.
		if (levelList==null||levelList.equals("")){
			return new int[]{0,1,2,3,4,5,6,7};
		}
		try {
		// For "3,1,2," split gives "3","1","2","", the array holds 3 slots, the empty last entry
		// is skipped, and {3,1,2} is returned; any exception falls back to the default ids.
		String [] splitArray=GameConfig.split(levelList,",");
		int[] levelIds=new int[splitArray.length-1];
		for (int i=0;i<splitArray.length;i++){
			if (splitArray[i]!=null&&!splitArray[i].equals("")){
				levelIds[i]=Integer.valueOf(splitArray[i]);
			}
		}
		return levelIds;
		}catch (Exception e) {
			e.printStackTrace();
		}
		return new int[]{0,1,2,3,4,5,6,7};
	}

	/**
	 * Splits on a literal separator, not a regular expression; consecutive separators produce
	 * empty strings and a trailing separator adds a final empty string.
	 */
	private static String[] split(String original, String regex) {
		// 找到原始字符串中的分隔符， 
		int startIndex = 0;
		Vector v = new Vector(); 
		int index = 0;
		int length = regex.length();
		// 分割字符串放在一个向量中 
		while ((index = original.indexOf(regex, startIndex)) >= startIndex) {
			// 两个连续的分割符之间是空字符串
			if (index == startIndex) {
				v.addElement(""); // 还是空字符串
			} else {
				v.addElement(original.substring(startIndex, index));
			}
			// Advancing by the separator length lets multi-character separators work.
			startIndex = index + length;
		}
		if (startIndex < original.length()) {
			v.addElement(original.substring(startIndex));
		} else {
			v.addElement("");
		}
		// now convert the vector to an array 
		String[] result = new String[v.size()];
		v.copyInto(result);
		return result;
	}
}
