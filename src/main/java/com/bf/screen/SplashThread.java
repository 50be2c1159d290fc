/*
 * Runs the splash timeline on its own thread. It waits 2 s, then moves to the sound prompt and
 * waits until a choice is made, or goes straight to the animation when the logo phase is off. Next
 * it advances `SplashScreen.frame`, with per-row sleeps from `animTable`, or one-second steps on
 * the 128 px layout, until `redraw` clears. It always finishes by stopping and releasing the
 * splash, which starts the game.
 */
package com.bf.screen;

final class SplashThread implements Runnable
{
	private final SplashScreen splash;
    SplashThread(final SplashScreen splash){
        this.splash=splash;
    }
    public void run()
	  {
	    try{
		      if(this.splash.showLogo)
		      {
		        Thread.sleep(2000L);
		        SplashScreen.setState(1);
		        this.splash.showLogo=false;
		        this.splash.keyPending=true;
		      }
		      else
		      {
		        Thread.sleep(2000L);
		        SplashScreen.setState(2);
		      }   
		      while(this.splash.keyPending) Thread.sleep(200L);   
		      while (this.splash.redraw)
		      {
		    	  // Checked each pass but only true before the first frame advance, so music is
		    	  // started at the opening frame.
		    	  if(SplashScreen.isSoundOn()&&SplashScreen.frame==0)this.splash.startMusic();
		    	  if (SplashScreen.getScreenSize(this.splash) == 128)
                  {
	            	  // The first pass advances immediately and records a time. Later passes wait
	            	  // 1 s per frame.
	            	  if (this.splash.lastTime == 0L)
	                  {
	                      this.splash.lastTime = System.currentTimeMillis();
	                  }
	                  else Thread.sleep(1000L);
	                  SplashScreen.frame++;
	                  // Frame 4 is the last 128 px frame, so the loop ends even if no paint clears redraw.
	                  if (SplashScreen.frame >= 4) this.splash.redraw = false;
	                  continue;
                  }
		    	  
		    	  // The current row's delay is applied before advancing, so rows 0 and 33 each
		    	  // stay on screen for 1000 ms.
		    	  Thread.sleep(this.splash.animTable[SplashScreen.frame][6]);
		    	  SplashScreen.frame++;
		    	  long lastTime = this.splash.lastTime;
		    	  long now = 0;
                  // Pads the pass so that at least `MIN_FRAME_TIME` ms separate this advance from
                  // the previous one.
                  if (lastTime != 0L && (now = System.currentTimeMillis() - lastTime) < SplashScreen.MIN_FRAME_TIME)
                  {
                      Thread.sleep(SplashScreen.MIN_FRAME_TIME - now);
                  }
                  this.splash.lastTime = System.currentTimeMillis();
                  if(SplashScreen.frame >= this.splash.animTable.length) this.splash.redraw = false;
              }
		    }catch(Exception iex){
		    }
		    finally
		    {
		      // Runs on normal end, on early exit and on any exception, so `release` and the game
		      // start happen exactly once per thread.
		      this.splash.stopThread();
		      this.splash.release();
		    }
	  }   
}
