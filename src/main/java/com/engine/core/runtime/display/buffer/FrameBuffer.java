package com.engine.core.runtime.display.buffer;

import com.engine.core.app.scene.Scene;

import javax.microedition.lcdui.Image;

/**
 * The off-screen image every frame is painted into before it goes to the display.
 */
public final class FrameBuffer {

	private static Image image;

	public static Image getImage() {
		if (image == null) {
			image = Image.createImage(Scene.screenWidth, Scene.screenHeight);
		}
		return image;
	}
}
