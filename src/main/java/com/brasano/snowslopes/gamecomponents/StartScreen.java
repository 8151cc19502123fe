/*
 * Lays out and draws the start menu: a square panel the height of the world, centered
 * horizontally, with one wide start button and four smaller buttons in a two-by-two grid below it.
 * resize derives every button rectangle from fractional center and size constants. Each press
 * check hit-tests the touch events against one rectangle through ButtonUtils, passing the current
 * sound flag. loadTextures must run before draw, and enableSound changes the flag used by later
 * checks.
 */
package com.brasano.snowslopes.gamecomponents;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Rectangle;
import com.brasano.snowslopes.inputhandler.TouchEvent;
import com.brasano.snowslopes.utils.ButtonUtils;

import java.util.List;

public class StartScreen {
	/**
	 * Centers and sizes are fractions of the panel side, measured from the panel's x,y corner.
	 */
	private static final float START_BUTTON_CENTER_X = 0.5f;
	private static final float START_BUTTON_CENTER_Y = 0.42f;
	private static final float START_BUTTON_WIDTH = 0.9f;
	private static final float START_BUTTON_HEIGHT = 0.098f;
	/**
	 * Shared size of the four smaller buttons.
	 */
	private static final float BUTTON_WIDTH = 0.43f;
	private static final float BUTTON_HEIGHT = 0.098f;
	/**
	 * Centers 0.26 and 0.74 across and 0.25 and 0.082 up place the four buttons in a two-by-two
	 * grid.
	 */
	private static final float SOUND_BUTTON_CENTER_X = 0.26f;
	private static final float SOUND_BUTTON_CENTER_Y = 0.082f;
	private static final float SCORES_BUTTON_CENTER_X = 0.74f;
	private static final float SCORES_BUTTON_CENTER_Y = 0.25f;
	private static final float COLOR_BUTTON_CENTER_X = 0.26f;
	private static final float COLOR_BUTTON_CENTER_Y = 0.25f;
	private static final float HELP_BUTTON_CENTER_X = 0.74f;
	private static final float HELP_BUTTON_CENTER_Y = 0.082f;
	
	private boolean mSoundEnabled;

	private Texture mStartScreenTexture;
	private Sprite mStartScreenSprite = new Sprite();

	private Rectangle mStartScreen;
	private Rectangle mStartButton;
	private Rectangle mColorButton;
	private Rectangle mScoresButton;
	private Rectangle mSoundButton;
	private Rectangle mHelpButton;
	
	public StartScreen(Rectangle world, boolean soundEnabled) {
		mSoundEnabled = soundEnabled;
		
		// Allocated directly rather than pooled; resize fills them in.
		mStartScreen = new Rectangle();
		mStartButton = new Rectangle();
		mColorButton = new Rectangle();
		mScoresButton = new Rectangle();
		mSoundButton = new Rectangle();
		mHelpButton = new Rectangle();
		
		resize(world);
	}

	public void loadTextures() {
		mStartScreenTexture = new Texture(Gdx.files.internal("start_screen_512_512.png"), true);
		mStartScreenTexture.setFilter(Texture.TextureFilter.MipMapLinearLinear, Texture.TextureFilter.Linear);
		mStartScreenSprite.setRegion(mStartScreenTexture);
	}

	public void disposeTextures() {
		mStartScreenTexture.dispose();
		mStartScreenTexture = null;
	}

