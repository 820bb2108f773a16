/*
 * Base for both screen tests under Robolectric. It starts activities through ActivityController
 * and keeps each controller, so every screen can be paused after the test. It reads the app's
 * shared preferences under the package name, the same file ReferenceWrapper opens. openQuiz
 * reaches the quiz as a player does, by winning the launcher's round and starting the intent that
 * round fired. Countdowns run on real Timers, so waitFor sleeps and polls, while idle only
 * advances the main looper's clock; reflection helpers read and set private fields such as
 * timerValue.
 */
package com.privilix.kbc.kbc_hindi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.Button;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/** Starts the screens as the app does and reads what they show. */
@RunWith(RobolectricTestRunner.class)
public abstract class QuizTest {
	/**
	 * Option button ids in a to d order; option() indexes this array by letter.
	 */
	static final int[] OPTIONS = { R.id.a, R.id.b, R.id.c, R.id.d };
	final Application app = RuntimeEnvironment.getApplication();
	/**
	 * The most recently started screen, which tests pause and resume directly.
	 */
	ActivityController<? extends Activity> controller;
	private final List<ActivityController<? extends Activity>> started = new ArrayList<>();

	@After
	public void stopClocks() {
		// onPause cancels each screen's countdown Timer
		for (ActivityController<? extends Activity> c : started)
			c.pause();
	}

	/** The round, from the manifest's launcher as the device starts it. */
	FastestFingerFirst launch() throws Exception {
		// Resolves the launcher activity from the manifest instead of naming a class, so the cast
		// fails if the launcher is not FastestFingerFirst.
		Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		return (FastestFingerFirst) start(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
	}

	/** The quiz, as a right order in the round starts it. */
	GameScreen openQuiz() throws Exception {
		FastestFingerFirst round = launch();
		// Taps the right order for the stored LEVEL's line and checks it. After 3000 ms the round
		// has fired its GameScreen intent, which is then started.
		order(round, line("fastestfinger.txt", prefs().getInt("LEVEL", 0), ":")[5]);
		round.findViewById(R.id.checkbutton).performClick();
		idle(3000);
		return start(GameScreen.class, shadowOf(round).getNextStartedActivity());
	}

	<T extends Activity> T start(Class<T> type, Intent intent) {
		// setup drives the activity through create, start, resume and visible.
		ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
		started.add(controller = c);
		return c.get();
	}

	SharedPreferences prefs() {
		// Mode 0 is MODE_PRIVATE, matching ReferenceWrapper's preferences.
		return app.getSharedPreferences(app.getPackageName(), 0);
	}

	/** Line n of an asset, split into its fields. */
	String[] line(String file, int n, String separator) throws Exception {
		try (BufferedReader reader = new BufferedReader(new InputStreamReader(app.getAssets().open(file), StandardCharsets.UTF_8))) {
			// Skips n lines, so n counts from 0; a line past the end reads as null and split then
			// throws.
			for (int i = 0; i < n; i++)
				reader.readLine();
			return reader.readLine().split(separator);
		}
	}

	static Button option(Activity activity, char letter) {
		// Lower-casing maps both 'A' and 'a' to index 0.
		return activity.findViewById(OPTIONS[Character.toLowerCase(letter) - 'a']);
	}

	static void order(Activity round, String tags) {
		for (char tag : tags.toCharArray())
			option(round, tag).performClick();
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	static void idle(long millis) {
		// Moves only Robolectric's looper clock; the real Timer threads are not advanced.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/** The app's Timers tick in real time and post to the main looper. */
	static void waitFor(BooleanSupplier condition) throws InterruptedException {
		// Up to 250 rounds of 20 ms, about 5 seconds, each running the main-looper tasks that are
		// due; the final assert fails the test if the condition never held.
		for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
			Thread.sleep(20);
			ShadowLooper.idleMainLooper();
		}
		assertTrue(condition.getAsBoolean());
	}

	/** Pausing stops the countdown; resuming goes on from the time left. */
	void pauseHoldsTheClock(Activity screen) throws Exception {
		// Waits for the first tick, pauses, then lets 1200 ms of real time pass and idles the
		// looper. The value must not have changed, and after resume the next tick must bring it to
		// left minus one.
		waitFor(() -> timerValue(screen) < 60);
		controller.pause();
		int left = timerValue(screen);
		Thread.sleep(1200);
		idle(10);
		assertEquals(left, timerValue(screen));
		controller.resume();
		waitFor(() -> timerValue(screen) == left - 1);
	}

	static Object field(Object owner, String name) throws Exception {
		// getDeclaredField looks only at the runtime class, so a field declared in a superclass is
		// not found.
		Field field = owner.getClass().getDeclaredField(name);
		field.setAccessible(true);
		return field.get(owner);
	}

	static void setField(Object owner, String name, Object value) throws Exception {
		Field field = owner.getClass().getDeclaredField(name);
		field.setAccessible(true);
		field.set(owner, value);
	}

	static int intField(Object owner, String name) {
		try {
			// Turns reflection errors, and a null or non-Integer value, into an AssertionError, so
			// lambdas passed to waitFor can call it without a checked exception.
			return (int) field(owner, name);
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	static int timerValue(Activity screen) {
		return intField(screen, "timerValue");
	}
}
