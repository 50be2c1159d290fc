package com.engine.core.app;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Draws frames of a strip: an image that holds its frames stacked vertically, each as wide as
 * the image.
 */
public final class Sprites {

	/** Draws frame 'frame' of a strip of 'frames' frames, placed by a Graphics anchor. */
	public void drawFrame(Graphics g, Image img, int x, int y, int frame, int frames, int anchor) {
		int height = img.getHeight() / frames;
		g.drawRegion(img, 0, frame * height, img.getWidth(), height, 0, x, y, anchor);
	}

	/**
	 * Draws value with a strip of the ten digits 0 to 9, 'spacing' px between digits. The
	 * horizontal part of the anchor places the whole number.
	 */
	public void drawNumber(Graphics g, Image img, int value, int x, int y, int spacing, int anchor) {
		String digits = String.valueOf(value);
		int step = img.getWidth() + spacing;
		int width = digits.length() * step - spacing;
		if ((anchor & Graphics.RIGHT) != 0) {
			x -= width;
		} else if ((anchor & Graphics.HCENTER) != 0) {
			x -= width / 2;
		}
		int vertical = anchor & (Graphics.TOP | Graphics.VCENTER | Graphics.BOTTOM);
		for (int i = 0; i < digits.length(); i++) {
			drawFrame(g, img, x + i * step, y, digits.charAt(i) - '0', 10, vertical | Graphics.LEFT);
		}
	}
}
