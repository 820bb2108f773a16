/*
 * Runs a timed ordering round whose question and four options come from the fastestfinger.txt line
 * picked by the stored LEVEL. Tapping options fills four slots in order, and tapping a filled slot
 * gives its option back. A one-second timer counts down and turns a circle image; at zero it locks
 * the options and shows a time-up panel. The check button compares the slot order with the stored
 * answer. Either way LEVEL advances: a correct order opens GameScreen, while a wrong or timed-out
 * round lowers MOVE and finishes.
 */
package com.privilix.kbc.kbc_hindi;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.privilix.dbhelper.ReadGames;
import com.privilix.helper.ReferenceWrapper;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.util.Calendar;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

public class FastestFingerFirst extends Activity {
	private Button aButton, bButton, cButton, dButton,checkbutton;
	private ImageView circlelayout;
	private int level=0;
	private TextView questionText;
	private int currentRotation;
	/**
	 * Holds the four answer slots in tap order. 'e' marks an empty slot; any other value is the
	 * tag character of the option placed there.
	 */
	private char[]upperarray={'e','e','e','e'};
	private  Button[] upperButton;
	private Timer timer;
	/**
	 * Seconds left, lowered by one on each tick. It is not reset when onResume restarts the timer,
	 * so the countdown continues from where it stopped.
	 */
	private int timerValue=60;
	private String answer;
	private ReferenceWrapper referenceWrapper;
	/**
	 * Set once time runs out. It keeps onResume from restarting the timer and makes a second Back
	 * press do nothing.
	 */
	private boolean isTimeup;
	TextView text1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fastest_finger_first);
		referenceWrapper=ReferenceWrapper.getRefrence(this);
		screenInit();
		level = referenceWrapper.getIntRecordStore("LEVEL");
		// A stored LEVEL of 999999999 is replaced by a random index from 0 to 19.
		if(level==999999999)
		{
			level = new Random().nextInt(20);
		}
		
	
		initGame();
		bottomAdd();
	}
	
	private void bottomAdd()
	{
		LinearLayout homeAdd=(LinearLayout)findViewById(R.id.addLayout);
		//Initialize an AdView
		AdView addVw = new AdView(this);
		//Set ad size 
		addVw.setAdSize(AdSize.FULL_BANNER);
		//Set add unit id
		addVw.setAdUnitId("ca-app-pub-0000000000000000/0000000000"); 
		//Add adView to add container layout
		homeAdd.addView(addVw);
		//Load the add with request
		AdRequest adRequest = new AdRequest.Builder().build();
		addVw.loadAd(adRequest);
	}
	
	private void initGame()
	{
		 int linecount=ReadGames.getLinecount(FastestFingerFirst.this, "fastestfinger.txt");
		 // The last line is left out of the usable range. With 10 lines, linecount becomes 9, and
		 // any level of 9 or more wraps to 0.
		 linecount-=1;
		 if(level>=linecount)
			{
				level=0;
			}
		String[] linearr=ReadGames.getLine(FastestFingerFirst.this, level, "fastestfinger.txt").split(":");
		// A usable line splits on ':' into exactly six fields: the question, four option texts,
		// and the answer order. Any other line is skipped by storing the next LEVEL and retrying.
		if(linearr.length==6)
		{
		questionText.setText(linearr[0]);
		aButton.setText(linearr[1]);
		bButton.setText(linearr[2]);
		cButton.setText(linearr[3]);
		dButton.setText(linearr[4]);
		answer=linearr[5];
		}
		else
		{
			level++;
			referenceWrapper.addIntRecordStore("LEVEL", level);
			initGame();
		}
		// Cancels any running timer before starting a new one, so only one timer ticks.
		if (timer != null) {
			timer.cancel();
			timer.purge();
			timer = null;
		}
		timeAnimation();
		
	}
	
	private void screenInit()
	{
		upperButton = new Button[4];
		upperButton[0] = (Button) findViewById(R.id.one);
		upperButton[1] = (Button) findViewById(R.id.two);
		upperButton[2] = (Button) findViewById(R.id.three);
		upperButton[3] = (Button) findViewById(R.id.four);
		
		aButton=(Button)findViewById(R.id.a);
		bButton=(Button)findViewById(R.id.b);
		cButton=(Button)findViewById(R.id.c);
		dButton=(Button)findViewById(R.id.d);
		circlelayout=(ImageView)findViewById(R.id.circle);
		questionText=(TextView)findViewById(R.id.questionText);
		
		aButton.setOnClickListener(buttonlistener);
		bButton.setOnClickListener(buttonlistener);
		cButton.setOnClickListener(buttonlistener);
		dButton.setOnClickListener(buttonlistener);
		
		upperButton[0].setOnClickListener(upperbuttonlistener);
		upperButton[1].setOnClickListener(upperbuttonlistener);
		upperButton[2].setOnClickListener(upperbuttonlistener);
		upperButton[3].setOnClickListener(upperbuttonlistener);
		checkbutton=(Button)findViewById(R.id.checkbutton);
		checkbutton.setOnClickListener(listener);
		
		text1=(TextView)findViewById(R.id.text1);
	}
	OnClickListener buttonlistener=new OnClickListener() 
	{
		
		@Override
		public void onClick(View v) {
			Button button=(Button)v;
			// The tag's first character goes into the slot. It must match the option's view id
			// name, because the slot listener finds the option again by that name.
			String id=button.getTag().toString();
			String text=button.getText().toString();
			setUpperButton(id, text);
			button.setVisibility(View.INVISIBLE);
		}
	}; 
	
	/**
	 * Puts the option's tag character into the first empty slot. The check button shows once no
	 * slot is empty.
	 */
	private void setUpperButton(String id,String text)
	{
		int i=0;
		for (i = 0; i < 4; i++) {

			if (upperarray[i] == 'e') {
				upperarray[i]=id.charAt(0);
				break;
			}

		}
		if(new String(upperarray).indexOf('e')<0)
		{
			checkbutton.setVisibility(View.VISIBLE);
		}else
		{
			checkbutton.setVisibility(View.INVISIBLE);
		}
		
		// i is the slot just filled, since the loop breaks there. The slot's background is the
		// drawable named by the tag plus "sel".
		int drawable=getResources().getIdentifier(id+"sel","drawable",getPackageName());
		upperButton[i].setBackgroundResource(drawable);
		upperButton[i].setText(text);
		upperButton[i].setVisibility(View.VISIBLE);
	}
	
	/**
	 * Slot buttons carry tags "0" to "3", which are their indexes in upperarray. Tapping one
	 * clears that slot to 'e', shows its option again and hides the check button.
	 */
	OnClickListener upperbuttonlistener=new OnClickListener() 
	{
		
		@Override
		public void onClick(View v) {
			Button button=(Button)v;
			String id=button.getTag().toString();
			button.setVisibility(View.GONE);
			int index=Integer.parseInt(id);
			int resourceId=getResources().getIdentifier(""+upperarray[index],"id",getPackageName());
			Button optionButton=(Button)findViewById(resourceId);
			optionButton.setVisibility(View.VISIBLE);
			upperarray[index]='e';
			checkbutton.setVisibility(View.INVISIBLE);
		}
	}; 
	
	private void timeAnimation() {

		circlelayout=(ImageView)findViewById(R.id.circle);
		timer = new Timer();
		// Ticks start at once and repeat every 1000 ms on a Timer thread. Each tick is posted to
		// the UI thread because it changes views and timerValue.
		timer.scheduleAtFixedRate(new TimerTask() {

			@Override
			public void run() {
				runOnUiThread(new Runnable()
						{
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
										checkbutton.setVisibility(View.INVISIBLE);
										timeUp();
									}
								}

							}
						});

			}
		}, 0, 1000);

	}
	private void timeanim() {
		// Each tick turns the circle 3 more degrees over one second, and fill-after holds the
		// final angle. The stored angle wraps at 360, so 357 becomes 0.
		RotateAnimation anim = new RotateAnimation(currentRotation, currentRotation+3,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		currentRotation = (currentRotation+3)%360;
		anim.setDuration(1000);
		anim.setFillAfter(true);
		circlelayout.startAnimation(anim);

	}
	/**
	 * Changes only the four option buttons; the slot and check buttons are not touched.
	 */
	private void clickable(boolean value)
	{
		aButton.setClickable(value);
		bButton.setClickable(value);
		cButton.setClickable(value);
		dButton.setClickable(value);
		aButton.setEnabled(value);
		bButton.setEnabled(value);
		cButton.setEnabled(value);
		dButton.setEnabled(value);
		
	}
	private void timeUp() {
		isTimeup=true;
		RelativeLayout relativeLayout = (RelativeLayout) findViewById(R.id.timeUp);
		relativeLayout.setVisibility(View.VISIBLE);
		Button playagain = (Button) findViewById(R.id.playagain);
		// Ends the round as a loss after 100 ms. The button is then disabled so further taps
		// cannot lower MOVE again.
		playagain.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				restertGame(100);
				v.setClickable(false);
				v.setEnabled(false);
			}
		});

	}
	/**
	 * Records a lost round: LEVEL still moves to the next question, MOVE drops by one and is
	 * saved, and the activity finishes after value milliseconds.
	 */
	private void restertGame(int value)
	{
		
		TextView text=(TextView)findViewById(R.id.text1);
		referenceWrapper.addIntRecordStore("LEVEL", level+1);
		int moves = referenceWrapper.getIntRecordStore("MOVE");
		moves--;
		// When MOVE drops to 0, the time is stored as year:month:day:hour:min:sec. Calendar.MONTH
		// starts at 0 and the hour is on a 24-hour clock.
		if (moves == 0) {
			Calendar calendar = Calendar.getInstance();
			int seconds = calendar.get(Calendar.SECOND);
			int min = calendar.get(Calendar.MINUTE);
			int hour = calendar.get(Calendar.HOUR_OF_DAY);
			int day = calendar.get(Calendar.DATE);
			int month = calendar.get(Calendar.MONTH);
			int year = calendar.get(Calendar.YEAR);
			referenceWrapper.addStringRecordStore("timevalue", year + ":"
					+ month + ":" + day + ":" + hour + ":" + min + ":" + seconds);
			
		}
		text.setText("ओह! गलत जवाब फिर से ट्राई करे!!!");
		text.setTextColor(Color.parseColor("#ff0000"));
		referenceWrapper.addIntRecordStore("MOVE", moves);
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {

			public void run() {
				finish();

			}
		}, value);
	}
	
	
	OnClickListener listener=new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// Disables the check button at once so each order is judged only once.
			v.setClickable(false);
			v.setEnabled(false);
			chosenOrder="";
			// Joins the slot characters in order. For example, slots b, d, a, c give "bdac", which
			// is compared with answer ignoring case.
			for (int i = 0; i < 4; i++) {
                
				chosenOrder=chosenOrder+upperarray[i];
            }
			if(chosenOrder.equalsIgnoreCase(answer))
			{
				referenceWrapper.addIntRecordStore("LEVEL", (level+1));
				text1.setText("सही जबाब बधाई हो आप चुने जाते है!!!");
				text1.setTextColor(Color.parseColor("#0fd100"));
				Handler handler = new Handler();
				handler.postDelayed(new Runnable() {
					
					public void run() {
						
						Intent intent = new Intent(FastestFingerFirst.this,GameScreen.class );
						startActivity(intent);
						finish();
						
					}
				}, 3000);
				
			}else
			{
				restertGame(3000);
			}
			LinearLayout layout=(LinearLayout)findViewById(R.id.winlosspopup);
			layout.setVisibility(View.VISIBLE);
			// Stopping the timer after either result means no tick or time-up can follow a judged
			// round.
			if (timer != null) {
				timer.cancel();
				timer.purge();
				timer = null;
			}
		}
	};
	String chosenOrder;
	private boolean isExit;
	 @Override
		public void onBackPressed() {
			// The first Back press only shows a toast and arms exit for five seconds. A second
			// press within that time cancels the timer and finishes, unless time is already up.
			if (!isExit) {
				Toast.makeText(FastestFingerFirst.this,
						"Please click Back again to Exit ",
						Toast.LENGTH_SHORT).show();
				isExit = true;
				Handler handler = new Handler();
				handler.postDelayed(new Runnable() {

					public void run() {
						isExit = false;

					}
				}, 5000);

			} else if(!isTimeup){
				if (timer != null) {
					timer.cancel();
					timer.purge();
					timer = null;
				}
				finish();
			}
		}
	 
	 @Override
		protected void onPause() {
			// Cancels the timer so ticks and sounds stop while the screen is paused; onResume
			// starts a new one unless time is up.
			super.onPause();
			if (timer != null) {
				timer.cancel();
				timer.purge();
				timer = null;
			}

		}
	 @Override
		protected void onResume() {
			super.onResume();
			if (timer == null && !isTimeup) {
				timeAnimation();
			}
		}
}
