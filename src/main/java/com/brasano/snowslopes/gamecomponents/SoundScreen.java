/*
 * Lays out and draws a square sound-settings panel with toggles for background music and sound
 * effects, a back button, and ON or OFF text beside each toggle. resize sizes the panel to the
 * world height, centers it horizontally and derives every button rectangle and the text scale as
 * fractions of the panel. The two toggle states live here and are flipped when getMusicEnabled or
 * getSfxEnabled find a press in the touch events, so callers must read the returned value.
 * loadTextures must run before draw, and disposeTextures releases the texture.
 */
package com.brasano.snowslopes.gamecomponents;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Rectangle;
import com.brasano.snowslopes.globalresources.GlobalPools;
import com.brasano.snowslopes.inputhandler.TouchEvent;
import com.brasano.snowslopes.utils.ButtonUtils;

import java.util.List;

public class SoundScreen {
    /**
     * Every position and size constant is a fraction of the panel side, measured from the panel's
     * x,y corner; positions are centers.
     */
    private static final float MUSIC_BUTTON_CENTER_X = 0.837f;
    private static final float MUSIC_BUTTON_CENTER_Y = 0.711f;
    private static final float MUSIC_STATUS_CENTER_X = 0.47f;
    private static final float MUSIC_STATUS_CENTER_Y = 0.720f;
    private static final float SFX_BUTTON_CENTER_X = 0.837f;
    private static final float SFX_BUTTON_CENTER_Y = 0.492f;
    private static final float SFX_STATUS_CENTER_X = 0.47f;
	private static final float SFX_STATUS_CENTER_Y = 0.5f;
    private static final float TOGGLE_BUTTON_WIDTH = 0.326f;
    private static final float TOGGLE_BUTTON_HEIGHT = 0.0976f;
    private static final float BACK_BUTTON_CENTER_X = 0.5f;
	private static final float BACK_BUTTON_CENTER_Y = 0.113f;
    private static final float BACK_BUTTON_WIDTH = 0.43f;
    private static final float BACK_BUTTON_HEIGHT = 0.098f;

	/**
	 * Font scale per unit of panel height.
	 */
	private static final float TEXT_SCALE = 0.0012f;
    private static final String ON_TEXT = "ON";
    private static final String OFF_TEXT = "OFF";

	private boolean mBgmEnabled;
	private boolean mSfxEnabled;

    private Texture mSoundScreenTexture;
    /**
     * Sprite starts with no texture; loadTextures assigns its region.
     */
    private Sprite mSoundScreenSprite = new Sprite();

    private Rectangle mSoundScreen;
    private Rectangle mBackButton;
    private Rectangle mMusicToggleButton;
	private Rectangle mSfxToggleButton;
	private float mTextScale;
	
	public SoundScreen(Rectangle world, boolean bgmEnabled, boolean sfxEnabled) {
		mBgmEnabled = bgmEnabled;
		mSfxEnabled = sfxEnabled;

        // Rectangles come from the shared pool and are filled by resize.
        mSoundScreen = GlobalPools.rectanglePool.obtain();
        mBackButton = GlobalPools.rectanglePool.obtain();
        mMusicToggleButton = GlobalPools.rectanglePool.obtain();
		mSfxToggleButton = GlobalPools.rectanglePool.obtain();

        resize(world);
	}
	
	public void loadTextures(){
		mSoundScreenTexture = new Texture(Gdx.files.internal("sound_screen_512_512.png"), true);
        mSoundScreenTexture.setFilter(Texture.TextureFilter.MipMapLinearLinear, Texture.TextureFilter.Linear);
		mSoundScreenSprite.setRegion(mSoundScreenTexture);
	}
	
	public void disposeTextures(){
		mSoundScreenTexture.dispose();
		mSoundScreenTexture = null;
	}
	
