package com.engine.core.app;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.bf.Emulator;
import com.engine.core.app.scene.Scene;
import com.engine.core.app.scene.input.KeyState;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;

/** The engine rules the screens rest on; MicroEmulator runs for its images and fonts alone. */
public class EngineTest {

	@BeforeClass
	public static void device() {
		Emulator.start(EngineTest.class, null);
	}

	@Test
	public void keyBitsOfATick() {
		KeyState.press(4);
		KeyState.tick();
		assertTrue(Scene.isKeyPressed(4) && Scene.isKeyHeld(4) && !Scene.isKeyReleased(4));
		KeyState.tick();
		assertTrue(!Scene.isKeyPressed(4) && Scene.isKeyHeld(4));
		KeyState.release(4);
		KeyState.tick();
		assertTrue(!Scene.isKeyHeld(4) && Scene.isKeyReleased(4));
		KeyState.tick();
		assertFalse(Scene.isKeyReleased(4));

		// a tap between two ticks is pressed, held and released in the one tick
		KeyState.press(32);
		KeyState.release(32);
		KeyState.tick();
		assertTrue(Scene.isKeyPressed(32) && Scene.isKeyHeld(32) && Scene.isKeyReleased(32));
		assertFalse(Scene.isKeyPressed(4));

		// clear drops this tick's presses and those still to come, not the keys held down
		KeyState.press(16384);
		KeyState.tick();
		KeyState.press(2);
		KeyState.clear();
		assertFalse(Scene.isKeyPressed(16384));
		KeyState.tick();
		assertFalse(Scene.isKeyPressed(2));
		assertTrue(Scene.isKeyHeld(2) && Scene.isKeyHeld(16384));
	}

	private static int pixel(Image img, int x, int y) {
		int[] rgb = new int[1];
		img.getRGB(rgb, 0, 1, x, y, 1, 1);
		return rgb[0] & 0xFFFFFF;
	}

	// A strip of frames, each one pixel row of its own colour.
	private static Image strip(int width, int[] colors) {
		Image img = Image.createImage(width, colors.length);
		Graphics g = img.getGraphics();
		for (int i = 0; i < colors.length; i++) {
			g.setColor(colors[i]);
			g.fillRect(0, i, width, 1);
		}
		return img;
	}

	@Test
	public void framesOfAStripAndNumbers() {
		Image screen = Image.createImage(20, 10);
		Graphics g = screen.getGraphics();
		// two frames of two rows each
		Engine.sprites.drawFrame(g, strip(3, new int[] {0xFF0000, 0xFF0000, 0x0000FF, 0x0000FF}), 2, 3, 1, 2,
				Graphics.TOP | Graphics.LEFT);
		assertEquals(0x0000FF, pixel(screen, 2, 3));
		assertEquals(0x0000FF, pixel(screen, 4, 4));
		assertEquals(0xFFFFFF, pixel(screen, 2, 2));
		assertEquals(0xFFFFFF, pixel(screen, 2, 5));

		int[] digits = new int[10];
		for (int i = 0; i < 10; i++) {
			digits[i] = 0x010101 * (i + 1);
		}
		// 305 ends at x 19, a pixel between the digits
		Engine.sprites.drawNumber(g, strip(1, digits), 305, 20, 0, 1, Graphics.TOP | Graphics.RIGHT);
		assertEquals(0xFFFFFF, pixel(screen, 14, 0));
		assertEquals(digits[3], pixel(screen, 15, 0));
		assertEquals(0xFFFFFF, pixel(screen, 16, 0));
		assertEquals(digits[0], pixel(screen, 17, 0));
		assertEquals(digits[5], pixel(screen, 19, 0));
	}

	@Test
	public void textWrapsBreaksAtStarAndScrollsByPage() {
		Graphics g = Image.createImage(240, 320).getGraphics();
		int line = g.getFont().getHeight();
		int width = g.getFont().stringWidth("WW");
		// the lines: a, b, WW, WW, W
		String text = "a*b*WWWWW";
		TextBox box = new TextBox();

		Engine.beginPaint(g);
		box.drawScrollText(g, text, 0, 0, width, line, 1, 0);
		assertArrayEquals(new int[] {0, 5}, box.getScrollState(1));

		Engine.beginPaint(g);
		box.drawScrollText(g, text, 0, 0, width, 2 * line, 0, 0);
		assertArrayEquals(new int[] {0, 3}, box.getScrollState(0));
		assertTrue(box.scroll(0, -1));
		assertFalse(box.scroll(0, 1));
		Engine.beginPaint(g);
		box.drawScrollText(g, text, 0, 0, width, 2 * line, 0, 0);
		assertFalse(box.scroll(0, 1));
		assertTrue(box.scroll(0, 1));
		assertArrayEquals(new int[] {2, 3}, box.getScrollState(0));

		// shown again after a frame without it, the text starts at its first page
		Engine.beginPaint(g);
		Engine.beginPaint(g);
		box.drawScrollText(g, text, 0, 0, width, 2 * line, 0, 0);
		assertArrayEquals(new int[] {0, 3}, box.getScrollState(0));
	}
}
