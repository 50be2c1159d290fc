package com.engine.core.app.scene.input;

/**
 * The key bits of the tick. The canvas reports presses and releases as they come; tick() turns
 * what came since the tick before into this tick's bits.
 */
public final class KeyState {

	public static int pressed;
	public static int held;
	public static int released;

	private static int pendingPressed;
	private static int pendingReleased;
	private static int down;

	public static synchronized void press(int bit) {
		pendingPressed |= bit;
		down |= bit;
	}

	public static synchronized void release(int bit) {
		pendingReleased |= bit;
		down &= ~bit;
	}

	/** A key pressed and let go within one tick counts as held for that tick. */
	public static synchronized void tick() {
		pressed = pendingPressed;
		held = down | pendingPressed;
		released = pendingReleased;
		pendingPressed = 0;
		pendingReleased = 0;
	}

	/** Drops the presses of this tick and those not yet ticked. */
	public static synchronized void clear() {
		pressed = 0;
		pendingPressed = 0;
	}
}