	public void resize(Rectangle world){
        // Panel side equals world height: world 16x9 gives a 9x9 panel at (3.5, 0), relative to
        // the world origin.
        mSoundScreen.setWidth(world.height);
        mSoundScreen.setHeight(world.height);
        mSoundScreen.x = (world.width / 2.f) - (mSoundScreen.width / 2.f);
        mSoundScreen.y = (world.height / 2.f) - (mSoundScreen.height / 2.f);
        mSoundScreenSprite.setSize(mSoundScreen.width, mSoundScreen.height);
		// Back button for a 9-unit panel: x = 3.5 + (0.5 - 0.215) * 9 = 6.065, width 3.87.
		mBackButton.setX(mSoundScreen.x + (BACK_BUTTON_CENTER_X - BACK_BUTTON_WIDTH / 2.f) * mSoundScreen.width);
        mBackButton.setY(mSoundScreen.y + (BACK_BUTTON_CENTER_Y - BACK_BUTTON_HEIGHT / 2.f) * mSoundScreen.height);
        mBackButton.setWidth(mSoundScreen.width * BACK_BUTTON_WIDTH);
        mBackButton.setHeight(mSoundScreen.height * BACK_BUTTON_HEIGHT);
        mMusicToggleButton.setX(mSoundScreen.x + mSoundScreen.width * (MUSIC_BUTTON_CENTER_X - TOGGLE_BUTTON_WIDTH / 2.f));
        mMusicToggleButton.setY(mSoundScreen.y + (MUSIC_BUTTON_CENTER_Y - TOGGLE_BUTTON_HEIGHT / 2.f) * mSoundScreen.height);
        mMusicToggleButton.setWidth(mSoundScreen.width * TOGGLE_BUTTON_WIDTH);
		mMusicToggleButton.setHeight(mSoundScreen.height * TOGGLE_BUTTON_HEIGHT);
		mSfxToggleButton.setX(mSoundScreen.x + mSoundScreen.width * (SFX_BUTTON_CENTER_X - TOGGLE_BUTTON_WIDTH / 2.f));
        mSfxToggleButton.setY(mSoundScreen.y + (SFX_BUTTON_CENTER_Y - TOGGLE_BUTTON_HEIGHT / 2.f) * mSoundScreen.height);
        mSfxToggleButton.setWidth(mSoundScreen.width * TOGGLE_BUTTON_WIDTH);
        mSfxToggleButton.setHeight(mSoundScreen.height * TOGGLE_BUTTON_HEIGHT);
        // 9 * 0.0012 = 0.0108 font scale for a 9-unit panel.
        mTextScale = mSoundScreen.height * TEXT_SCALE;
	}
	
	public void draw(SpriteBatch spriteBatch, BitmapFont bitmapFont, Rectangle world){
		// Panel offsets are relative, so the world origin is added when drawing.
		mSoundScreenSprite.setPosition(world.x + mSoundScreen.x, world.y + mSoundScreen.y);
		mSoundScreenSprite.draw(spriteBatch);

		String musicText;
		if (mBgmEnabled) {
			musicText = ON_TEXT;
		}
		else {
			musicText = OFF_TEXT;
		}

		String sfxText;
		if (mSfxEnabled) {
			sfxText = ON_TEXT;
		}
		else {
			sfxText = OFF_TEXT;
		}


		// The scale is set on the shared font data and stays in effect for later users of this
		// font; cap height is read after scaling so it matches.
		bitmapFont.getData().setScale(mTextScale);
		float textHeight = bitmapFont.getCapHeight();

		// Measured width centers the text horizontally on its status point.
		float musicTextWidth = new GlyphLayout(bitmapFont, musicText).width;
		// BitmapFont.draw places y at the top of the text, so adding half the cap height centers
		// the text vertically on the status point.
		bitmapFont.draw(spriteBatch, musicText, world.x + mSoundScreen.x + mSoundScreen.width * MUSIC_STATUS_CENTER_X - musicTextWidth / 2.0f, world.y + mSoundScreen.y + mSoundScreen.height * MUSIC_STATUS_CENTER_Y + textHeight /2.0f);

		float sfxTextWidth = new GlyphLayout(bitmapFont, sfxText).width;
		bitmapFont.draw(spriteBatch, sfxText, world.x + mSoundScreen.x + mSoundScreen.width * SFX_STATUS_CENTER_X - sfxTextWidth / 2.0f, world.y + mSoundScreen.y + mSoundScreen.height * SFX_STATUS_CENTER_Y + textHeight /2.0f);


	}
	
	public boolean isBackButtonPressed(List<TouchEvent> touchEvents){
		return ButtonUtils.isButtonPressed(touchEvents, mBackButton, mSfxEnabled);
	}
	
	public boolean getMusicEnabled(List<TouchEvent> touchEvents){
		// Press on the music toggle flips the stored state before it is returned; back and music
		// pass mSfxEnabled to ButtonUtils.
		if(ButtonUtils.isButtonPressed(touchEvents, mMusicToggleButton, mSfxEnabled)) {
			mBgmEnabled = !mBgmEnabled;
		}

		return mBgmEnabled;
	}

	public boolean getSfxEnabled(List<TouchEvent> touchEvents){
		// Passes true instead of mSfxEnabled, unlike the other buttons on this screen.
		if(ButtonUtils.isButtonPressed(touchEvents, mSfxToggleButton, true)) {
			mSfxEnabled = !mSfxEnabled;
		}
		return mSfxEnabled;
	}
}
