/*
 * Runs the opening sequence. It shows a logo with a button, then a sound on/off prompt, then an
 * animated block logo, or a four-frame image sequence on a 128 px layout. A `SplashThread` created
 * in the constructor drives the timing. It writes the static `state` and `frame` and the shared
 * flags `showLogo`, `keyPending` and `redraw`, and `paint` reads them to choose what to draw. Key
 * or touch input in the prompt records `soundChoice` and clears `keyPending`, which lets the
 * thread continue. When the thread ends, it calls `release`, which frees images, stops the MIDI
 * player, starts the game and stores the music choice in `GameConfig`.
 */
package com.bf.screen;

import com.bf.midlet.BF_MIDlet;
import com.bf.state.DebugFlags;
import com.bf.state.GameConfig;
import com.engine.core.app.Engine;
import com.engine.core.app.scene.Scene;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;

public final class SplashScreen extends Scene
{
    private int width,height;
    private Image logoImage = null, buttonImage = null, soundPromptImage = null;
    /**
     * `showLogo` is read and cleared by the thread. `keyPending` is true while the sound prompt
     * waits for input. `redraw` keeps the thread's animation loop running and lets state 2 paint.
     */
    public boolean showLogo=true,keyPending=false;
    public boolean redraw=true;
    /**
     * True when the player chose sound on. `startMusic` and `release` read it.
     */
    private boolean soundChoice=false;
    private Player midiPlayer;
    private static boolean soundEnabled = true;
    /**
     * Phase read by `paint`: 0 shows the logo, 1 shows the logo with the sound prompt, and 2 shows
     * the animation. 3 is set when the 128 px phone image fails to load, and `paint` then draws
     * nothing.
     */
    private static int state = -1;
    
    /**
     * Layout switches in this class test this field, initialised to 240, rather than
     * `Scene.screenWidth`. The thread reads it through `getScreenSize`.
     */
    private int screenWidth=240;
 
    private Runnable splashTask=new SplashThread(this);
    private volatile Thread thread;
    
    long lastTime = 0;
    public static int MIN_FRAME_TIME = 50;

    private Image mobileImage;
    private Image logoAImage;
    private Image logoBImage;
    
    private Image backgroundImage = null;
    private Image[] cmblock = null;
    private Image logo51Image = null;
    private Image logo52Image = null;
    
    /**
     * Static animation frame. The thread advances it and `paint` reads it. It indexes `animTable`
     * rows, or picks the image in `drawSplash128`.
     */
    public static int frame=0;
    private int[] yOffsets;
    private int[] flipStates;
    /**
     * Each row holds three (image, value) pairs, one per block, at indices 0 to 5, and the
     * thread's sleep in ms at index 6. An image of -1 hides the block. An image of 5 draws a flip
     * image chosen by comparing the value with `flipStates`. Any other image index draws
     * `cmblock[image]` shifted down by the value in pixels.
     */
    int[][] animTable;
    
    public static Image lastImage;

