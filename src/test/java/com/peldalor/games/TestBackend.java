package com.peldalor.games;

import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyInt;
import static org.mockito.ArgumentMatchers.anyString;
import static org.mockito.Mockito.RETURNS_MOCKS;
import static org.mockito.Mockito.doAnswer;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Application.ApplicationType;
import com.badlogic.gdx.Audio;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.backends.lwjgl.LwjglFiles;
import com.badlogic.gdx.backends.lwjgl.LwjglPreferences;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.GL11;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.GdxNativesLoader;
import com.peldalor.games.assets.GameAssets;
import com.peldalor.games.assets.GameSettings;
import java.io.File;
import java.nio.IntBuffer;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Headless libGDX for the game's tests. Gdx.app, graphics (480x800, fixed delta, no GL20), input
 * and audio (no-op Music/Sound) are Mockito doubles, GL10/GL11 one mock, files LwjglFiles; the
 * natives load for real. Each start() is a first run with preferences in a new temp dir;
 * restart() makes a new GameHost on the same preferences. A frame runs the posted runnables, then
 * GameHost.render(). Touches are in screen coordinates (y down) on the current InputProcessor.
 * frameTimes() makes the frames uneven.
 */
public final class TestBackend {
	/**
	 * One frame at 60 frames a second; render(121) is about 2 s of game time, render(600) is 10 s.
	 */
	public static final float DELTA = 1 / 60f;
	public static GameHost host;
	public static InputProcessor processor;
	static final List<Runnable> tasks = new ArrayList<Runnable>();
	static File prefsDir;
	static float[] frameTimes;
	static int frame;

	public static GameHost start() {
		GdxNativesLoader.load();
		try {
			// A new directory on every start, so no preferences are saved yet and the game sees a
			// first run.
			prefsDir = Files.createTempDirectory("prefs").toFile();
		} catch (java.io.IOException e) {
			throw new RuntimeException(e);
		}
		Gdx.files = new LwjglFiles();
		GL11 gl = mock(GL11.class);
		// Each texture gets a name of its own, so that disposing one releases it.
		int[] names = { 0 };
		doAnswer(a -> ((IntBuffer) a.getArgument(1)).put(0, ++names[0])).when(gl).glGenTextures(anyInt(), any(IntBuffer.class));
		Gdx.gl = Gdx.gl10 = Gdx.gl11 = gl;
		// With no GL20, every GL call goes to the one GL11 mock.
		Gdx.gl20 = null;
		Graphics graphics = mock(Graphics.class);
		// Must run before the delta answer below can be used; it also clears uneven frames left by
		// an earlier test, since these fields are static.
		frameTimes(DELTA);
		// The delta cycles through frameTimes by frame count; after frameTimes(0.01f, 0.05f),
		// frames alternate 0.01 s and 0.05 s.
		when(graphics.getDeltaTime()).thenAnswer(a -> frameTimes[frame % frameTimes.length]);
		when(graphics.getWidth()).thenReturn(480);
		when(graphics.getHeight()).thenReturn(800);
		when(graphics.getGLCommon()).thenReturn(gl);
		when(graphics.getGL10()).thenReturn(gl);
		when(graphics.getGL11()).thenReturn(gl);
		Gdx.graphics = graphics;
		// Music and Sound come back as mocks, so play() and pause() do nothing and can be verified
		// later.
		Gdx.audio = mock(Audio.class, RETURNS_MOCKS);
		Input input = mock(Input.class);
		// Keeps whatever processor the current screen sets, so touch() and type() reach that
		// screen.
		doAnswer(a -> processor = a.getArgument(0)).when(input).setInputProcessor(any());
		when(input.getInputProcessor()).thenAnswer(a -> processor);
		Gdx.input = input;
		Application app = mock(Application.class);
		when(app.getType()).thenReturn(ApplicationType.Desktop);
		// Each preferences name is a file in prefsDir; restart() keeps prefsDir, so saved values
		// outlive the host.
		when(app.getPreferences(anyString())).thenAnswer(
				a -> new LwjglPreferences(new FileHandle(new File(prefsDir, a.getArgument(0)))));
		// Runnables are queued, not run. They may be posted from other threads, so they go through
		// the lock and run at the start of the next frame.
		doAnswer(a -> {
			synchronized (tasks) {
				return tasks.add(a.getArgument(0));
			}
		}).when(app).postRunnable(any());
		Gdx.app = app;
		// Drops runnables queued for the previous test's host.
		synchronized (tasks) {
			tasks.clear();
		}
		return restart();
	}

	/** The game closed and started again: a new GameHost on the same preferences. */
	public static GameHost restart() {
		host = new GameHost();
		host.create();
		return host;
	}

	/** A returning player (saved account, so no login prompt) after tapping the start button. */
	public static GameHost toMenu() {
		start();
		// Set after create() but before the first frame, so the start screen treats this as a
		// returning player.
		GameSettings.account = "tester01";
		return enterMenu();
	}

	/** From the login screen of a returning player to the menu. */
	public static GameHost enterMenu() {
		renderUntil(() -> GameAssets.assetsLoaded);
		render(1);
		// Screen y grows downward, so this is x 240 and half a login frame above y 560; an 80 px
		// frame gives (240, 520).
		touch(240, 560 - GameAssets.loginFrames[0].getRegionHeight() / 2);
		render(1);
		return host;
	}

	public static void render(int frames) {
		for (int i = 0; i < frames; i++) {
			List<Runnable> run;
			synchronized (tasks) {
				// Copy and clear under the lock, then run outside it. A runnable that posts
				// another one neither changes the list being iterated nor waits on the lock; the
				// new one runs next frame.
				run = new ArrayList<Runnable>(tasks);
				tasks.clear();
			}
			for (Runnable r : run)
				r.run();
			host.render();
			// Picks the delta of the next frame from frameTimes.
			frame++;
		}
	}

	/** From the next frame on, the frames last these times in turn (seconds). */
	public static void frameTimes(float... seconds) {
		frameTimes = seconds;
		frame = 0;
	}

	/** Renders frames 2 ms apart until done, at most 5000. */
	public static boolean renderUntil(BooleanSupplier done) {
		// The real 2 ms sleep lets background threads move on. The cap of 5000 turns a hang into a
		// false result.
		for (int i = 0; i < 5000 && !done.getAsBoolean(); i++) {
			render(1);
			try {
				Thread.sleep(2);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
		return done.getAsBoolean();
	}

	public static void touch(int x, int y) {
		// Down and up at the same point on pointer 0 with button 0 make one tap.
		processor.touchDown(x, y, 0, 0);
		processor.touchUp(x, y, 0, 0);
	}

	/** Touches the centre of an actor on a 480x800 stage. */
	public static void tap(Actor actor) {
		Vector2 p = actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2));
		// The stage's y grows upward and the screen's downward; a centre at stage y 100 is touched
		// at screen y 700.
		touch((int) p.x, 800 - (int) p.y);
	}

	public static void type(String text) {
		// Only keyTyped is sent, with no keyDown or keyUp.
		for (char c : text.toCharArray())
			processor.keyTyped(c);
	}

	public static void keyUp(int keycode) {
		processor.keyUp(keycode);
	}
}
