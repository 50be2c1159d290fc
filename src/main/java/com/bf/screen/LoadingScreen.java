/*
 * Draws a loading screen with a tiled background, a progress bar and a row of status icons, then
 * switches to another screen once loading has finished. `update` drives two values. It raises
 * `targetProgress` in simulated steps while `BF_MIDlet.canvas.loading` is true, and sets it to
 * `maxProgress` once that flag clears. `paint` moves the shown `progress` toward that target on
 * each call, and `update` switches screens only after `progress` reaches exactly `maxProgress`.
 * `status` cycles on a 500 ms timer and controls how many icons `paint` draws.
 */
package com.bf.screen;

import com.bf.imagecache.ImageCache;
import com.bf.midlet.BF_MIDlet;
import com.engine.core.app.Engine;
import com.engine.core.app.scene.Scene;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class LoadingScreen extends Scene {
    /**
     * Percentage the bar shows. `paint` moves it toward `targetProgress`, which only `update`
     * raises.
     */
    private int progress = 0;
    private int targetProgress = 0;
    private int maxProgress = 100;
    private int ANIMATION_DELAY_MS = 500;
    /**
     * Static screen selector that `update` reads when the bar completes: 1, 2 and 3 pick a screen,
     * and any other value leaves this one showing. The constructor resets it to 0, so callers must
     * set it after constructing.
     */
    public static int mode = 0;
    
    private long lastUpdateTime;
    private long currentTime;
    
    // === 分段设计，加载速度 ===
    
    private int frameTable[][] = new int[][]{
    	{1, 0, 0, 0},
    	{2, 1, 0, 0},
    	{1, 2, 1, 0},
    	{0, 1, 2, 1},
    	{0, 0, 1, 2},
    	{0, 0, 0, 1}
    };
    private int frameIndex;
    private int FRAME_DELAY_MS = 50;
    private long lastFrameTime;
    
    private Vector spriteIds = new Vector();
    /**
     * Indices into `ImageCache.images` that `paint` uses: 0 is tiled as the background, 6 holds
     * the status icons and 8 holds the bar.
     */
    private int[] defaultSpriteIds = {0, 6, 8}; //0是背景
    private int statusDelay = 500;  //显示毫秒
    /**
     * Number of status icons drawn, from 0 to 6. `update` advances it.
     */
    private byte status;
    private long lastActionTime;
    private long nowTime;
    
    public LoadingScreen() {
        initializeSprites();
        mode=0;
    }
    
    private void initializeSprites() {
        // The vector is refilled only when its size differs from the defaults, so repeated calls
        // never add duplicate ids.
        if(this.spriteIds.size()!=this.defaultSpriteIds.length){
        	this.spriteIds.removeAllElements();
        	 for (int j = 0; j < this.defaultSpriteIds.length; j++)
             {
             	this.spriteIds.addElement(new Integer(this.defaultSpriteIds[j]));
             }       	
        }
        ImageCache.loadImages(this.spriteIds);
    }
    
    public final void paint(Graphics g) {
        int[] background={255,255,255};
        Engine.fillScreen(g,background);
        
        // === 分段设计，加载速度 =========================================================================
        if(progress < targetProgress ){
        	// The step size never exceeds the remaining gap, so `progress` lands exactly on the
        	// target. For example, from 0 toward 23 it goes 10, 20, 21, 22, 23.
        	if(targetProgress - progress >=10 ){
        		progress += 10;
        	}else if(targetProgress - progress >=5 ){
        		progress += 5;
        	}else{
        		progress++;
        	}
        }        
        
        com.bf.ui.TransitionEffect.tileBackground(g, ImageCache.images[0]);
        
        //底
        Engine.sprites.drawFrame(g, ImageCache.images[8], (Scene.screenWidth / 2)- 103, (Scene.screenHeight / 2) - 15, 0, 2, 20);
        //上
        g.setClip((Scene.screenWidth / 2)- 103, (Scene.screenHeight / 2) - 15, progress*ImageCache.images[8].getWidth()/100, ImageCache.images[8].getHeight());
        Engine.sprites.drawFrame(g, ImageCache.images[8], (Scene.screenWidth / 2)- 103, (Scene.screenHeight / 2) - 15, 1, 2, 20);
        
        // Restores the full-screen clip so the icons below are not cut off by the bar's clip.
        g.setClip(0, 0, Scene.screenWidth, Scene.screenHeight);

        for (byte i = 0; i < status; i++)
        {
        	// Icons are spaced 25 px apart, starting two slots left of centre. Icons 4 to 6 reuse
        	// icon 3's frame.
        	int x = (Scene.screenWidth / 2) + (i - 2)*25 ;
        	if(i < 4){
        		Engine.sprites.drawFrame(g, ImageCache.images[6], x, (Scene.screenHeight / 2) + 10, i, 4,
        				20);
        	}else{
        		Engine.sprites.drawFrame(g, ImageCache.images[6], x, (Scene.screenHeight / 2) + 10, 3, 4,
        				20);
        	}
        }   
        if(Engine.time - this.lastFrameTime >= this.FRAME_DELAY_MS){
        	this.lastFrameTime = Engine.time;
        	this.frameIndex++;
        	if(this.frameIndex>=this.frameTable.length){
        		this.frameIndex = 0;
        	}
        }        
        // ==============分段设计，加载速度====================================================================
       
    }
    
    

    
    public final void update() {
        // 更新精灵动畫
        this.nowTime = System.currentTimeMillis();
        // status advances every statusDelay ms and wraps from 6 back to 0.
        if (this.nowTime - this.lastActionTime >= this.statusDelay)
        {
        	this.lastActionTime = this.nowTime;
            this.status = (byte)(this.status + 1);
            if (this.status > 6)
            {
                this.status = 0;
            }
        }
        
        // 只在进度真正完成后切换
        if (!BF_MIDlet.canvas.loading) {
            // The switch waits for the eased `progress` and not just `targetProgress`, so the bar
            // is seen full before the screen changes.
            if (progress == maxProgress) {
            	switch (mode)
                {
                    case 1:
                        BF_MIDlet.canvas.initScreen.show();
                        break;
                    case 2:
                        BF_MIDlet.canvas.loadScreen.show();
                        break;
                    case 3:
                        BF_MIDlet.canvas.playScreen.show();
                        break;
                	default:
                		break;
                }
            }
        }
        
        if (!BF_MIDlet.canvas.loading) {
        	// Once loading has ended, the target jumps to the end, and later `paint` calls fill
        	// the bar in steps of 10.
        	targetProgress = maxProgress;
            return;
        }
        //90%之前模拟加载
        if(targetProgress  <= maxProgress - 10){
        	this.currentTime = System.currentTimeMillis();
            if (this.currentTime - this.lastUpdateTime >= this.ANIMATION_DELAY_MS)
            {
            	this.lastUpdateTime = this.currentTime;
            	targetProgress += Engine.randomInt(2) + 9;
            }
        }

    }
    
    public final void init() {
    	// Both values are zeroed so a reused screen starts with an empty bar.
    	this.progress = targetProgress = 0;
    	super.init();
    }
    
    public final void handleInput() {}
    
}
