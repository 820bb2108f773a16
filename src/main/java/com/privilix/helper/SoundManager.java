package com.privilix.helper;

import android.content.Context;
import android.media.SoundPool;
import android.util.SparseIntArray;

import com.privilix.kbc.kbc_hindi.R;

/**
 * Plays the game's short sounds through a SoundPool; sound 1 is the clock's tick.
 */
public class SoundManager {
	private SoundPool soundPool;
	private SparseIntArray sounds=new SparseIntArray();

	public SoundManager(Context context)
	{
		soundPool=new SoundPool.Builder().setMaxStreams(2).build();
		sounds.put(1, soundPool.load(context, R.raw.tick, 1));
	}

	public void playSound(int index)
	{
		soundPool.play(sounds.get(index), 1f, 1f, 1, 0, 1f);
	}
}
