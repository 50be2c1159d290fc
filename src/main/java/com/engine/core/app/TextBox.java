package com.engine.core.app;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * Text wrapped to a width, with '*' as a line break. A scroll text shows one page, as many lines
 * as fit its height, and keeps its page in a slot: 0 for help and tutorials, 1 for prompts.
 */
public final class TextBox {

	private final int[] page = new int[2];
	private final int[] pageCount = new int[2];
	private final int[] drawnFrame = new int[2];

	/**
	 * Moves slot id one page on (step 1) or back (step -1). Returns true when there is no page
	 * that way, which for step 1 means the last page is showing.
	 */
	public boolean scroll(int id, int step) {
		int next = page[id] + step;
		if (next < 0 || next >= pageCount[id]) {
			return true;
		}
		page[id] = next;
		return false;
	}

	/** {page shown, page count} of slot id. */
	public int[] getScrollState(int id) {
		return new int[]{page[id], pageCount[id]};
	}

	/**
	 * Draws the current page of text in slot id, lineGap px between lines. A text that was not
	 * drawn in the frame before starts at its first page.
	 */
	public void drawScrollText(Graphics g, String text, int x, int y, int width, int height, int id, int lineGap) {
		Vector lines = wrap(g, text, width);
		int perPage = Math.max(1, height / (Engine.font.getHeight(g) + lineGap));
		pageCount[id] = (lines.size() + perPage - 1) / perPage;
		if (drawnFrame[id] < Engine.frame - 1) {
			page[id] = 0;
		}
		drawnFrame[id] = Engine.frame;
		drawLines(g, lines, page[id] * perPage, perPage, x, y, lineGap, null, null);
	}

	/** Draws as many lines of text as fit the height. */
	public void drawText(Graphics g, String text, int x, int y, int width, int height, int lineGap) {
		drawTextBox(g, text, x, y, width, height, null, null, lineGap);
	}

	/** drawText in an {r, g, b} colour with an outline; with no colours, in the current colour. */
	public void drawTextBox(Graphics g, String text, int x, int y, int width, int height, int[] outline, int[] color, int lineGap) {
		drawLines(g, wrap(g, text, width), 0, height / (Engine.font.getHeight(g) + lineGap), x, y, lineGap, outline, color);
	}

	private static void drawLines(Graphics g, Vector lines, int first, int count, int x, int y, int lineGap, int[] outline, int[] color) {
		int lineHeight = Engine.font.getHeight(g) + lineGap;
		for (int i = first; i < lines.size() && i < first + count; i++) {
			String line = (String) lines.elementAt(i);
			int lineY = y + (i - first) * lineHeight;
			if (outline == null) {
				g.drawString(line, x, lineY, Graphics.TOP | Graphics.LEFT);
			} else {
				Engine.font.drawString(g, line, x, lineY, Graphics.TOP | Graphics.LEFT, outline, color);
			}
		}
	}

	/** Breaks text at '*' and wherever the next character would pass the width. */
	private static Vector wrap(Graphics g, String text, int width) {
		Vector lines = new Vector();
		int start = 0;
		for (int i = 0; i < text.length(); i++) {
			if (text.charAt(i) == '*') {
				lines.addElement(text.substring(start, i));
				start = i + 1;
			} else if (i > start && g.getFont().substringWidth(text, start, i - start + 1) > width) {
				lines.addElement(text.substring(start, i));
				start = i;
			}
		}
		lines.addElement(text.substring(start));
		return lines;
	}
}
