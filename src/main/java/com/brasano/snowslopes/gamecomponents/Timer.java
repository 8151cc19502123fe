/*
 * Counts down the per-level time limit, plays a ticking warning sound under ten seconds and a
 * sound when time runs out, and draws an hourglass with a "left/max s" label at the top-left of
 * the world rectangle. Callers call update once per frame with the elapsed seconds, add time
 * through increaseTime or maxTime, and switch the cap with changeLevel; each of these refreshes
 * the cached label. The level index selects both the cap and the maximum shown in the label, so it
 * must stay within the five entries of TIME_MAX.
 */
package com.brasano.snowslopes.gamecomponents;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Rectangle;

public class Timer {

	private static final float HOURGLASS_SIZE = 0.8f;
	private static final float HOURGLASS_LEFT_X = 0.1f;
	private static final float HOURGLASS_TOP_Y = 1.1f; // from top
	
	private static final float TEXT_LEFT_X = 1.1f;
	private static final float TEXT_TOP_Y = 1.1f; // from top
	private static final float TEXT_SCALE = 0.011f;
	
	// below this time the warning sound plays and the text turns red
	private static final float TIME_LOW = 10;
	/**
	 * Maximum seconds for level indexes 0 to 4; time is capped to this value and it is printed
	 * after the slash in the label.
	 */
	private static final float[] TIME_MAX = {30, 30, 25, 20, 15};
	
	private static final float TIME_LOW_SOUND_PERIOD = 1;	
	private static final float TIME_LOW_SOUND_VOLUME = 0.25f;
	private static final float TIME_UP_SOUND_VOLUME = 0.2f;
	
	private float mTimeLeft;
	private float mTimeLeftDisplayed;
	private String mTimeLeftString;
	/**
	 * Seconds accumulated toward the next warning tick while time is low.
	 */
	private float mTimeSinceLastLowSound;
	
	private int mLevel;
	
	private Texture mHourglassTexture;
	private Sprite mHourglassSprite;
	
	private boolean mSoundEnabled;
	private Sound mTimeLowSound;
	private Sound mTimeUpSound;
	
	public Timer(Rectangle world, boolean soundEnabled) {
		// set up texture and sprite
		mHourglassTexture = new Texture(Gdx.files.internal("hourglass_128_128.png"), true);
		mHourglassTexture.setFilter(Texture.TextureFilter.MipMapLinearLinear, Texture.TextureFilter.Linear);
	    mHourglassSprite = new Sprite(mHourglassTexture);
	    mHourglassSprite.setSize(HOURGLASS_SIZE, HOURGLASS_SIZE);
		
	    // set up sound
	    mSoundEnabled = soundEnabled;
	    mTimeLowSound =  Gdx.audio.newSound(Gdx.files.internal("timeLow.wav"));  
	    mTimeUpSound =  Gdx.audio.newSound(Gdx.files.internal("timeUp.wav")); 
	    
		// reset the game state
		reset();
	}
	
	public void reset() {
		mTimeLeft = TIME_MAX[0];
		mTimeLeftDisplayed = mTimeLeft;
		mTimeLeftString = String.valueOf(mTimeLeftDisplayed);
		// Starting at a full period makes the first warning tick play on the first frame that
		// drops under ten seconds.
		mTimeSinceLastLowSound = TIME_LOW_SOUND_PERIOD;
		mLevel = 0;
	}
	
	public void update(float deltaTime) {
		mTimeLeft -= deltaTime;
		
		// sound
		if (mTimeLeft < TIME_LOW && mTimeLeft > 0) {			
			mTimeSinceLastLowSound += deltaTime;
			// With frames of 0.016 s the counter goes from 1.0 to 1.016, the tick plays, and the
			// counter drops to 0.016, so ticks come about once a second; subtracting rather than
			// zeroing keeps the leftover fraction.
			if (mTimeSinceLastLowSound > TIME_LOW_SOUND_PERIOD) {
				if (mSoundEnabled) {
					mTimeLowSound.play(TIME_LOW_SOUND_VOLUME);
				}
				mTimeSinceLastLowSound -= TIME_LOW_SOUND_PERIOD;
			}
		} else {
			// Outside the warning window, at ten or more seconds or at zero, any tick still
			// playing is cut off.
			mTimeLowSound.stop();
		}
		if (mTimeLeft < 0) {
			mTimeLeft = 0;
			if (mSoundEnabled) {
				mTimeUpSound.play(TIME_UP_SOUND_VOLUME);
			}
		}
		
		updateTimeDisplayed();
	}
	
	private void updateTimeDisplayed() {
		// get the number of deciseconds actually left and displayed
		int numDeciSecTimeLeft = Math.round(mTimeLeft * 10);
		int numDeciSecTimeDisplayed = Math.round(mTimeLeftDisplayed * 10);
		// only update the display if the shown decisecond changed
		if (numDeciSecTimeLeft != numDeciSecTimeDisplayed) {	
			mTimeLeftDisplayed = mTimeLeft;
			mTimeLeftString = 
				String.format("%.1f/%.0f s", mTimeLeftDisplayed, TIME_MAX[mLevel]);
		}
	}
	
	public void increaseTime(float increase) {
		mTimeLeft += increase;
		
		// limit time
		float maxTime = TIME_MAX[mLevel];
		if (mTimeLeft > maxTime) {
			mTimeLeft = maxTime;
		}
		
		updateTimeDisplayed();
	}
	
	public float maxTime() {
		// Besides returning the cap, this refills the remaining time to it.
		mTimeLeft = TIME_MAX[mLevel];
		return mTimeLeft;
	}
	
	public boolean isOutOfTime() {
		boolean isOutOfTime;
		
		if (mTimeLeft <= 0) {
			isOutOfTime = true;
		} else {
			isOutOfTime = false;
		}
		
		return isOutOfTime;
	}
	
	public void draw(SpriteBatch spriteBatch, BitmapFont bitmapFont, 
		Rectangle world) {
		
		// draw time left
		bitmapFont.getData().setScale(TEXT_SCALE);
		// The font comes from the caller, so its colour is set back to white right after the label
		// is drawn.
		if (mTimeLeft < TIME_LOW) {
			bitmapFont.setColor(Color.RED);
		}
		bitmapFont.draw(spriteBatch, mTimeLeftString, world.x + TEXT_LEFT_X, 
			world.y + world.height - TEXT_TOP_Y);
		bitmapFont.setColor(Color.WHITE);
		
		// draw hourglass
		mHourglassSprite.setPosition(world.x + HOURGLASS_LEFT_X, 
			world.y + world.height - HOURGLASS_TOP_Y - HOURGLASS_SIZE);
	    mHourglassSprite.draw(spriteBatch);
	}
	
	public void enableSound(boolean enableSound) {
		mSoundEnabled = enableSound;
	}
	
	public void changeLevel(int level) {
		mLevel = level;
		// limit the current time to the max for the current level
		mTimeLeft = Math.min(TIME_MAX[level], mTimeLeft);
		
		updateTimeDisplayed();
	}
	
}
