package com.engine.core.app;

import javax.microedition.lcdui.Graphics;

/**
 * Text in the font of the Graphics it is drawn with.
 */
public final class FontDrawer {

	public void drawString(Graphics g, String s, int x, int y, int anchor) {
		g.drawString(s, x, y, anchor);
	}

	/** Draws s in 'color' with a one pixel 'outline' around it, both {r, g, b}. */
	public void drawString(Graphics g, String s, int x, int y, int anchor, int[] outline, int[] color) {
		g.setColor(outline[0], outline[1], outline[2]);
		g.drawString(s, x - 1, y, anchor);
		g.drawString(s, x + 1, y, anchor);
		g.drawString(s, x, y - 1, anchor);
		g.drawString(s, x, y + 1, anchor);
		g.setColor(color[0], color[1], color[2]);
		g.drawString(s, x, y, anchor);
	}

	public int stringWidth(Graphics g, String s) {
		return g.getFont().stringWidth(s);
	}

	public int getHeight(Graphics g) {
		return g.getFont().getHeight();
	}
}
