package com.bf;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

import com.bf.midlet.BF_MIDlet;
import com.bf.screen.SplashScreen;
import com.bf.state.GameState;
import com.engine.core.app.Engine;
import com.engine.core.app.scene.Scene;

import org.junit.runners.BlockJUnit4ClassRunner;
import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.junit.runners.model.Statement;
import org.microemu.MIDletBridge;
import org.microemu.app.Common;
import org.microemu.app.Headless;

/**
 * Runs a test class inside the game: MicroEmulator starts BF_MIDlet headless at 240x320, as its
 * window does, and each test runs on a copy of the class loaded by the MIDlet's class loader, so
 * it reaches the running game's own classes. The tests of a class run in name order on one run of
 * the game, which a test may end. Keys and taps go in through the emulator's display,
 * as its keypad sends them.
 */
public final class Emulator extends BlockJUnit4ClassRunner {

	private static final String MIDLET = "com.bf.midlet.BF_MIDlet";

	// key codes of the emulator's keypad; number key n is '0' + n
	public static final int FIRE = -5, SOFT_LEFT = -6, SOFT_RIGHT = -7, UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4;

	private Class game;

	public Emulator(Class test) throws InitializationError {
		super(test);
		start(test, MIDLET);
	}

	// A test that ended the game leaves the next one a new start of the MIDlet, in a new class
	// loader; the record stores stay, as on a phone.
	protected Object createTest() throws Exception {
		if (!MIDletBridge.getCurrentMIDlet().getClass().getName().equals(MIDLET)) {
			((Common) MIDletBridge.getMicroEmulator()).initMIDlet(true);
			game = null;
		}
		if (game == null) {
			game = MIDletBridge.getCurrentMIDlet().getClass().getClassLoader().loadClass(getTestClass().getName());
		}
		return game.newInstance();
	}

	protected Statement methodInvoker(final FrameworkMethod method, final Object test) {
		return new Statement() {
			public void evaluate() throws Throwable {
				call(test, method.getName());
			}
		};
	}

	protected List<FrameworkMethod> computeTestMethods() {
		List<FrameworkMethod> methods = new ArrayList<FrameworkMethod>(super.computeTestMethods());
		Collections.sort(methods, new Comparator<FrameworkMethod>() {
			public int compare(FrameworkMethod a, FrameworkMethod b) {
				return a.getName().compareTo(b.getName());
			}
		});
		return methods;
	}

	// Runs in the test runner, where the emulator's classes are the ones it runs with.
	/** Starts the emulator, with the MIDlet if one is named. */
	public static void start(Class test, String midlet) {
		String tests = new File(test.getProtectionDomain().getCodeSource().getLocation().getPath()).getPath();
		Headless.main(midlet == null
				? new String[] {"--quiet", "--resizableDevice", "240", "320"}
				: new String[] {"--quiet", "--resizableDevice", "240", "320", "--appclassloader", "delegating",
						"--appclasspath", tests, midlet});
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
		ticks(3);
	}

	public static void tap(int x, int y) {
		call(display(), "pointerPressed", x, y);
		call(display(), "pointerReleased", x, y);
		ticks(3);
	}

	/** Waits for the game loop to run n more ticks; 2 s at most, as a game that ended runs none. */
	public static void ticks(int n) {
		long end = System.currentTimeMillis() + 2000;
		long last = Engine.time;
		while (n > 0 && System.currentTimeMillis() < end) {
			sleep(10);
			if (Engine.time != last) {
				last = Engine.time;
				n--;
			}
		}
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

	/** Waits until the game loop runs the scene. */
	public static void waitFor(final Scene scene) {
		waitUntil(scene.getClass().getName(), new Condition() {
			public boolean met() {
				return Scene.current() == scene;
			}
		});
	}

	/** Waits for play proper: after the curtain of a level or the preview of the card faces. */
	public static void waitForPlayPhase() {
		waitUntil("play", new Condition() {
			public boolean met() {
				return GameState.phase == 3;
			}
		});
	}

	/** From the start: answers the music prompt with the soft key, then waits for the main menu. */
	public static void toMenu(int softKey) {
		final SplashScreen splash = (SplashScreen) Scene.current();
		waitUntil("the music prompt", new Condition() {
			public boolean met() {
				return splash.keyPending;
			}
		});
		key(softKey);
		waitFor(BF_MIDlet.canvas.loadScreen);
		waitFor(BF_MIDlet.canvas.initScreen);
	}

	/** On the main menu: moves to the option and selects it. */
	public static void select(int option) {
		for (int i = 0; GameState.selection != option; i++) {
			if (i == 7) {
				throw new AssertionError("the menu takes no keys in " + GameState.mainState + "/" + GameState.subState);
			}
			key(RIGHT);
		}
		key(FIRE);
	}

	/** The colour at (x, y) of a frame that the scene paints. */
	public static int pixel(Scene scene, int x, int y) {
		Image shot = Image.createImage(Scene.screenWidth, Scene.screenHeight);
		scene.paint(shot.getGraphics());
		int[] rgb = new int[1];
		shot.getRGB(rgb, 0, 1, x, y, 1, 1);
		return rgb[0] & 0xFFFFFF;
	}

	/** A private field of the game's object, read as it is. */
	public static Object get(Object object, String name) {
		try {
			Field field = object.getClass().getDeclaredField(name);
			field.setAccessible(true);
			return field.get(object);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	public static int getInt(Object object, String name) {
		return ((Number) get(object, name)).intValue();
	}

	/** Sets a private field, to bring the game to a case; the game's own code then runs it. */
	public static void set(Object object, String name, Object value) {
		try {
			Field field = object.getClass().getDeclaredField(name);
			field.setAccessible(true);
			field.set(object, value);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/** Whether the MIDlet has told the phone that it ended. */
	public static boolean ended() {
		try {
			Field destroyed = MIDlet.class.getDeclaredField("destroyed");
			destroyed.setAccessible(true);
			return destroyed.getBoolean(BF_MIDlet.instance);
		} catch (Exception e) {
			throw new RuntimeException(e);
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
