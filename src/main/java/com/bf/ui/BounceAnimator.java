package com.bf.ui;

import com.engine.core.app.Engine;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class BounceAnimator {

    // Time of the last animation step.
    private long lastStepTime;

    // Y positions traced by the stepping characters, one entry per animation frame.
    private int[] heightTable = new int[]{ 0, 10, 20, 35, 55, 80, 110, 126, 130, 135, 130, 126, 130, 126 };
    // Each stepping character's index into heightTable; a negative value means it has not started yet.
    private int[] stepIndices = new int[]{ 0, -1, -2, -3 };
    private static BounceAnimator instance;

    // Restarts the animation from the beginning.
    public final void resetSteps() {
        // Character i starts i steps after character 0, so each one follows its left neighbour by
        // 100 ms.
        stepIndices = new int[]{ 0, -1, -2, -3 };
    }

    // Draws the four stepping characters side by side from x and advances their animation.
    public final int drawSteps(Graphics g, Image img, int x, int y) {
        for (int i = 0; i < 4; i++) {
            if (stepIndices[i] >= 0) {
                // Characters sit image width plus 2 pixels apart, and their vertical position is
                // taken from heightTable.
                Engine.sprites.drawFrame(g, img, x + (img.getWidth() + 2) * i, heightTable[stepIndices[i]], i, 4, 6);
            }
        }
        // Advance the animation at most once every 100 ms.
        if (Engine.time - lastStepTime >= 100L) {
            lastStepTime = Engine.time;
            // Each character starts one step after the previous one and stays on the
            // last frame once the table runs out.
            for (int idx = 0; idx < stepIndices.length; idx++) {
                stepIndices[idx]++;
                // heightTable has fourteen entries, so indices clamp at 13 (value 126). The last
                // character starts at -3 and gets there after 16 steps, about 1.6 s.
                if (stepIndices[idx] >= heightTable.length) {
                    stepIndices[idx] = heightTable.length - 1;
                }
            }
        }
        return 0;
    }

    private BounceAnimator() {
    }

    public static BounceAnimator getInstance() {
        if (instance == null) {
            instance = new BounceAnimator();
        }
        return instance;
    }
}
