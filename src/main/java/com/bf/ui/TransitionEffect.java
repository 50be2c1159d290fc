package com.bf.ui;

import com.bf.config.GameConfig;
import com.bf.imagecache.ImageCache;
import com.engine.core.app.Engine;
import com.engine.core.app.scene.Scene;
import com.engine.core.runtime.display.buffer.FrameBuffer;
import com.engine.gfx.util.ImageDrawer;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class TransitionEffect {

    /**
     * The constructor overwrites instance, so creating another TransitionEffect replaces the
     * shared one.
     */
    public static TransitionEffect instance = new TransitionEffect();

    // Copy of the frame buffer taken when the transition starts.
    private static Image snapshot;
    // Whether the transition is currently playing.
    private boolean active = false;
    // Minimum time between two transition frames.
    private int frameDelay = 20;
    private long lastFrameTime;
    // Position within layerCounts.
    private int frameIndex;
    // Per frame: -1 fills the screen black, any other value is passed to drawRepeatedSprite.
    private int[] layerCounts = new int[]{1, -1, 1};

    // Shuffled order of level indices, loaded lazily on first access.
    private static int[] shuffledOrder;

    public TransitionEffect() {
        instance = this;
    }

    // Draws image 39 anchored at (x, y); the flag is not used.
    public static void drawLabel(Graphics g, int x, int y, boolean load) {
        ImageDrawer.drawTransformed(g, ImageCache.images[39], x, y, 33, 0);
    }

    // Plays one frame of the transition while it is active.
    public final void render(Graphics gr) {
        if (!active) return;
        // With three entries, length / 2 is 1, so the snapshot shows under frames 0 and 1 but not
        // under frame 2.
        if (frameIndex <= layerCounts.length / 2) {
            ImageDrawer.drawImage(gr, snapshot, Scene.screenWidth / 2, Scene.screenHeight / 2, 3);
        }
        // Resets the clip so the fill or tiles below cover the whole screen, whatever clip an
        // earlier draw left behind.
        gr.setClip(0, 0, Scene.screenWidth, Scene.screenHeight);
        if (layerCounts[frameIndex] == -1) {
            gr.setColor(0, 0, 0);
            gr.fillRect(0, 0, Scene.screenWidth, Scene.screenHeight);
        } else {
            drawRepeatedSprite(gr, layerCounts[frameIndex]);
        }
        // Advances at most once per frameDelay milliseconds, and calls in between redraw the same
        // frame. Three frames at 20 ms keep the transition running for at least 60 ms before it
        // turns itself off and rewinds to frame 0.
        if (Engine.time - lastFrameTime >= frameDelay) {
            lastFrameTime = Engine.time;
            frameIndex++;
            if (frameIndex >= layerCounts.length) {
                frameIndex = 0;
                active = false;
            }
        }
    }

    // Copies the current frame buffer into the snapshot and starts the transition.
    public final void captureSnapshot() {
        active = true;
        if (snapshot == null || FrameBuffer.getImage().getWidth() != snapshot.getWidth()
                || FrameBuffer.getImage().getHeight() != snapshot.getHeight()) {
            snapshot = Image.createImage(FrameBuffer.getImage().getWidth(), FrameBuffer.getImage().getHeight());
        }
        // Anchor 20 is TOP | LEFT, so the buffer is copied one to one at the origin.
        snapshot.getGraphics().drawImage(FrameBuffer.getImage(), 0, 0, 20);
        // Restarts from the first frame even if a transition is already playing.
        frameIndex = 0;
    }

    // Tiles image 50 over the screen 'count' times.
    public final void drawRepeatedSprite(Graphics gr, int count) {
        for (int i = 0; i < count; i++) {
            tileBackground(gr, ImageCache.images[50]);
        }
    }

    // The music on/off prompt: the tiled background plus four images placed around the screen
    // center.
    public final void drawMusicPrompt(Graphics gr, boolean load) {
        tileBackground(gr, ImageCache.images[0]);
        ImageDrawer.drawImage(gr, ImageCache.images[9], Scene.screenWidth / 2, Scene.screenHeight / 2 - 75, 3);
        ImageDrawer.drawImage(gr, ImageCache.images[14], Scene.screenWidth / 2, Scene.screenHeight / 2 - 10, 3);
        ImageDrawer.drawImage(gr, ImageCache.images[15], Scene.screenWidth / 2 - 70, Scene.screenHeight / 2 + 80, 3);
        ImageDrawer.drawImage(gr, ImageCache.images[16], Scene.screenWidth / 2 + 70, Scene.screenHeight / 2 + 80, 3);
    }

    /**
     * Covers the screen from (0, 0) in columns one image wide and rows one image high. The last
     * row and column may run past the edge.
     */
    public static void tileBackground(Graphics g, Image img) {
        int y = 0;
        for (int x = 0; x < Scene.screenWidth; x += img.getWidth()) {
            for (; y < Scene.screenHeight; y += img.getHeight()) {
                ImageDrawer.drawImage(g, img, x, y, 20);
            }
            y = 0;
        }
    }

    // Draws a filled rounded panel with the frame image at each corner and one line
    // per border color along each of the four edges.
    public final void drawFramedPanel(Graphics g, Image frame, int[] palette, int[][] border,
                                      int x, int y, int width, int height, int offset) {
        int frameWidth = frame.getWidth();
        int frameHeight = frame.getHeight();
        g.setColor(palette[0], palette[1], palette[2]);
        // The fill is inset by half the corner image on each side. For example, a 16 by 16 frame
        // on a 100 by 60 panel at (0, 0) fills 84 by 44 starting at (8, 8).
        g.fillRoundRect(x + frameWidth / 2, y + frameHeight / 2, width - frameWidth, height - frameHeight, frameWidth, frameHeight);
        // Draw the frame image at the four corners.
        ImageDrawer.drawImage(g, frame, x, y, 20);
        ImageDrawer.drawTransformed(g, frame, x + width, y, 24, 2);
        ImageDrawer.drawTransformed(g, frame, x, y + height, 36, 1);
        ImageDrawer.drawTransformed(g, frame, x + width, y + height, 40, 3);
        // Draw the border colors as lines along the four edges between the corners.
        for (int i = 0; i < border.length; i++) {
            g.setColor(border[i][0], border[i][1], border[i][2]);
            // Line i sits i pixels in from its edge and stops one corner image short of each end.
            // The right and bottom lines subtract 1 because the last pixel is at x + width - 1.
            g.drawLine(x + i, y + frameHeight, x + i, y + height - frameHeight);
            g.drawLine(x + frameWidth, y + i, x + width - frameWidth, y + i);
            g.drawLine(x + width - i - 1, y + frameHeight, x + width - i - 1, y + height - frameHeight);
            g.drawLine(x + frameWidth, y + height - i - 1, x + width - frameWidth, y + height - i - 1);
        }
    }

    // Returns the shuffled level index for sequential position i.
    public static int getShuffledIndex(int i) {
        if (shuffledOrder == null) {
            shuffledOrder = GameConfig.getInstance().getLevelIds();
        }
        return shuffledOrder[i];
    }

    // Builds a new random order by repeatedly drawing a remaining index, then stores
    // it as a comma-separated list.
    public static void shuffleOrder() {
        if (shuffledOrder == null) {
            // The array is sized once from sceneImageIds, and later calls reuse it.
            shuffledOrder = new int[ImageCache.sceneImageIds.length];
        }
        Vector pool = new Vector();
        for (int i = 0; i < shuffledOrder.length; i++) {
            pool.addElement(new Integer(i));
        }
        String order = "";
        for (int i = 0; i < shuffledOrder.length; i++) {
            // Drawing without replacement gives a permutation of 0 to n - 1. For n = 3 the stored
            // text could be "2,0,1," with a trailing comma.
            int idx = Engine.randomInt(pool.size());
            shuffledOrder[i] = Integer.valueOf(pool.elementAt(idx).toString()).intValue();
            pool.removeElementAt(idx);
            order = order + shuffledOrder[i] + ",";
        }
        GameConfig.getInstance().setLevelList(order);
    }
}
