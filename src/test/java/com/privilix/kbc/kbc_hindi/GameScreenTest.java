/*
 * Checks the main quiz screen, which openQuiz reaches by winning a fastest-finger round, as a
 * player does. The question on screen is the kbcdb.txt line one after the stored LEVEL1 value. Its
 * fields, split on ';', are the question, options a to d and the answer letter from A to D.
 * shown() rereads that line after every change to LEVEL1. Tests tap right or wrong options,
 * lifelines, result panels and back. They check visibility, each view's background resource, the
 * stored prefs and private fields such as timer and timerValue.
 */
package com.privilix.kbc.kbc_hindi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class GameScreenTest extends QuizTest {

	/** The line on screen: initGame stores the line before it. */
	String[] shown() throws Exception {
		return line("kbcdb.txt", prefs().getInt("LEVEL1", 0) + 1, ";");
	}

	/** Taps the right option, or the one after it. */
	Button pick(GameScreen quiz, boolean right) throws Exception {
		// Field 5 is the answer letter, and its index in ABCD picks the button.
		int answer = "ABCD".indexOf(shown()[5]);
		// A wrong pick takes the next option round the four, so an answer of D, index 3, taps a.
		Button button = option(quiz, "abcd".charAt(right ? answer : (answer + 1) % 4));
		button.performClick();
		return button;
	}

	static boolean showing(Activity screen, int id) {
		return screen.findViewById(id).getVisibility() == View.VISIBLE;
	}

	static int face(View view) {
		// The drawable resource the background came from, via Robolectric's shadow; answer and
		// lifeline faces are compared by this id.
		return shadowOf(view.getBackground()).getCreatedFromResId();
	}

	@Test
	public void opensOnTheLineAfterTheStoredOne() throws Exception {
		prefs().edit().putInt("LEVEL1", 4).commit();
		GameScreen quiz = openQuiz();
		assertEquals(4, prefs().getInt("LEVEL1", 0));
		String[] line = line("kbcdb.txt", 5, ";");
		assertEquals(line[0], text(quiz, R.id.questionText));
		for (int i = 0; i < 4; i++)
			assertEquals(line[i + 1], text(quiz, OPTIONS[i]));
		assertEquals(R.drawable.csel, face(quiz.findViewById(R.id.c)));
		assertTrue(((LinearLayout) quiz.findViewById(R.id.addLayout)).getChildAt(0) instanceof AdView);
		// The clock is running once timerValue drops below 60.
		waitFor(() -> timerValue(quiz) < 60);

		// 19 lines: a stored line of 18 or more wraps to 0, and line 1 is shown
		prefs().edit().putInt("LEVEL1", 18).commit();
		assertEquals(line("kbcdb.txt", 1, ";")[0], text(openQuiz(), R.id.questionText));
		// A huge stored value is replaced by one below 18, and the screen shows the line after it.
		prefs().edit().putInt("LEVEL1", 999999999).commit();
		GameScreen random = openQuiz();
		assertTrue(prefs().getInt("LEVEL1", 0) < 18);
		assertEquals(shown()[0], text(random, R.id.questionText));
	}

	@Test
	public void rightAnswerWinsThePrizeAndNextAsksTheFollowingLine() throws Exception {
		GameScreen quiz = openQuiz();
		Button picked = pick(quiz, true);
		waitFor(() -> showing(quiz, R.id.rightanswer));
		assertEquals(R.drawable.right, face(picked));
		// The first right answer is worth 5000 on both the panel and the running amount.
		assertEquals("रूपये 5000", text(quiz, R.id.amountyouwin));
		assertEquals("रूपये 5000", text(quiz, R.id.amount));

		int stored = prefs().getInt("LEVEL1", 0);
		// Next hides the panel, moves LEVEL1 on by one, shows that line and restarts the clock at
		// 60.
		quiz.findViewById(R.id.next).performClick();
		assertFalse(showing(quiz, R.id.rightanswer));
		assertEquals(stored + 1, prefs().getInt("LEVEL1", 0));
		assertEquals(shown()[0], text(quiz, R.id.questionText));
		assertEquals(60, timerValue(quiz));
		pick(quiz, true);
		waitFor(() -> showing(quiz, R.id.rightanswer));
		// The second right answer is worth 10000.
		assertEquals("रूपये 10000", text(quiz, R.id.amountyouwin));
		quiz.findViewById(R.id.playagain1).performClick();
		assertTrue(quiz.isFinishing());
	}

	@Test
	public void wrongFirstAnswerKeepsTheAmountAndExitMovesTheLineOn() throws Exception {
		GameScreen quiz = openQuiz();
		String before = text(quiz, R.id.winAmount);
		int line = prefs().getInt("LEVEL1", 0) + 1;
		Button picked = pick(quiz, false);
		waitFor(() -> showing(quiz, R.id.losslayout));
		assertEquals(R.drawable.wrong, face(picked));
		// A wrong first answer leaves winAmount as it was before the pick.
		assertEquals(before, text(quiz, R.id.winAmount));
		quiz.findViewById(R.id.exit).performClick();
		assertEquals(line + 1, prefs().getInt("LEVEL1", 0));
		assertTrue(quiz.isFinishing());
	}

	@Test
	public void doubleChanceForgivesOneWrongPickOnly() throws Exception {
		GameScreen quiz = openQuiz();
		pick(quiz, true);
		waitFor(() -> showing(quiz, R.id.rightanswer));
		quiz.findViewById(R.id.next).performClick();

		View doublechance = quiz.findViewById(R.id.doublechance);
		// Using the lifeline swaps its face and removes its click listener, so it can't be tapped
		// again.
		doublechance.performClick();
		assertEquals(R.drawable.doublechancecancel, face(doublechance));
		assertFalse(doublechance.hasOnClickListeners());
		String question = text(quiz, R.id.questionText);
		// The first wrong pick is forgiven: 1400 ms later a new line is on screen instead of the
		// loss panel.
		pick(quiz, false);
		idle(1400);
		assertNotEquals(question, text(quiz, R.id.questionText));
		assertEquals(shown()[0], text(quiz, R.id.questionText));

		// A second wrong pick loses, and winAmount keeps the 5000 won on the first question.
		pick(quiz, false);
		waitFor(() -> showing(quiz, R.id.losslayout));
		assertEquals("रूपये 5000", text(quiz, R.id.winAmount));
	}

	@Test
	public void fifteenRightAnswersWinTheLastPrize() throws Exception {
		GameScreen quiz = openQuiz();
		for (int i = 0; i < 14; i++) {
			pick(quiz, true);
			waitFor(() -> showing(quiz, R.id.rightanswer));
			// i counts from 0, so i equal to 10 is the eleventh right answer, worth 5000000.
			if (i == 10)
				assertEquals("रूपये 5000000", text(quiz, R.id.amountyouwin));
			quiz.findViewById(R.id.next).performClick();
		}
		// The fifteenth right answer shows winlayout in place of rightanswer, with the top prize.
		pick(quiz, true);
		waitFor(() -> showing(quiz, R.id.winlayout));
		assertFalse(showing(quiz, R.id.rightanswer));
		assertEquals("रूपये 70 MILLION", text(quiz, R.id.amount));
		quiz.findViewById(R.id.playagain2).performClick();
		assertTrue(quiz.isFinishing());
	}

	@Test
	public void phoneAFriendHoldsTheClockAndFlipAsksAnotherLine() throws Exception {
		GameScreen quiz = openQuiz();
		waitFor(() -> timerValue(quiz) < 60);
		View phone = quiz.findViewById(R.id.phoneafriend);
		// Calling a friend cancels the timer, shows the friend panel, disables the options and
		// uses up the lifeline.
		phone.performClick();
		int left = timerValue(quiz);
		assertNull(field(quiz, "timer"));
		assertTrue(showing(quiz, R.id.foneafriendlayout));
		assertFalse(quiz.findViewById(R.id.a).isEnabled());
		assertEquals(R.drawable.phroneafriendcancel, face(phone));
		assertFalse(phone.hasOnClickListeners());

		// Friend 2 is expected to give the answer letter after the prefix, and the other friend is
		// then disabled.
		quiz.findViewById(R.id.friend2image).performClick();
		assertEquals("उत्तर-" + shown()[5], text(quiz, R.id.friend2));
		assertFalse(quiz.findViewById(R.id.friend1image).isEnabled());
		// OK hides the panel, enables the options again and restarts the timer from the time left,
		// not from 60.
		quiz.findViewById(R.id.okButton).performClick();
		assertFalse(showing(quiz, R.id.foneafriendlayout));
		assertTrue(quiz.findViewById(R.id.a).isEnabled());
		assertNotNull(field(quiz, "timer"));
		assertEquals(left, timerValue(quiz));

		int stored = prefs().getInt("LEVEL1", 0);
		View flip = quiz.findViewById(R.id.flipthequestion);
		// Flip moves LEVEL1 on by one, so the next line shows, and uses up the lifeline.
		flip.performClick();
		assertEquals(stored + 1, prefs().getInt("LEVEL1", 0));
		assertEquals(shown()[0], text(quiz, R.id.questionText));
		assertEquals(R.drawable.flipquestioncancel, face(flip));

		// right after an answer the clock stands, and flip still asks another line
		GameScreen next = openQuiz();
		// No wait follows the pick, so flip is tapped while the answer is still being judged.
		pick(next, true);
		next.findViewById(R.id.flipthequestion).performClick();
		assertEquals(shown()[0], text(next, R.id.questionText));
	}

	@Test
	public void fiftyFiftyHidesTwoWrongOptionsForAnAnswerOfEachPair() throws Exception {
		// an answer of A or D hides B and C; one of B or C hides A and D
		for (String pair : new String[] { "AD", "BC" }) {
			int line = 1;
			while (pair.indexOf(line("kbcdb.txt", line, ";")[5]) < 0)
				line++;
			prefs().edit().putInt("LEVEL1", line - 1).commit();
			GameScreen quiz = openQuiz();
			quiz.findViewById(R.id.fiftyfifty).performClick();
			StringBuilder hidden = new StringBuilder();
			for (char letter : "ABCD".toCharArray())
				if (option(quiz, letter).getVisibility() == View.INVISIBLE)
					hidden.append(letter);
			// For example, an answer of B or C must leave exactly A and D hidden, read in ABCD
			// order.
			assertEquals(pair.equals("AD") ? "BC" : "AD", hidden.toString());
			assertEquals(R.drawable.fiftyfiftycancel, face(quiz.findViewById(R.id.fiftyfifty)));
		}
	}

	@Test
	public void audiencePollPutsTheLargestShareOnTheAnswer() throws Exception {
		GameScreen quiz = openQuiz();
		quiz.findViewById(R.id.audiancepoll).performClick();
		// Opening the poll cancels the timer like the other panels.
		assertNull(field(quiz, "timer"));
		assertTrue(showing(quiz, R.id.pollLayout));
		// Waits until the private pollTicks counter reaches 8, after which the bar heights are
		// read.
		waitFor(() -> intField(quiz, "pollTicks") == 8);
		// the bars stand in a panel 100 high, so each bar's height is its share
		ViewGroup bars = quiz.findViewById(R.id.pollLayout1);
		assertEquals(100, bars.getHeight());
		int answer = "ABCD".indexOf(shown()[5]), sum = 0;
		for (int i = 0; i < 4; i++) {
			int share = bars.getChildAt(i).getLayoutParams().height;
			sum += share;
			// The answer's share must be at least 60 and every other share below 60, with all four
			// summing to 100.
			assertTrue(i == answer ? share >= 60 : share < 60);
		}
		assertEquals(100, sum);
		assertEquals(R.drawable.audiencepollcross, face(quiz.findViewById(R.id.audiancepoll)));

		// 1500 ms later the poll closes, the options are enabled again and a timer exists once
		// more.
		idle(1500);
		assertFalse(showing(quiz, R.id.pollLayout));
		assertTrue(quiz.findViewById(R.id.a).isEnabled());
		assertNotNull(field(quiz, "timer"));

		// right after an answer the clock stands, and the poll still shows
		GameScreen next = openQuiz();
		pick(next, true);
		next.findViewById(R.id.audiancepoll).performClick();
		assertTrue(showing(next, R.id.pollLayout));
	}

	@Test
	public void timeUpClosesWithoutMovingTheLineOn() throws Exception {
		GameScreen quiz = openQuiz();
		int stored = prefs().getInt("LEVEL1", 0);
		// Starting from 1 reaches time up on the next tick.
		setField(quiz, "timerValue", 1);
		waitFor(() -> showing(quiz, R.id.timeUp));
		assertFalse(quiz.findViewById(R.id.d).isEnabled());
		quiz.findViewById(R.id.playagain).performClick();
		assertTrue(quiz.isFinishing());
		// Play again after time up leaves LEVEL1 as stored, unlike exit after a wrong answer.
		assertEquals(stored, prefs().getInt("LEVEL1", 0));
	}

	@Test
	public void backTwiceClosesAndPauseHoldsTheClockUntilAResultShows() throws Exception {
		GameScreen quiz = openQuiz();
		pauseHoldsTheClock(quiz);

		pick(quiz, true);
		waitFor(() -> showing(quiz, R.id.rightanswer));
		// Once a result panel shows, pausing and resuming does not create a new timer.
		controller.pause();
		controller.resume();
		assertNull(field(quiz, "timer"));

		// On this screen a single back press only warns, and a second press right after closes it.
		quiz.onBackPressed();
		assertEquals("Please press again to exit", ShadowToast.getTextOfLatestToast());
		assertFalse(quiz.isFinishing());
		quiz.onBackPressed();
		assertTrue(quiz.isFinishing());
	}
}
