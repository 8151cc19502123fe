/*
 * Draws a fixed-size pause icon in the upper right corner of the visible world and reports whether
 * touches hit it. resize places the button rectangle relative to the viewport's origin and
 * computes the padding. draw adds the viewport's current origin, so the icon stays in place as the
 * view moves. The sound flag is only passed on to ButtonUtils with each hit test.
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

public class PauseButton {

    private static final float PAUSE_BUTTON_SIZE = 1.5f;
    private static final float X_PADDING = 0.01f;
    private static final float Y_PADDING = 0.01f;

    private Texture mPauseButtonTexture;
    private Sprite mPauseButtonSprite;
    private boolean mSoundEnabled;
    private Rectangle mPauseButton;
    private float xPadding;
    private float yPadding;

    public PauseButton(final Rectangle worldShownInViewport, boolean soundEnabled) {
        // The true argument builds mipmaps, which the MipMapLinearLinear filter needs in order to
        // scale the 128-pixel image down to world size.
        mPauseButtonTexture = new Texture(Gdx.files.internal("pause_button_128_128.png"), true);
        mPauseButtonTexture.setFilter(Texture.TextureFilter.MipMapLinearLinear, Texture.TextureFilter.Linear);
        mPauseButtonSprite = new Sprite(mPauseButtonTexture);

        mSoundEnabled = soundEnabled;

        mPauseButton = new Rectangle();
        mPauseButton.width = mPauseButton.height = PAUSE_BUTTON_SIZE;

        mPauseButtonSprite.setSize(mPauseButton.width, mPauseButton.height);

        resize(worldShownInViewport);
    }

    public void resize(final Rectangle worldShownInViewport) {
        // With a 20 by 12 viewport the rectangle sits at 18.5, 10.5 and the padding is 0.2 and
        // 0.12, so draw places the sprite at 18.3, 10.38 from the viewport origin.
        mPauseButton.x = worldShownInViewport.width - mPauseButton.width;
        mPauseButton.y = worldShownInViewport.height - mPauseButton.height;

        xPadding = X_PADDING * worldShownInViewport.width;
        yPadding = Y_PADDING * worldShownInViewport.height;
    }

    public void draw(SpriteBatch spriteBatch, final Rectangle worldShownInViewport) {
        mPauseButtonSprite.setPosition(worldShownInViewport.x + mPauseButton.x - xPadding, worldShownInViewport.y + mPauseButton.y - yPadding);
        mPauseButtonSprite.draw(spriteBatch);
    }

    /**
     * Touches are tested against the rectangle set in resize; the padding applies only to drawing.
     */
    public boolean isButtonPressed(List<TouchEvent> touchEvents) {
        return ButtonUtils.isButtonPressed(touchEvents, mPauseButton, mSoundEnabled);
    }

    public void enableSound(boolean soundEnabled) {
        mSoundEnabled = soundEnabled;
    }
}