	public void resize(Rectangle world) {
		// World 16x9 gives a 9x9 panel at (3.5, 0), relative to the world origin.
		mStartScreen.width = world.height;
		mStartScreen.height = world.height;
		mStartScreen.x = (world.width / 2.0f) - (mStartScreen.width / 2.0f);
		mStartScreen.y = (world.height / 2.0f) - (mStartScreen.height / 2.0f);
		
		mStartButton.width = mStartScreen.width * START_BUTTON_WIDTH;
		mStartButton.height = mStartScreen.height * START_BUTTON_HEIGHT;
		// For that panel: width 8.1, x = 3.5 + 4.5 - 4.05 = 3.95, y = 3.78 - 0.441 = 3.339.
		mStartButton.x = (mStartScreen.x + (mStartScreen.width * START_BUTTON_CENTER_X)) - mStartButton.width / 2.0f;
		mStartButton.y = (mStartScreen.y + (mStartScreen.height * START_BUTTON_CENTER_Y)) - mStartButton.height / 2.0f;
		
		mColorButton.width = mStartScreen.width * BUTTON_WIDTH;
		mColorButton.height = mStartScreen.height * BUTTON_HEIGHT;
		// Color button: width 3.87, x = 3.5 + 2.34 - 1.935 = 3.905, y = 2.25 - 0.441 = 1.809.
		mColorButton.x = (mStartScreen.x + (mStartScreen.width * COLOR_BUTTON_CENTER_X)) - mColorButton.width / 2.0f;
		mColorButton.y = (mStartScreen.y + (mStartScreen.height * COLOR_BUTTON_CENTER_Y)) - mColorButton.height / 2.0f;
		
		mScoresButton.width = mStartScreen.width * BUTTON_WIDTH;
		mScoresButton.height = mStartScreen.height * BUTTON_HEIGHT;
		mScoresButton.x = (mStartScreen.x + (mStartScreen.width * SCORES_BUTTON_CENTER_X)) - mScoresButton.width / 2.0f;
		mScoresButton.y = (mStartScreen.y + (mStartScreen.height * SCORES_BUTTON_CENTER_Y)) - mScoresButton.height / 2.0f;
		
		mSoundButton.width = mStartScreen.width * BUTTON_WIDTH;
		mSoundButton.height = mStartScreen.height * BUTTON_HEIGHT;
		mSoundButton.x = (mStartScreen.x + (mStartScreen.width * SOUND_BUTTON_CENTER_X)) - mSoundButton.width / 2.0f;
		mSoundButton.y = (mStartScreen.y + (mStartScreen.height * SOUND_BUTTON_CENTER_Y)) - mSoundButton.height / 2.0f;
		
		mHelpButton.width = mStartScreen.width * BUTTON_WIDTH;
		mHelpButton.height = mStartScreen.height * BUTTON_HEIGHT;
		mHelpButton.x = (mStartScreen.x + (mStartScreen.width * HELP_BUTTON_CENTER_X)) - mHelpButton.width / 2.0f;
		mHelpButton.y = (mStartScreen.y + (mStartScreen.height * HELP_BUTTON_CENTER_Y)) - mHelpButton.height / 2.0f;

		// Only the size is set here; the position is set in draw.
		mStartScreenSprite.setSize(mStartScreen.width, mStartScreen.height);
	}

	public void draw(SpriteBatch spriteBatch, Rectangle world) {
		// Panel offsets are relative, so the world origin is added when drawing.
		mStartScreenSprite.setPosition(world.x + mStartScreen.x, world.y + mStartScreen.y);
		mStartScreenSprite.draw(spriteBatch);
	}

	public boolean isStartButtonPressed(List<TouchEvent> touchEvents) {
		// Each check uses the sound flag current at call time, so enableSound takes effect on the
		// next check.
		return ButtonUtils.isButtonPressed(touchEvents, mStartButton, mSoundEnabled);
	}
	
	public boolean isColorButtonPressed(List<TouchEvent> touchEvents) {
		return ButtonUtils.isButtonPressed(touchEvents, mColorButton, mSoundEnabled);
	}
	
	public boolean isScoresButtonPressed(List<TouchEvent> touchEvents) {
		return ButtonUtils.isButtonPressed(touchEvents, mScoresButton, mSoundEnabled);
	}
	
	public boolean isSoundButtonPressed(List<TouchEvent> touchEvents) {
		return ButtonUtils.isButtonPressed(touchEvents, mSoundButton, mSoundEnabled);
	}
	
	public boolean isHelpButtonPressed(List<TouchEvent> touchEvents) {
		return ButtonUtils.isButtonPressed(touchEvents, mHelpButton, mSoundEnabled);
	}
	
	public void enableSound(boolean enableSound){
		mSoundEnabled = enableSound;
	}
}
