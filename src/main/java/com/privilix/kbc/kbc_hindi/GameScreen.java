/*
 * Runs one quiz round: each question is a semicolon-separated line of kbcdb.txt read through
 * ReadGames, shown on four answer buttons under a 60-second countdown. Timer ticks are posted to
 * the UI thread. An answer click stops the countdown, blinks the chosen button and reveals a
 * right, win or loss layout, and the next button loads another question through initGame. Five
 * lifelines pause or alter the current question, and each works once. The timer field is the only
 * handle on the countdown, so every path cancels and nulls it before timeAnimation can start a new
 * one. The LEVEL1 record picks which file line comes next, even across sessions.
 */
package com.privilix.kbc.kbc_hindi;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.BounceInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.privilix.dbhelper.ReadGames;
import com.privilix.helper.ReferenceWrapper;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

public class GameScreen extends Activity {

	/**
	 * The four answer buttons carry tags that are compared with answer and used to build the
	 * drawable name for the blink in buttonlistener.
	 */
	private Button aButton, bButton, cButton, dButton, flipthequestion,
			doublechance, audiancepoll, fiftyfifty;
	private ImageView circlelayout;
	/**
	 * Countdown timer, where null means no countdown is running; onResume and timeAnimation both
	 * rely on that.
	 */
	private Timer timer;
	private TextView questionText;
	private Button phoneafriend;
	private LinearLayout rightAnswer, foneaFriend;
	/**
	 * Letter of the correct option, taken from the sixth field of the current line and compared
	 * case-insensitively with button tags and in the lifeline branches.
	 */
	private String answer;
	private ReferenceWrapper referenceWrapper;
	private InterstitialAd interstitial;
	private boolean isExit;
	/**
	 * Index of the next file line, persisted under LEVEL1.
	 */
	private int level = 0;
	/**
	 * Seconds left, decremented once per countdown tick; the round times out when it reaches 0.
	 */
	private int timerValue = 60;
	/**
	 * Prize text per correct answer, indexed by currentlevel before it is incremented; its 15
	 * entries match the 15-question limit in initGame.
	 */
	private String[] winamount = { "\u0930\u0942\u092a\u092f\u0947 5000", "\u0930\u0942\u092a\u092f\u0947 10000",
			"\u0930\u0942\u092a\u092f\u0947 20000", "\u0930\u0942\u092a\u092f\u0947 40000", "\u0930\u0942\u092a\u092f\u0947 80000",
			"\u0930\u0942\u092a\u092f\u0947 160000", "\u0930\u0942\u092a\u092f\u0947 320000", "\u0930\u0942\u092a\u092f\u0947 640000",
			"\u0930\u0942\u092a\u092f\u0947 1250000", "\u0930\u0942\u092a\u092f\u0947 2500000", "\u0930\u0942\u092a\u092f\u0947 5000000",
			"\u0930\u0942\u092a\u092f\u094710MILLION", "\u0930\u0942\u092a\u092f\u0947 30 MILLION",
			"\u0930\u0942\u092a\u092f\u0947 50 MILLION", "\u0930\u0942\u092a\u092f\u0947 70 MILLION" };
	/**
	 * isWinPop stays true while a result popup is shown and isTimeup once the countdown has run
	 * out; either one stops onResume from restarting the countdown.
	 */
	private boolean isWinPop = false, isTimeup;
	/**
	 * currentRotation is the dial angle in degrees; currentlevel counts correct answers, from 0 to
	 * 15.
	 */
	private int currentRotation, currentlevel = 0;
	/**
	 * Set by the double chance lifeline and cleared by the next answer click.
	 */
	private boolean isX2 = false;
	/**
	 * Counts poll animation ticks; the eighth ends the animation.
	 */
	private int pollTicks = 0;
	/**
	 * True between onPause and onResume, so the end of the poll does not start the countdown while
	 * the screen is in the background.
	 */
	private boolean isPaused;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_game_screen);

		referenceWrapper = ReferenceWrapper.getRefrence(this);
		level = referenceWrapper.getIntRecordStore("LEVEL1");
		// When the stored record equals 999999999, a random starting line in 0..19 is used
		// instead.
		if (level == 999999999) {
			Random r = new Random();
			level = r.nextInt(20);
		}

		// screenInit must come first, because initGame writes into the views it looks up;
		// loosePopup runs after rightanswerPopup and so replaces the playagain listener set there.
		screenInit();
		initGame();
		rightanswerPopup();
		loosePopup();
		lifeline();
		bottomAdd();

		intrestial();
	}

	/**
	 * The ad starts loading here, and exit paths show it only if isLoaded is already true.
	 */
	private void intrestial() {
		interstitial = new InterstitialAd(this);
		interstitial.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");
		AdRequest request = new AdRequest.Builder().build();
		interstitial.loadAd(request);
	}

	private void bottomAdd() {
		LinearLayout homeAdd = (LinearLayout) findViewById(R.id.addLayout);
		AdView adView = new AdView(this);
		adView.setAdSize(AdSize.FULL_BANNER);
		adView.setAdUnitId("YOUR_BANNER_AD_UNIT_ID");
		homeAdd.addView(adView);
		AdRequest request = new AdRequest.Builder().build();
		adView.loadAd(request);
	}

	@Override
	public void onBackPressed() {

		// A first press arms isExit for 3000 ms; a second press inside that window leaves the
		// screen.
		if (!isExit) {
			Toast.makeText(this, "Please press again to exit",
					Toast.LENGTH_LONG).show();
			isExit = true;
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					isExit = false;
				}
			}, 3000);
		} else {
			if (interstitial.isLoaded()) {
				interstitial.show();
			}
			finish();
		}

	}

	/**
	 * All five lifeline buttons share lifelineListener, which tells them apart by view id.
	 */
	private void lifeline() {
		phoneafriend = (Button) findViewById(R.id.phoneafriend);
		flipthequestion = (Button) findViewById(R.id.flipthequestion);
		doublechance = (Button) findViewById(R.id.doublechance);
		fiftyfifty = (Button) findViewById(R.id.fiftyfifty);
		audiancepoll = (Button) findViewById(R.id.audiancepoll);

		phoneafriend.setOnClickListener(lifelineListener);
		flipthequestion.setOnClickListener(lifelineListener);
		doublechance.setOnClickListener(lifelineListener);
		fiftyfifty.setOnClickListener(lifelineListener);
		audiancepoll.setOnClickListener(lifelineListener);
	}

	View.OnClickListener lifelineListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			// Each lifeline is used once, because its listener is removed after any branch
			// runs.
			if (v.getId() == R.id.phoneafriend) {
				// Answer buttons stay disabled and the countdown stopped until OK in imagelistener
				// enables them and restarts the countdown.
				clickable(false);
				if (timer != null) {
					timer.cancel();
					timer.purge();
					timer = null;
				}
				phoneAFRiend();
				foneaFriend.setVisibility(View.VISIBLE);
				v.setBackgroundResource(R.drawable.phroneafriendcancel);

			} else if (v.getId() == R.id.flipthequestion) {

				if (timer != null) {
					timer.cancel();
					timer.purge();
					timer = null;
				}
				// Loads the next file line without touching currentlevel, so the prize ladder
				// stays where it was; initGame itself restarts the countdown at 60.
				initGame();
				v.setBackgroundResource(R.drawable.flipquestioncancel);

			} else if (v.getId() == R.id.doublechance) {
				v.setBackgroundResource(R.drawable.doublechancecancel);
				// Only arms the lifeline; buttonlistener consumes it on the next wrong answer.
				isX2 = true;
				clickable(true);

			} else if (v.getId() == R.id.fiftyfifty) {

				// Two options are hidden according to the answer letter; if the letter is none of
				// A to D, nothing is hidden, yet the listener below is still removed.
				if (answer.equalsIgnoreCase("A")) {
					bButton.setVisibility(View.INVISIBLE);
					cButton.setVisibility(View.INVISIBLE);
					v.setBackgroundResource(R.drawable.fiftyfiftycancel);
				} else if (answer.equalsIgnoreCase("B")) {
					aButton.setVisibility(View.INVISIBLE);
					dButton.setVisibility(View.INVISIBLE);
					v.setBackgroundResource(R.drawable.fiftyfiftycancel);
				} else if (answer.equalsIgnoreCase("C")) {
					aButton.setVisibility(View.INVISIBLE);
					dButton.setVisibility(View.INVISIBLE);
					v.setBackgroundResource(R.drawable.fiftyfiftycancel);
				} else if (answer.equalsIgnoreCase("D")) {
					bButton.setVisibility(View.INVISIBLE);
					cButton.setVisibility(View.INVISIBLE);
					v.setBackgroundResource(R.drawable.fiftyfiftycancel);
				}
				clickable(true);
			} else if (v.getId() == R.id.audiancepoll) {

				if (timer != null) {
					timer.cancel();
					timer.purge();
					timer = null;
				}
				clickable(false);
				// Maps the answer letter to an index from 0 to 3 for getRandom; an unknown letter
				// falls back to 0.
				int x = 0;
				if (answer.equalsIgnoreCase("A")) {
					x = 0;
				} else if (answer.equalsIgnoreCase("B")) {
					x = 1;
				} else if (answer.equalsIgnoreCase("C")) {
					x = 2;
				} else if (answer.equalsIgnoreCase("D")) {
					x = 3;
				}
				animationONPoll(x);
				v.setBackgroundResource(R.drawable.audiencepollcross);
			}
			v.setOnClickListener(null);
		}
	};
	/**
	 * Number of background flips made by rightWrongAnim, reset at its start.
	 */
	int blinkCount = 0;

	View.OnClickListener imagelistener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			// The tapped friend's text shows the answer. All four images are then disabled and OK
			// is made visible, so only one friend can be asked; OK closes the panel and resumes
			// the round.
			if (v.getId() == R.id.friend1image) {
				((TextView) findViewById(R.id.friend1))
						.setText("\u0909\u0924\u094d\u0924\u0930-" + answer);
			} else if (v.getId() == R.id.friend2image) {
				((TextView) findViewById(R.id.friend2))
						.setText("\u0909\u0924\u094d\u0924\u0930-" + answer);
			} else if (v.getId() == R.id.friend3image) {
				((TextView) findViewById(R.id.friend3))
						.setText("\u0909\u0924\u094d\u0924\u0930-" + answer);
			} else if (v.getId() == R.id.friend4image) {
				((TextView) findViewById(R.id.friend4))
						.setText("\u0909\u0924\u094d\u0924\u0930-" + answer);
			} else if (v.getId() == R.id.okButton) {
				foneaFriend.setVisibility(View.INVISIBLE);
				clickable(true);
				timeAnimation();
			}

			((ImageView) findViewById(R.id.friend1image)).setClickable(false);
			((ImageView) findViewById(R.id.friend1image)).setEnabled(false);

			((ImageView) findViewById(R.id.friend2image)).setClickable(false);
			((ImageView) findViewById(R.id.friend2image)).setEnabled(false);

			((ImageView) findViewById(R.id.friend3image)).setClickable(false);
			((ImageView) findViewById(R.id.friend3image)).setEnabled(false);

			((ImageView) findViewById(R.id.friend4image)).setClickable(false);
			((ImageView) findViewById(R.id.friend4image)).setEnabled(false);

			((Button) findViewById(R.id.okButton)).setVisibility(View.VISIBLE);
		}
	};

	private void phoneAFRiend() {

		// Wires the panel each time the lifeline is used, and keeps OK hidden until a friend is
		// chosen.
		foneaFriend = (LinearLayout) findViewById(R.id.foneafriendlayout);
		ImageView friend1Image = (ImageView) findViewById(R.id.friend1image);
		ImageView friend2Image = (ImageView) findViewById(R.id.friend2image);
		ImageView friend3Image = (ImageView) findViewById(R.id.friend3image);
		ImageView friend4Image = (ImageView) findViewById(R.id.friend4image);

		friend1Image.setOnClickListener(imagelistener);
		friend2Image.setOnClickListener(imagelistener);
		friend3Image.setOnClickListener(imagelistener);
		friend4Image.setOnClickListener(imagelistener);
		Button okButton = (Button) findViewById(R.id.okButton);
		okButton.setOnClickListener(imagelistener);
		okButton.setVisibility(View.INVISIBLE);

	}

	private void animationONPoll(int x) {
		final RelativeLayout pollLayout = (RelativeLayout) findViewById(R.id.pollLayout);
		final LinearLayout pollLayout1 = (LinearLayout) findViewById(R.id.pollLayout1);

		pollLayout.setVisibility(View.VISIBLE);

		// The panel slides from -top to top over 300 ms with a bounce.
		int top = pollLayout.getTop();
		TranslateAnimation animation = new TranslateAnimation(0, 0, -top, top);
		animation.setDuration(300);
		animation.setInterpolator(new BounceInterpolator());
		pollLayout1.setAnimation(animation);
		pollLayout1.setVisibility(View.VISIBLE);
		pollLayout1.startAnimation(animation);

		final int[] rand = getRandom(x);

		// Width and height come from the current layout. With a width of 500, each bar is 100 wide
		// with a 20 left margin, so 4 × 120 = 480 fits.
		final int width = pollLayout1.getWidth();
		final Random random = new Random();
		final int height = pollLayout1.getHeight();

		final LayoutParams params[] = new LayoutParams[4];

		final LinearLayout poll[] = new LinearLayout[4];

		final Timer pollTimer = new Timer();

		for (int i = 0; i < 4; i++) {
			params[i] = new LayoutParams(width / 5, height - 10);
			poll[i] = new LinearLayout(this);
			params[i].leftMargin = width / 25;
			params[i].bottomMargin = 5;
			poll[i].setBackgroundResource(R.drawable.poll);
			poll[i].setLayoutParams(params[i]);
			// Four bars are added on each call; this happens only once because the lifeline runs
			// once.
			pollLayout1.addView(poll[i]);
		}

		// The first tick is at 600 ms, then one every 300 ms. The eighth tick, about 2700 ms in,
		// sets the final heights. The countdown resumes 1500 ms after that, or on resume if the
		// screen is paused then.
		pollTimer.scheduleAtFixedRate(new TimerTask() {

			@Override
			public void run() {
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						// pollTicks is never reset, which works only because the poll lifeline can
						// run once.
						pollTicks++;
						for (int i = 0; i < 4; i++) {
							params[i] = new LayoutParams(width / 5,
									(height - 10) * random.nextInt(100) / 100);
							params[i].leftMargin = width / 25;
							params[i].bottomMargin = 5;
							poll[i].setLayoutParams(params[i]);
						}

						if (pollTicks == 8) {
							pollTimer.cancel();
							pollTimer.purge();
							for (int i = 0; i < 4; i++) {
								// Final bar heights are percentages of the full height; for
								// example, a height of 200 and a share of 70 gives 140.
								params[i] = new LayoutParams(width / 5,
										height * rand[i] / 100);
								params[i].leftMargin = width / 25;
								params[i].bottomMargin = 5;
								poll[i].setLayoutParams(params[i]);
							}
							new Handler().postDelayed(new Runnable() {

								@Override
								public void run() {
									clickable(true);
									pollLayout.setVisibility(View.INVISIBLE);
									if (!isPaused) {
										timeAnimation();
									}
								}
							}, 1500);
							return;
						}

					}
				});

			}
		}, 600, 300);

	}

	/**
	 * Builds the shares: the leading share is 60..79, the second 0..14, the third below min(15,
	 * 101 - first - second), and the fourth takes the remainder, so the sum is 100 and none is
	 * negative. For example, 65, 10 and 8 leave 17; with x = 2 the result is [8, 10, 65, 17].
	 */
	private int[] getRandom(int x) {
		int[] rand = new int[4];
		Random random = new Random();
		rand[0] = ((random.nextInt(20)) + 60);
		rand[1] = random.nextInt(15);
		rand[2] = random.nextInt(Math.min(15, 101 - rand[0] - rand[1]));
		rand[3] = 100 - rand[0] - rand[1] - rand[2];
		// move the largest share onto the correct option
		if (x == 1) {
			int temp = rand[0];
			rand[0] = rand[1];
			rand[1] = temp;
		} else if (x == 2) {
			int temp = rand[0];
			rand[0] = rand[2];
			rand[2] = temp;
		} else if (x == 3) {
			int temp = rand[0];
			rand[0] = rand[3];
			rand[3] = temp;
		}

		return rand;
	}

	/**
	 * Wires next and the three play-again buttons to listener.
	 */
	private void rightanswerPopup() {
		rightAnswer = (LinearLayout) findViewById(R.id.rightanswer);
		Button nextButton = (Button) findViewById(R.id.next);
		nextButton.setOnClickListener(listener);

		Button playAgain = (Button) findViewById(R.id.playagain);
		Button playAgain1 = (Button) findViewById(R.id.playagain1);
		Button playAgain2 = (Button) findViewById(R.id.playagain2);

		playAgain.setOnClickListener(listener);
		playAgain1.setOnClickListener(listener);
		playAgain2.setOnClickListener(listener);

	}

	View.OnClickListener listener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			if (v.getId() == R.id.next) {
				// The countdown was already cancelled and nulled by buttonlistener, so it is
				// initGame that resets the seconds and starts a fresh countdown.
				rightAnswer.setVisibility(View.GONE);
				isWinPop = false;
				if (timer != null) {
					timer.cancel();
					timer.purge();
					timer = null;
					timerValue = 60;
				}
				initGame();
			} else if (v.getId() == R.id.playagain
					|| v.getId() == R.id.playagain1
					|| v.getId() == R.id.playagain2) {
				// Play again ends this screen after an optional interstitial; no new round starts
				// here.
				if (timer != null) {
					timer.cancel();
					timer.purge();
					timer = null;
				}
				if (interstitial.isLoaded()) {
					interstitial.show();
				}
				finish();
			}
		}
	};

	@Override
	protected void onResume() {
		super.onResume();
		isPaused = false;
		// On first start, initGame has already started the countdown, so this is skipped; after a
		// pause it resumes from the remaining timerValue.
		if (!isWinPop && !isTimeup && timer == null) {
			timeAnimation();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		isPaused = true;
		// timerValue is kept, so the countdown continues from the same second on resume.
		if (timer != null) {
			timer.cancel();
			timer.purge();
			timer = null;
		}
	}

	private void loosePopup() {
		Button exitButton = (Button) findViewById(R.id.exit);
		Button playAgain = (Button) findViewById(R.id.playagain);

		exitButton.setOnClickListener(losselisener);
		playAgain.setOnClickListener(losselisener);

	}

	View.OnClickListener losselisener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			// Advances and saves the line index before leaving, so the next session starts one
			// line further on.
			level = (level + 1);
			referenceWrapper.addIntRecordStore("LEVEL1", level);
			if (v.getId() == R.id.exit) {
				if (interstitial.isLoaded()) {
					interstitial.show();
				}
				finish();

			} else if (v.getId() == R.id.playagain) {
				if (interstitial.isLoaded()) {
					interstitial.show();
				}
				finish();
			}

		}
	};

	private void initGame() {
		// The game ends after 15 questions. Past that point nothing is loaded.
		if (currentlevel < 15) {
			int linecount = ReadGames.getLinecount(this, "kbcdb.txt") - 1;

			if (level >= linecount) {
				level = 0;
			}
			referenceWrapper.addIntRecordStore("LEVEL1", level++);

			String[] str = ReadGames.getLine(this, level, "kbcdb.txt").split(
					";");

			// A valid line has six fields: the question, four options and the answer letter. Any
			// other line recurses to the following one, consuming another index, and when the
			// recursion returns, the code below runs again and restarts the countdown.
			if (str.length == 6) {
				questionText.setText(str[0]);
				aButton.setText(str[1]);
				bButton.setText(str[2]);
				cButton.setText(str[3]);
				dButton.setText(str[4]);

				aButton.setVisibility(View.VISIBLE);
				bButton.setVisibility(View.VISIBLE);
				cButton.setVisibility(View.VISIBLE);
				dButton.setVisibility(View.VISIBLE);

				aButton.setBackgroundResource(R.drawable.asel);
				bButton.setBackgroundResource(R.drawable.bsel);
				cButton.setBackgroundResource(R.drawable.csel);
				dButton.setBackgroundResource(R.drawable.dsel);

				answer = str[5];

			} else {
				initGame();
			}
			if (timer != null) {
				timer.cancel();
				timer.purge();
				timer = null;
			}
			// Each question starts with a full 60 seconds and the dial at 0 degrees.
			timerValue = 60;
			currentRotation = 0;
			timeAnimation();

			clickable(true);
		}

	}

	private void screenInit() {
		aButton = (Button) findViewById(R.id.a);
		bButton = (Button) findViewById(R.id.b);
		cButton = (Button) findViewById(R.id.c);
		dButton = (Button) findViewById(R.id.d);

		circlelayout = (ImageView) findViewById(R.id.circle);
		questionText = (TextView) findViewById(R.id.questionText);

		aButton.setOnClickListener(buttonlistener);
		bButton.setOnClickListener(buttonlistener);
		cButton.setOnClickListener(buttonlistener);
		dButton.setOnClickListener(buttonlistener);
	}

	View.OnClickListener buttonlistener = new OnClickListener() {

		@Override
		public void onClick(View v) {

			clickable(false);
			Button button = (Button) v;
			// The tag gives the highlight drawable, tag + "button", that alternates with the right
			// or wrong image during the blink.
			String tag = button.getTag().toString();
			final int bg1 = getResources().getIdentifier(tag + "button",
					"drawable", getPackageName());

			if (timer != null) {
				timer.cancel();
				timer.purge();
				timer = null;
			}
			if (tag.equalsIgnoreCase(answer)) {
				isX2 = false;
				TextView winAmount = (TextView) findViewById(R.id.amountyouwin);
				// Read before the increment, so the first correct answer shows the first prize.
				winAmount.setText(winamount[currentlevel]);
				TextView amount = (TextView) findViewById(R.id.amount);
				amount.setText(winamount[currentlevel]);
				currentlevel++;
				// After the 15th correct answer, the win layout is shown instead of the
				// next-question popup.
				if (currentlevel < 15) {

					rightWrongAnim(bg1, R.drawable.right, v, rightAnswer);

				} else {
					rightWrongAnim(bg1, R.drawable.right, v,
							findViewById(R.id.winlayout));

				}
				isWinPop = true;

			} else {

				// With double chance active, a wrong pick uses it up and loads the next question
				// after 1400 ms instead of ending the game.
				if (!isX2) {
					rightWrongAnim(bg1, R.drawable.wrong, v,
							findViewById(R.id.losslayout));
					TextView winAmount = (TextView) findViewById(R.id.winAmount);
					// Shows the last prize won; with no correct answers, the layout keeps its
					// existing text.
					if (currentlevel != 0) {
						winAmount.setText(winamount[currentlevel - 1]);
					}

					isWinPop = true;
				} else {
					isX2 = false;
					new Handler().postDelayed(new Runnable() {

						@Override
						public void run() {
							initGame();

						}
					}, 1400);
				}

			}

		}
	};

	/**
	 * A local Timer, separate from the countdown field, fires every 100 ms from 0. There are eight
	 * flips, at 0 through 700 ms, and the odd ones set bg2, so the button ends on the right or
	 * wrong image before the popup appears.
	 */
	private void rightWrongAnim(final int bg1, final int bg2, final View v,
			final View popup) {
		blinkCount = 0;
		final Timer timer = new Timer();
		timer.scheduleAtFixedRate(new TimerTask() {

			@Override
			public void run() {
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						if (blinkCount % 2 == 0) {

							v.setBackgroundResource(bg1);
						} else {
							v.setBackgroundResource(bg2);
						}

						blinkCount++;
						if (blinkCount >= 8) {
							timer.cancel();
							timer.purge();
							popup.setVisibility(View.VISIBLE);
						}
					}
				});

			}
		}, 0, 100);

	}

	/**
	 * The first tick fires at once, so 60 becomes 59 immediately and time runs out on the 60th
	 * tick. Each tick turns the dial and plays sound 1.
	 */
	private void timeAnimation() {

		circlelayout = (ImageView) findViewById(R.id.circle);

		// A running countdown is kept as it is. Callers cancel and null it first to restart it.
		if (timer != null) {
			return;
		}
		timer = new Timer();

		timer.scheduleAtFixedRate(new TimerTask() {

			@Override
			public void run() {
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						timerValue--;
						timeanim();
						referenceWrapper.soundManager.playSound(1);

						if (timerValue == 0) {
							if (timer != null) {
								timer.cancel();
								timer.purge();
								timer = null;
								clickable(false);
								timeUp();
							}
						}
					}
				});

			}
		}, 0, 1000);
	}

	private void timeUp() {
		// Setting isTimeup keeps onResume from restarting the countdown.
		isTimeup = true;
		final RelativeLayout timeUpLayout = (RelativeLayout) findViewById(R.id.timeUp);

		timeUpLayout.setVisibility(View.VISIBLE);
		Button playAgain = (Button) findViewById(R.id.playagain);
		// Replaces the playagain listener, so leaving after a time-out does not advance the saved
		// line index.
		playAgain.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (interstitial.isLoaded()) {
					interstitial.show();
				}
				finish();

			}
		});

	}

	private void timeanim() {
		// Each tick rotates the dial 3 degrees over 1000 ms, and fillAfter keeps the end position;
		// the modulo keeps the angle in 0..357, which is one turn per 120 ticks.
		RotateAnimation rotate = new RotateAnimation(currentRotation,
				currentRotation + 3, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		currentRotation = (currentRotation + 3) % 360;
		rotate.setDuration(1000);
		rotate.setFillAfter(true);
		circlelayout.startAnimation(rotate);

	}

	/**
	 * Changes only the four answer buttons; the lifeline buttons are not affected.
	 */
	private void clickable(boolean clickable) {

		aButton.setClickable(clickable);
		bButton.setClickable(clickable);
		cButton.setClickable(clickable);
		dButton.setClickable(clickable);

		aButton.setEnabled(clickable);
		bButton.setEnabled(clickable);
		cButton.setEnabled(clickable);
		dButton.setEnabled(clickable);

	}
}