    public SplashScreen()
    {  
        yOffsets = new int[]{16, 14, 5, 1, -3, -2, 0};
        flipStates = new int[]{18, 15, -2, 0};
        animTable = new int[][] {
                {2, yOffsets[6], 0, yOffsets[6], 1, yOffsets[6], 1000},
                {2, yOffsets[2], 0, yOffsets[2], 1, yOffsets[2], MIN_FRAME_TIME},
                {2, yOffsets[1], 0, yOffsets[1], 1, yOffsets[1], MIN_FRAME_TIME},
                {2, yOffsets[0], 0, yOffsets[0], 1, yOffsets[0], MIN_FRAME_TIME, 2},
                {-1, flipStates[0], -1, flipStates[0], -1, flipStates[0], MIN_FRAME_TIME},
                {-1, flipStates[0], 5, flipStates[0], -1, flipStates[0], MIN_FRAME_TIME},
                {-1, flipStates[0], 5, flipStates[1], -1, flipStates[0], MIN_FRAME_TIME},
                {-1, flipStates[0], 5, flipStates[2], -1, flipStates[0], MIN_FRAME_TIME},
                {-1, flipStates[0], 5, flipStates[3], -1, flipStates[0], MIN_FRAME_TIME},
                {-1, flipStates[0], 5, flipStates[0], -1, flipStates[0], MIN_FRAME_TIME},
                {-1, flipStates[0], 5, flipStates[1], 5, flipStates[0], MIN_FRAME_TIME, 1},
                {-1, flipStates[0], 5, flipStates[2], 5, flipStates[1], MIN_FRAME_TIME},
                {5, flipStates[0], 5, flipStates[3], 5, flipStates[2], MIN_FRAME_TIME},
                {5, flipStates[1], 5, flipStates[0], 5, flipStates[3], MIN_FRAME_TIME},
                {5, flipStates[2], 5, flipStates[1], 5, flipStates[0], MIN_FRAME_TIME},
                {5, flipStates[3], 5, flipStates[2], 5, flipStates[1], MIN_FRAME_TIME},
                {5, flipStates[0], 5, flipStates[3], 5, flipStates[2], MIN_FRAME_TIME},
                {5, flipStates[1], 5, flipStates[0], 5, flipStates[3], MIN_FRAME_TIME},
                {5, flipStates[2], 2, yOffsets[0], 5, flipStates[0], MIN_FRAME_TIME},
                {5, flipStates[3], 2, yOffsets[1], 5, flipStates[1], MIN_FRAME_TIME},
                {5, flipStates[0], 2, yOffsets[2], 5, flipStates[2], MIN_FRAME_TIME},
                {5, flipStates[1], 2, yOffsets[3], 5, flipStates[3], MIN_FRAME_TIME},
                {5, flipStates[2], 2, yOffsets[4], 5, flipStates[0], MIN_FRAME_TIME},
                {5, flipStates[3], 2, yOffsets[5], 5, flipStates[1], MIN_FRAME_TIME},
                {2, yOffsets[0], 2, yOffsets[6], 5, flipStates[2], MIN_FRAME_TIME},
                {2, yOffsets[1], 2, yOffsets[6], 5, flipStates[3], MIN_FRAME_TIME},
                {2, yOffsets[2], 2, yOffsets[6], 5, flipStates[0], MIN_FRAME_TIME},
                {2, yOffsets[3], 2, yOffsets[6], 5, flipStates[1], MIN_FRAME_TIME},
                {2, yOffsets[4], 2, yOffsets[6], 5, flipStates[2], MIN_FRAME_TIME},
                {2, yOffsets[5], 2, yOffsets[6], 5, flipStates[3], MIN_FRAME_TIME},
                {3, yOffsets[3], 2, yOffsets[6], 4, yOffsets[6], MIN_FRAME_TIME},
                {3, yOffsets[4], 2, yOffsets[6], 4, yOffsets[6], MIN_FRAME_TIME},
                {3, yOffsets[5], 2, yOffsets[6], 4, yOffsets[6], MIN_FRAME_TIME},
                {3, yOffsets[6], 2, yOffsets[6], 4, yOffsets[6], 1000}};
    	// Screen size is taken from `GameConfig`, while the hit boxes in `pointerPressed` use
    	// `Scene` sizes.
    	width=GameConfig.screenWidth;
        height=GameConfig.screenHeight;
    	// Without sound support, the logo phase is skipped, so the thread moves straight to the
    	// animation after its first sleep.
    	if(!DebugFlags.soundAvailable)soundEnabled=false;
        if(soundEnabled){
            try{
            	// Any failure here is swallowed and can leave `midiPlayer` null, which
            	// `startMusic` checks before use.
            	this.midiPlayer=Manager.createPlayer(getClass().getResourceAsStream("/cm/sound1.mid"),"audio/midi");
            	this.midiPlayer.realize();
            	this.midiPlayer.setLoopCount(1);
            }catch(Exception e){}
          }else showLogo=false;
          
    	setState(0);
        // The thread starts last, after the table, player and state are ready, because it reads
        // all of them straight away.
        thread = new Thread(this.splashTask);
        thread.start();
    }
    static boolean isSoundOn()
    {
      return soundEnabled; 
    }
    public static void setState(int state_new){
        // Called from both the thread and input or paint code. It only overwrites the static
        // `state`.
        if(state != state_new){
            state=state_new;
        }
    }

