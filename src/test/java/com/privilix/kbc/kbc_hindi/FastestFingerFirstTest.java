/*
 * Drives the fastest-finger round from the app's launcher entry and checks what it shows and
 * stores. Each test first seeds the stored LEVEL and MOVE values in the shared preferences, then
 * launches the round. It taps options through the QuizTest helpers and compares the screen with
 * lines of the fastestfinger.txt asset, split on ':' into a question, four options and the right
 * order. The main looper is advanced for delayed steps, while the real-time countdown is awaited
 * with waitFor.
 */
package com.privilix.kbc.kbc_hindi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.media.SoundPool;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.privilix.helper.ReferenceWrapper;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class FastestFingerFirstTest extends QuizTest {

	@Test
	public void startsFromTheLauncherOnTheStoredLevel() throws Exception {
		prefs().edit().putInt("LEVEL", 2).commit();
		FastestFingerFirst round = launch();
		// Field 0 is the question, and fields 1 to 4 are the options a to d in that order.
		String[] line = line("fastestfinger.txt", 2, ":");
		assertEquals(line[0], text(round, R.id.questionText));
		for (int i = 0; i < 4; i++)
			assertEquals(line[i + 1], text(round, OPTIONS[i]));
		// The ad banner is expected as the first child of addLayout.
		assertTrue(((LinearLayout) round.findViewById(R.id.addLayout)).getChildAt(0) instanceof AdView);
		// Prints the shown question and options to the test output; nothing is asserted on it.
		System.out.println(line[0] + "\n a) " + line[1] + "  b) " + line[2] + "  c) " + line[3] + "  d) " + line[4]);
	}

	@Test
	public void levelPastTheAskedLinesWrapsAndTheRandomLevelStaysInThem() throws Exception {
		// ten lines, of which 0 to 8 are asked
		prefs().edit().putInt("LEVEL", 9).commit();
		assertEquals(line("fastestfinger.txt", 0, ":")[0], text(launch(), R.id.questionText));
		prefs().edit().putInt("LEVEL", 999999999).commit();
		// A very large LEVEL gives some line from 0 to 8, so the check only asks that the question
		// matches one of those nine.
		String question = text(launch(), R.id.questionText);
		boolean asked = false;
		for (int i = 0; i < 9; i++)
			asked |= line("fastestfinger.txt", i, ":")[0].equals(question);
		assertTrue(asked);
	}

	@Test
	public void optionsFillTheSlotsAndATappedSlotGivesItsOptionBack() throws Exception {
		FastestFingerFirst round = launch();
		Button a = round.findViewById(R.id.a), one = round.findViewById(R.id.one);
		View check = round.findViewById(R.id.checkbutton);
		// Tapping option a hides it and shows its text in slot one with the asel face. The check
		// button stays hidden until all four slots are filled.
		a.performClick();
		assertEquals(View.INVISIBLE, a.getVisibility());
		assertEquals(View.VISIBLE, one.getVisibility());
		assertEquals(a.getText(), one.getText());
		assertEquals(R.drawable.asel, shadowOf(one.getBackground()).getCreatedFromResId());
		assertEquals(View.INVISIBLE, check.getVisibility());
		// Filling b, c and d fills the remaining slots, and that brings up the check button.
		order(round, "bcd");
		assertEquals(View.VISIBLE, check.getVisibility());

		// A tapped slot goes GONE rather than INVISIBLE, and option a comes back.
		one.performClick();
		assertEquals(View.GONE, one.getVisibility());
		assertEquals(View.VISIBLE, a.getVisibility());
		assertEquals(View.INVISIBLE, check.getVisibility());
		// back into the first empty slot: all four are filled again
		a.performClick();
		assertEquals(View.VISIBLE, one.getVisibility());
		assertEquals(View.VISIBLE, check.getVisibility());
	}

	@Test
	public void rightOrderStartsTheQuiz() throws Exception {
		FastestFingerFirst round = launch();
		// Field 5 holds the right order as letters; order lower-cases each letter, so either case
		// taps the matching button.
		order(round, line("fastestfinger.txt", 0, ":")[5]);
		round.findViewById(R.id.checkbutton).performClick();
		assertEquals(View.VISIBLE, round.findViewById(R.id.winlosspopup).getVisibility());
		assertEquals(Color.parseColor("#0fd100"), ((TextView) round.findViewById(R.id.text1)).getCurrentTextColor());
		// Winning moves LEVEL from 0 to 1, so the next launch asks the next line, and a null timer
		// shows the countdown was cancelled.
		assertEquals(1, prefs().getInt("LEVEL", 0));
		assertNull(field(round, "timer"));
		// After 3000 ms of looper time the round is expected to have started GameScreen and be
		// finishing.
		idle(3000);
		assertEquals(GameScreen.class.getName(), shadowOf(round).getNextStartedActivity().getComponent().getClassName());
		assertTrue(round.isFinishing());
	}

	@Test
	public void wrongOrderUsesAMoveAndClosesTheRound() throws Exception {
		prefs().edit().putInt("LEVEL", 3).putInt("MOVE", 1).commit();
		FastestFingerFirst round = launch();
		// Reversing the right order gives a different order whenever its four letters are
		// distinct, as one tap per option makes them.
		order(round, new StringBuilder(line("fastestfinger.txt", 3, ":")[5]).reverse().toString());
		round.findViewById(R.id.checkbutton).performClick();
		assertEquals(View.VISIBLE, round.findViewById(R.id.winlosspopup).getVisibility());
		assertEquals(Color.RED, ((TextView) round.findViewById(R.id.text1)).getCurrentTextColor());
		// A loss also moves LEVEL on, from 3 to 4, takes MOVE from 1 to 0 and stores some
		// timevalue string.
		assertEquals(4, prefs().getInt("LEVEL", 0));
		assertEquals(0, prefs().getInt("MOVE", 1));
		assertNotNull(prefs().getString("timevalue", null));
		assertNull(field(round, "timer"));
		idle(3000);
		assertTrue(round.isFinishing());
		// Unlike a win, a loss starts no next screen.
		assertNull(shadowOf(round).getNextStartedActivity());
	}

	@Test
	public void countdownTicksAndTimeUpLosesTheRound() throws Exception {
		FastestFingerFirst round = launch();
		// The countdown runs on a real-time Timer from 60, so this waits for at least two ticks.
		waitFor(() -> timerValue(round) <= 58);
		// The dial is expected to turn 3 per second gone, for example 6 at 58.
		assertEquals(3 * (60 - timerValue(round)), field(round, "currentRotation"));
		// Reaches the SoundPool inside the shared ReferenceWrapper's SoundManager by reflection,
		// so Robolectric's shadow can report that the tick resource played.
		SoundPool sounds = (SoundPool) field(ReferenceWrapper.getRefrence(round).soundManager, "soundPool");
		assertTrue(shadowOf(sounds).wasResourcePlayed(R.raw.tick));

		// Starting from 1 reaches time up on the next tick instead of after a minute.
		setField(round, "timerValue", 1);
		waitFor(() -> round.findViewById(R.id.timeUp).getVisibility() == View.VISIBLE);
		assertFalse(round.findViewById(R.id.a).isEnabled());
		assertEquals(View.INVISIBLE, round.findViewById(R.id.checkbutton).getVisibility());
		round.findViewById(R.id.playagain).performClick();
		// Play again after time up stores LEVEL 1 and MOVE -1, and the 0 defaults make a missing
		// key fail.
		assertEquals(1, prefs().getInt("LEVEL", 0));
		assertEquals(-1, prefs().getInt("MOVE", 0));
		idle(100);
		assertTrue(round.isFinishing());
	}

	@Test
	public void backTwiceClosesButNotOnceTimeIsUpAndPauseHoldsTheClock() throws Exception {
		FastestFingerFirst round = launch();
		pauseHoldsTheClock(round);

		// The first back press only shows the toast.
		round.onBackPressed();
		assertEquals("Please click Back again to Exit ", ShadowToast.getTextOfLatestToast());
		// Once 5000 ms have passed, the next press counts as a first press again, so only the
		// press right after it closes the round.
		idle(5000);
		round.onBackPressed();
		assertFalse(round.isFinishing());
		round.onBackPressed();
		assertTrue(round.isFinishing());

		FastestFingerFirst late = launch();
		setField(late, "timerValue", 1);
		waitFor(() -> late.findViewById(R.id.timeUp).getVisibility() == View.VISIBLE);
		// Once time is up, even two quick back presses leave the round open.
		late.onBackPressed();
		late.onBackPressed();
		assertFalse(late.isFinishing());
	}
}
