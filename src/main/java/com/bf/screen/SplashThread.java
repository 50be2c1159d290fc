package com.bf.screen;

/**
 * Runs the splash on its own thread: timed state changes, the wait for the sound choice, and frame
 * advances.
 */
final class SplashThread implements Runnable
{
	private final SplashScreen gc;
    SplashThread(final SplashScreen _gc){
        this.gc=_gc;
    }
    public void run()
	  {
	    try{
		      if(this.gc.showLogo)
		      {
		        Thread.sleep(2000L);
		        SplashScreen.setState(1);
		        this.gc.showLogo=false;
		        this.gc.keyPending=true;
		      }
		      else
		      {
		        Thread.sleep(2000L);
		        SplashScreen.setState(2);
		      }   
		      while(this.gc.keyPending == true) Thread.sleep(200L);   
		      while (this.gc.redraw)
		      {
		    	  // frame is 0 only on the first pass, so the music starts once.
		    	  if(SplashScreen.isSoundOn()&&this.gc.frame==0)this.gc.startMusic();
		    	  if (SplashScreen.getScreenSize(this.gc) == 128)
                  {
	            	  // The first 128 px frame shows at once; later frames are one second apart.
	            	  if (this.gc.lastTime == 0L)
	                  {
	                      this.gc.lastTime = System.currentTimeMillis();
	                  }
	                  else Thread.sleep(1000L);
	                  this.gc.frame++;
	                  // Frame 4 is the last 128 px frame, so the loop ends even if no paint clears redraw.
	                  if (this.gc.frame >= 4) this.gc.redraw = false;
	                  continue;
                  }
		    	  
		    	  Thread.sleep(this.gc.animTable[this.gc.frame][6]);
		    	  this.gc.frame++;
		    	  long lastTime = this.gc.lastTime;
		    	  long now = 0;
                  // Keeps at least MIN_FRAME_TIME between advances. For example, 30 ms after the
                  // last advance it sleeps 20 ms more.
                  if (!(lastTime == 0L) && (now = System.currentTimeMillis() - lastTime) < this.gc.MIN_FRAME_TIME)
                  {
                      Thread.sleep(this.gc.MIN_FRAME_TIME - now);
                  }
                  this.gc.lastTime = System.currentTimeMillis();
                  // Clearing redraw ends the loop, so animTable is never read past its last row.
                  if(this.gc.frame >= this.gc.animTable.length) this.gc.redraw = false;
              }
		    }catch(Exception iex){
		    }
		    finally
		    {
		      // Runs even when the loop throws, so release() still starts the game.
		      this.gc.stopThread();
		      this.gc.release();
		    }
	  }   
}