    protected final void pointerPressed(int x,int y){
    	boolean choiceMade = false;
        // Taps count only after the prompt image has loaded. With the text fallback, only keys
        // work.
        if (this.soundPromptImage != null){
            switch (screenWidth)
            {
            default:
                break;
            case 128:
            {
                // Each width case defines a yes box at the bottom-left and a no box at the
                // bottom-right. For case 240 on a 240 px wide screen, yes is x between 0 and 22
                // and no is x between 218 and 240, both within the bottom 24 px.
                if ((x > Scene.screenWidth / 2 - 61) && (x < Scene.screenWidth / 2 - 28) && (y > Scene.screenHeight - 13) && (y < Scene.screenHeight))
                {
                    this.soundChoice = true;
                    this.redraw = true;
                    // Clearing `keyPending` releases the thread's wait loop so the animation can
                    // start.
                    this.keyPending = false;
                    choiceMade = true;
                }
                if ((x < Scene.screenWidth / 2 + 61) && (x > Scene.screenWidth / 2 + 28) && (y > Scene.screenHeight - 13) && (y < Scene.screenHeight))
                {
                    this.soundChoice = false;
                    this.redraw = true;
                    this.keyPending = false;
                    choiceMade = true;
                }
                break;
            }
            case 176:
            {
                if ((x > Scene.screenWidth / 2 - 88) && (x < Scene.screenWidth / 2 - 66) && (y > Scene.screenHeight - 26) && (y < Scene.screenHeight))
                {
                    this.soundChoice = true;
                    this.redraw = true;
                    this.keyPending = false;
                    choiceMade = true;
                }
                if ((x < Scene.screenWidth / 2 + 88) && (x > Scene.screenWidth / 2 + 66) && (y > Scene.screenHeight - 26) && (y < Scene.screenHeight))
                {
                    this.soundChoice = false;
                    this.redraw = true;
                    this.keyPending = false;
                    choiceMade = true;
                }
                break;
            }
            case 208:
            {
                if ((x > Scene.screenWidth / 2 - 104) && (x < Scene.screenWidth / 2 - 82) && (y > Scene.screenHeight - 26) && (y < Scene.screenHeight))
                {
                    this.soundChoice = true;
                    this.redraw = true;
                    this.keyPending = false;
                    choiceMade = true;
                }
                if ((x < Scene.screenWidth / 2 + 104) && (x > Scene.screenWidth / 2 + 82) && (y > Scene.screenHeight - 26) && (y < Scene.screenHeight))
                {
                    this.soundChoice = false;
                    this.redraw = true;
                    this.keyPending = false;
                    choiceMade = true;
                }
                break;
            }
            case 240:
            {
                if ((x > Scene.screenWidth / 2 - 120) && (x < Scene.screenWidth / 2 - 98) && (y > Scene.screenHeight - 24) && (y < Scene.screenHeight))
                {
                    this.soundChoice = true;
                    this.redraw = true;
                    this.keyPending = false;
                    choiceMade = true;
                }
                if ((x < Scene.screenWidth / 2 + 120) && (x > Scene.screenWidth / 2 + 98) && (y > Scene.screenHeight - 24) && (y < Scene.screenHeight))
                {
                    this.soundChoice = false;
                    this.redraw = true;
                    this.keyPending = false;
                    choiceMade = true;
                }
                break;
            }
            case 320:
            {
                if ((x > Scene.screenWidth / 2 - 160) && (x < Scene.screenWidth / 2 - 136) && (y > Scene.screenHeight - 23) && (y < Scene.screenHeight))
                {
                    this.soundChoice = true;
                    this.redraw = true;
                    this.keyPending = false;
                    choiceMade = true;
                }
                if ((x < Scene.screenWidth / 2 + 160) && (x > Scene.screenWidth / 2 + 136) && (y > Scene.screenHeight - 23) && (y < Scene.screenHeight))
                {
                    this.soundChoice = false;
                    this.redraw = true;
                    this.keyPending = false;
                    choiceMade = true;
                }
                break;
            }
            case 360:
            {
                if ((x > Scene.screenWidth / 2 - 180) && (x < Scene.screenWidth / 2 - 157) && (y > Scene.screenHeight - 36) && (y < Scene.screenHeight))
                {
                    this.soundChoice = true;
                    this.redraw = true;
                    this.keyPending = false;
                    choiceMade = true;
                }
                if ((x < Scene.screenWidth / 2 + 180) && (x > Scene.screenWidth / 2 + 157) && (y > Scene.screenHeight - 36) && (y < Scene.screenHeight))
                {
                    this.soundChoice = false;
                    this.redraw = true;
                    this.keyPending = false;
                    choiceMade = true;
                }
                break;
            }
            }
            // Dropping the logo and prompt images after a choice frees memory before the animation
            // images load.
            if (choiceMade)
            {
                setState(2);
                // Free memory
                this.logoImage = null;
                this.buttonImage = null;
                this.soundPromptImage = null;
            }
        }
    }
    /**
     * Loads the image lazily. A false result makes `paint` draw the text prompt instead.
     */
    private boolean loadSoundPrompt() {
        try {
            if (soundPromptImage == null) {
                soundPromptImage = Image.createImage("/cm/soundAsk.png");
            }
            return true;
        } catch (Exception e) {
            soundPromptImage = null;
            return false;
        }
    }

