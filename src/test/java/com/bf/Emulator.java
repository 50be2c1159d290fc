package com.bf;

import java.io.File;
import java.lang.reflect.InvocationTargetException;

import org.junit.runners.BlockJUnit4ClassRunner;
import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.junit.runners.model.Statement;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Runs a test class inside the game: MicroEmulator starts BF_MIDlet headless at 240x320, as its
 * window does, and each test runs on a copy of the class loaded by the MIDlet's class loader, so
 * it reaches the running game's own classes. Keys and taps go in through the emulator's display,
 * as its keypad sends them.
 */
public final class Emulator extends BlockJUnit4ClassRunner {

	private final Class game;

	public Emulator(Class test) throws InitializationError, ClassNotFoundException {
		super(test);
		game = start(test, "com.bf.midlet.BF_MIDlet").loadClass(test.getName());
	}

	protected Object createTest() throws Exception {
		return game.newInstance();
	}

	protected Statement methodInvoker(final FrameworkMethod method, final Object test) {
		return new Statement() {
			public void evaluate() throws Throwable {
				call(test, method.getName());
			}
		};
	}

	// Runs in the test runner, where the emulator's classes are the ones it runs with.
	/** Starts the emulator, with the MIDlet if one is named; returns the MIDlet's class loader. */
	public static ClassLoader start(Class test, String midlet) {
		String tests = new File(test.getProtectionDomain().getCodeSource().getLocation().getPath()).getPath();
		Headless.main(midlet == null
				? new String[] {"--quiet", "--resizableDevice", "240", "320"}
				: new String[] {"--quiet", "--resizableDevice", "240", "320", "--appclassloader", "delegating",
						"--appclasspath", tests, midlet});
		return midlet == null ? null : MIDletBridge.getCurrentMIDlet().getClass().getClassLoader();
	}

	// The MIDlet's loader keeps its own copies of every class but java.* and javax.*, so the
	// emulator is reached through the system class loader, where it runs.
	private static Object call(Object target, String name, Object... args) {
		try {
			Class type = target != null ? target.getClass()
					: Class.forName(name.substring(0, name.lastIndexOf('.')), true, ClassLoader.getSystemClassLoader());
			String method = name.substring(name.lastIndexOf('.') + 1);
			Class[] types = new Class[args.length];
			for (int i = 0; i < args.length; i++) {
				types[i] = args[i] instanceof Integer ? int.class : args[i].getClass();
			}
			java.lang.reflect.Method m = type.getMethod(method, types);
			m.setAccessible(true);
			return m.invoke(target, args);
		} catch (InvocationTargetException e) {
			if (e.getCause() instanceof Error) {
				throw (Error) e.getCause();
			}
			throw new RuntimeException(e.getCause());
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	private static Object display() {
		return call(call(null, "org.microemu.MIDletBridge.getMIDletAccess"), "getDisplayAccess");
	}

	/** Presses and lets go a key, then waits for the game to take it. */
	public static void key(int keyCode) {
		hold(keyCode, 0);
	}

	/** Holds a key down for ms. */
	public static void hold(int keyCode, long ms) {
		call(display(), "keyPressed", keyCode);
		sleep(ms);
		call(display(), "keyReleased", keyCode);
		sleep(150);
	}

	public static void tap(int x, int y) {
		call(display(), "pointerPressed", x, y);
		call(display(), "pointerReleased", x, y);
		sleep(150);
	}

	public interface Condition {
		boolean met();
	}

	/** Waits up to 20 s for the condition. */
	public static void waitUntil(String what, Condition condition) {
		long end = System.currentTimeMillis() + 20000;
		while (!condition.met()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting for " + what);
			}
			sleep(20);
		}
	}

	public static void sleep(long ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			throw new RuntimeException(e);
		}
	}
}
