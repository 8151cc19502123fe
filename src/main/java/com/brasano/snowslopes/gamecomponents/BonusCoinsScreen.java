/*
 * Lays out and draws a square bonus coins panel centred across the world rectangle, and detects
 * taps on its continue button. The constructor only stores the sound flag, so resize must run
 * before drawing or hit-testing, and loadTextures before draw. disposeTextures releases the
 * texture, and loadTextures must run again before the next draw.
 */
package com.brasano.snowslopes.gamecomponents;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Rectangle;
import com.brasano.snowslopes.globalresources.GlobalPools;
import com.brasano.snowslopes.inputhandler.TouchEvent;
import com.brasano.snowslopes.utils.ButtonUtils;

import java.util.List;

public class BonusCoinsScreen {
    private static final float BUTTON_WIDTH = 0.613f;
    private static final float BUTTON_HEIGHT = 0.09f;
    private static final float CONTINUE_BUTTON_CENTER_X = 0.5f;
    /**
     * Button centre as a fraction of panel height from its bottom, about 0.212.
     */
    private static final float CONTINUE_BUTTON_CENTER_Y = 106f/500;

    private Texture mBonusCoinsScreenTexture;
    private Rectangle mBonusCoinsScreen = GlobalPools.rectanglePool.obtain();
    private Rectangle mContinueButton = GlobalPools.rectanglePool.obtain();
    private Sprite mBonusCoinsScreenSprite = new Sprite();
    private boolean mSoundEnabled;

    public BonusCoinsScreen(Rectangle world, boolean soundEnabled) {
        mSoundEnabled = soundEnabled;
    }

    public void loadTextures() {
        mBonusCoinsScreenTexture = new Texture(Gdx.files.internal("bonus_coins_screen_512_512.png"), true);
        mBonusCoinsScreenTexture.setFilter(Texture.TextureFilter.MipMapLinearLinear, Texture.TextureFilter.Linear);
        mBonusCoinsScreenSprite.setRegion(mBonusCoinsScreenTexture);
    }

    public void disposeTextures() {
        mBonusCoinsScreenTexture.dispose();
        mBonusCoinsScreenTexture = null;
    }

    public void resize(Rectangle world) {

        // The panel is a square whose side is the world height, so a 16 by 9 world puts it between
        // x 3.5 and 12.5.
        mBonusCoinsScreen.setWidth(world.height);
        mBonusCoinsScreen.setHeight(world.height);
        mBonusCoinsScreen.setX((world.width - mBonusCoinsScreen.width) / 2);
        mBonusCoinsScreen.setY(0);

        mContinueButton.setWidth(mBonusCoinsScreen.width * BUTTON_WIDTH);
        mContinueButton.setHeight(mBonusCoinsScreen.height * BUTTON_HEIGHT);
        // Converts the centre fraction to a left edge: for a 9-unit panel at x 3.5, width is 5.517
        // and x is 3.5 + 9 * (0.5 - 0.3065) = 5.2415.
        mContinueButton.setX(mBonusCoinsScreen.x + mBonusCoinsScreen.width * (CONTINUE_BUTTON_CENTER_X - BUTTON_WIDTH / 2));
        // Same conversion vertically: 9 * (0.212 - 0.045) gives y about 1.503, with height 0.81.
        mContinueButton.setY(mBonusCoinsScreen.y + mBonusCoinsScreen.height * (CONTINUE_BUTTON_CENTER_Y - BUTTON_HEIGHT / 2));

        mBonusCoinsScreenSprite.setSize(mBonusCoinsScreen.width, mBonusCoinsScreen.height);
    }

    public boolean isContinueButtonPressed(List<TouchEvent> touchEvents) {	
        // Tests against the bounds from resize, which omit the world.x and world.y offset that
        // draw adds.
        return ButtonUtils.isButtonPressed(touchEvents, mContinueButton, mSoundEnabled);
    }

    public void draw(SpriteBatch spriteBatch, BitmapFont font, Rectangle world) {
        // resize stores the panel relative to the world origin, so the origin is added here.
        mBonusCoinsScreenSprite.setPosition(world.x + mBonusCoinsScreen.x, world.y + mBonusCoinsScreen.y);
        mBonusCoinsScreenSprite.draw(spriteBatch);
    }

    public void enableSound(boolean soundEnabled) {
        mSoundEnabled = soundEnabled;
    }
}