    /**
     * Both images load together. On failure both are nulled so that `paint` never draws only one
     * of them.
     */
    private boolean loadLogo() {
        try {
            if (logoImage == null) {
                logoImage = Image.createImage("/cm/logo.png");
            }
            if (buttonImage == null) {
                buttonImage = Image.createImage("/cm/b.png");
            }
            return true;
        } catch (Exception e) {
            logoImage = null;
            buttonImage = null;
            return false;
        }
    }

    /**
     * Loads the background, the six blocks `logo0` to `logo5` and the two flip images. Each is
     * loaded only while still null. An exception returns false, and `paint` then clears `redraw`.
     */
    private boolean loadBackground() {
        try {
            if (backgroundImage == null) {
                backgroundImage = Image.createImage("/cm/bg.png");
            }
            if (cmblock == null) {
            	cmblock = new Image[6];
            	for(int i = 0 ; i<6 ;i++){
            		cmblock[i] = Image.createImage("/cm/logo" + i + ".png");
            	}
            }
            if (logo51Image == null) {
            	logo51Image = Image.createImage("/cm/logo51.png");
            }
            if (logo52Image == null) {
            	logo52Image = Image.createImage("/cm/logo52.png");
            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }


    public final void paint(Graphics g){
    	Engine.clearScreen(g);    	
        switch (state)
        {
        case 0:
        case 1: {
        	// If the logo fails to load, `setState(1)` moves on to the sound prompt even during
        	// the timed logo phase.
        	if (loadLogo()) {
                int logo_area_height = 59;
                // Space reserved at the bottom for the prompt. It is 59 px by default, 32 px for
                // 128 and 66 px for 360.
                if (screenWidth == 128)
                {
                    logo_area_height = 32;
                }
                else if (screenWidth == 360) {
                	logo_area_height = 66;
                }
    	                int avail_height = (this.height) - logo_area_height;
                int required_height = (logoImage.getHeight()) + (buttonImage.getHeight());
                int top_y = 0;
                if (avail_height > required_height) {
                    // A third of the spare height goes above the logo. For example, with height
                    // 320 the available height is 261, and a 100 px logo plus a 40 px button
                    // leaves 121, so `top_y` is 40 and the button goes at 145.
                    top_y = (avail_height - required_height) / 3;
                }
                
				g.drawImage(logoImage,  this.width / 2,  top_y,Graphics.TOP | Graphics.HCENTER);
				
                // If the logo, the 5 px gap and the button overflow the available area, the button
                // is pinned to the bottom of that area instead.
                if ((top_y + (logoImage.getHeight() + 5) + buttonImage.getHeight()) > avail_height){
                	g.drawImage( buttonImage, this.width / 2, avail_height , Graphics.BOTTOM | Graphics.HCENTER);
                }else{
					g.drawImage(buttonImage, this.width / 2,  top_y + logoImage.getHeight() + 5, Graphics.TOP | Graphics.HCENTER);
                }
            } else {
            	setState(1);
            }

            // The prompt appears only in state 1, which the thread sets after its first sleep.
            if (isSoundOn() && state == 1) {
                if (loadSoundPrompt()) {
					g.drawImage(soundPromptImage, this.width / 2,  this.height,Graphics.BOTTOM | Graphics.HCENTER);
                } else {
                    // Text fallback: a question is centred above the bottom, with the yes label at
                    // bottom-left and the no label at bottom-right, matching the tap boxes.
                    g.setColor(255, 255, 255);
                    String hint = "是否开启音乐";
                    int hint_width = (g.getFont()).stringWidth(hint);
                    int hint_top = this.height - 25;
                    g.drawString(hint, ((this.width) - hint_width) / 2, hint_top,Graphics.BOTTOM | Graphics.LEFT);
                    g.drawString("是", 1, (this.height) - 1,Graphics.BOTTOM | Graphics.LEFT);
                    g.drawString("否", (this.width) - 1, (this.height) - 1, Graphics.BOTTOM | Graphics.RIGHT);
                }
            }
        }
        break;
        
        case 2:{
        	// The 128 px layout uses its own frame sequence and never loads the block images.
        	if (screenWidth == 128){ 
        		drawSplash128(g);
        		return;
        	}
        	if (!loadBackground()) {
        		// Clearing `redraw` ends the thread's animation loop, so a missing resource still
        		// reaches `release` and the game start.
        		this.redraw = false;
        		return;
        	}
        	if (this.redraw){
				//paint background
        		g.setClip(0, 0, g.getClipWidth(), g.getClipHeight());
        		g.setColor(0);
        		g.fillRect(0, 0, g.getClipWidth(), g.getClipHeight());
        		
        		//全屏居中
				g.drawImage(backgroundImage,  g.getClipWidth() / 2,  g.getClipHeight() / 2,Graphics.VCENTER | Graphics.HCENTER);
        		
        		//paint logo and text
				int y;
				// Baseline for the blocks, set per layout. Blocks are drawn 20 px above it, plus
				// any offset from the row.
				if(screenWidth == 360){
					y = (g.getClipHeight() / 2)+31;
				}else if(screenWidth == 176){
					y = g.getClipHeight() / 2 + 10;
				}else if(screenWidth == 240){
					y = g.getClipHeight() / 2 ;
				}else if(screenWidth == 208){
					y = g.getClipHeight() / 2 + 15;
				}else{
					y = g.getClipHeight() / 2 + 20;
				}
        		
        		// Extra x shift applied only to the two flip images: 0 for the left block and -1
        		// for the others.
        		int[] xList = {0,-1,-1};
        		// One read of the shared frame, so the thread cannot move it on between the check and the draw.
        		int frame = SplashScreen.frame;
        		for(int i=0; i<3; i++){
        			// The thread increments `frame` to `animTable.length` on its last pass, so
        			// this check stops an out-of-range row read.
        			if(frame >= animTable.length) return;
        			
        			// `i << 1` selects block i's pair: indices 0 and 1 for the left block, 2 and 3
        			// for the middle and 4 and 5 for the right.
        			if (animTable[frame][i << 1] == -1)
                    {
    					continue; 
                    } 
        			
        			int x = 0;
        			// Block x positions depend on the layout. A width not listed leaves the left
        			// and right blocks at x 0.
        			switch(i){
        				case 0:
        					if( screenWidth == 176 || screenWidth == 208 ){
        						x = (g.getClipWidth() / 2)- 53;
        					}else if( screenWidth == 240 || screenWidth == 320 ){
        						x = (g.getClipWidth() / 2)- 72;
        					}else if( screenWidth == 360 ){
        						x = (g.getClipWidth() / 2)- 112;
        					}break;
        				case 1:
        					if(screenWidth == 360){
        						x = (g.getClipWidth() / 2)- 2;
        					}else{
        						x = (g.getClipWidth() / 2);
        					}break;
        				case 2:
        					if( screenWidth == 176 || screenWidth == 208 ){
        						x = (g.getClipWidth() / 2)+ 52;
        					}else if( screenWidth == 240 || screenWidth == 320 ){
        						x = (g.getClipWidth() / 2)+ 72;
        					}else if( screenWidth == 360 ){
        						x = (g.getClipWidth() / 2)+ 106;
        					}break;
        			}
        			
        			// For a flipping block, `flipStates[0]` draws `logo51`, `flipStates[1]` draws
        			// `cmblock[5]` and `flipStates[2]` draws `logo52`. `flipStates[3]` draws
        			// nothing, which produces the blank step of the flip.
        			if(animTable[frame][i << 1] == 5){
        				if(animTable[frame][(i << 1) + 1] == flipStates[0]){
        					g.drawImage(logo51Image, x + xList[i], y - 20, Graphics.VCENTER | Graphics.HCENTER);
        				}else if(animTable[frame][(i << 1) + 1] == flipStates[1]){
        					g.drawImage(cmblock[animTable[frame][i << 1]], x, y - 20, Graphics.VCENTER | Graphics.HCENTER);
        				}else if(animTable[frame][(i << 1) + 1] == flipStates[2]){
        					g.drawImage(logo52Image, x + xList[i], y - 20, Graphics.VCENTER | Graphics.HCENTER);
        				}
        			}else{
						// Normal blocks slide by the row's y offset. For example, row 3 gives each
						// block offset 16, and later rows count down through 14, 5, 1, -3 and -2
						// to 0, so the blocks settle at y - 20.
						g.drawImage(cmblock[animTable[frame][i << 1]], x - 2, y + animTable[frame][(i << 1) + 1] - 20,Graphics.VCENTER | Graphics.HCENTER);
        			}
        		}
   			}
        }
        break;
        
        default:
        }
    }

    
    private void drawSplash128(Graphics g)
    {
    	// Frames 1 to 4 come from the thread's one-per-second counter. Frame 0 draws nothing.
    	if (frame == 1){
    		if (mobileImage == null)
            {
                try { mobileImage = Image.createImage(   "/cm/mobile.png");
                }
                catch (Exception ex) { setState(3); }
            }
    		g.drawImage(mobileImage, g.getClipWidth() / 2, g.getClipHeight() / 2, Graphics.VCENTER | Graphics.HCENTER); 
    	}
    	else
    	if (frame == 2)
    	{
    		// Each step drops the previous image before loading the next, so only one full-screen
    		// image is held at a time.
    		mobileImage = null;   // free memory

            if (logoAImage == null)
            {
                try { logoAImage = Image.createImage("/cm/logoa.png"); }   
                catch (Exception ex) {}
            }
            g.drawImage(logoAImage, g.getClipWidth() / 2, g.getClipHeight() / 2, Graphics.VCENTER | Graphics.HCENTER);
    	}
    	else
    	if (frame == 3)
        {
            logoAImage = null;   // free memory

            if (logoBImage == null)
            {
                try { logoBImage = Image.createImage("/cm/logob.png");   
                }
                catch (Exception ex) {}
            }
            g.drawImage(logoBImage, g.getClipWidth() / 2, g.getClipHeight() / 2, Graphics.VCENTER | Graphics.HCENTER);
            // Clearing `redraw` here ends the thread's loop early. The thread also stops at frame
            // 4 by itself.
            redraw = false;
        }
        else
        if (frame == 4)
        {        	
            logoBImage = null;   

            g.setColor(0xFFFFFF);
            
        	String hint = "载入游戏...";
        	int hint_width = g.getFont().stringWidth(hint);
        	int hint_top = g.getClipHeight() - g.getFont().getHeight();
            // The text is drawn at half the height that would put it at the bottom edge, which
            // places it near mid-screen.
            g.drawString(hint, (g.getClipWidth() - hint_width) / 2, hint_top / 2 , Graphics.TOP | Graphics.LEFT);
            
        }
    }
    
    
    public final void update() {
  
    }
    

    public final synchronized void stopThread()
    {
        // Only clears the reference; the thread is not interrupted. It is synchronized with other
        // synchronized methods on this screen.
        if(this.thread!=null){
        	this.thread=null;
        }
    }
    
    public final void startMusic()
    {
    	    try{
	    	      // Music starts only if the player chose sound on and the player was created.
	    	      // Media errors are swallowed.
	    	      if(this.soundChoice && this.midiPlayer !=null)
	    	      {
	    	    	   this.midiPlayer.start();
	    	      }
    	    }catch(Exception ex){}
    }
  
    
    /**
     * Runs on the splash thread from its `finally` block, so it executes once when that thread
     * ends, whether the animation completed or failed.
     */
    public final void release(){
    	this.soundPromptImage=null;
		this.logoImage=null;
		this.buttonImage=null;
		this.backgroundImage=null;
		if(cmblock!=null){
			for(byte i = 0 ; i <cmblock.length ;i++){
				cmblock[i] = null;
        	}
		}
		this.logo51Image=null;
		this.logo52Image=null;
		if(midiPlayer!=null){
	    	try{
	    		// `stop` can throw `MediaException`, which is caught so that `close` still runs.
	    		midiPlayer.stop();
	    	}catch(MediaException e){
	    		e.printStackTrace();
	    	}
			midiPlayer.close();
    	}
    	if(DebugFlags.releasePlayer)this.midiPlayer=null;
    	// Starts the game before the music flag is copied into `GameConfig`.
    	BF_MIDlet.canvas.startGame();
    	if(this.soundChoice){
    		GameConfig.musicOn=true;
    	}else GameConfig.musicOn=false;
    }
    
    
    public final void handleInput(){
        // Key input counts only while the prompt is waiting. Mask 32768 selects sound on and mask
        // 65536 selects sound off. With no match, the method returns without changing state.
        if(this.keyPending &&(isKeyPressed(32768))){
          this.soundChoice=true;
          this.redraw=true;
          this.keyPending=false;
        }else
        if(this.keyPending &&( isKeyPressed(65536))){
          this.soundChoice=false;
          this.redraw=true;
          this.keyPending=false;
        }else return;
        // Does the same as a tap in `pointerPressed`: it moves to the animation and frees the
        // prompt images.
        setState(2);
        this.logoImage=null;
        this.buttonImage=null;
        this.soundPromptImage=null;
    }

    public final void loadLastImage()
	{
	  // The image is loaded into a static field only once. A load failure is printed and leaves
	  // the field null.
	  if(SplashScreen.lastImage==null){
	        try{
	        	SplashScreen.lastImage=Image.createImage("/cm/last.png");
	      }catch(IOException ioe){
	        ioe.printStackTrace();
	      }
	  }
	}
    
    public static void clearLastImage()
	{
	    SplashScreen.lastImage=null;
	}

    /**
     * Static accessor that lets the thread read the private layout width.
     */
    static int getScreenSize(SplashScreen screen)
    {
        return screen.screenWidth;
    }

}
