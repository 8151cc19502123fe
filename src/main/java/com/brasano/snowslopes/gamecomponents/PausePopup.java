/*
 * Shows a square pause panel centered in the visible world, with resume, restart and quit buttons,
 * and tests touches against each button. resize derives the panel and the three button rectangles
 * from the viewport size, relative to the viewport's origin. draw adds that origin when it
 * positions the sprite. The panel texture is loaded and released separately through loadTextures
 * and disposeTextures, so the sprite has no image until loadTextures has run.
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

public class PausePopup {

    /**
     * Panel images, indexed by the color passed to loadTextures, which must be 0 to 7.
     */
    private static final String[] COLORED_TEXTURES = {"pause_popup_color0_512_512.png", "pause_popup_color1_512_512.png", "pause_popup_color2_512_512.png",
            "pause_popup_color3_512_512.png", "pause_popup_color4_512_512.png", "pause_popup_color5_512_512.png", "pause_popup_color6_512_512.png",
            "pause_popup_color7_512_512.png"};

    /**
     * Panel side as a fraction of viewport height. The button constants are fractions of the
     * panel's width and height, with centers measured from its lower left corner.
     */
    private static final float PAUSE_POPUP_SIZE = 0.8f;

    private static final float BUTTON_WIDTH = 0.67f;
    private static final float BUTTON_HEIGHT = 0.13f;

    private static final float RESUME_BUTTON_CENTER_X = 0.5f;
    private static final float RESUME_BUTTON_CENTER_Y = 0.62f;

    private static final float RESTART_BUTTON_CENTER_X = 0.5f;
    private static final float RESTART_BUTTON_CENTER_Y = 0.41f;

    private static final float QUIT_BUTTON_CENTER_X = 0.5f;
    private static final float QUIT_BUTTON_CENTER_Y = 0.2f;

    private Texture mPausePopupTexture;
    private Sprite mPausePopupSprite;
    private boolean mSoundEnabled;
    private Rectangle mPausePopup;
    private Rectangle mResumeButton;
    private Rectangle mRestartButton;
    private Rectangle mQuitButton;

    public PausePopup(final Rectangle worldShownInViewport, boolean soundEnabled) {
        mPausePopupSprite = new Sprite();
        mSoundEnabled = soundEnabled;
        mPausePopup = new Rectangle();
        mResumeButton = new Rectangle();
        mRestartButton = new Rectangle();
        mQuitButton = new Rectangle();

        resize(worldShownInViewport);
    }

    /**
     * An index outside the array throws ArrayIndexOutOfBoundsException. setRegion changes only
     * which image the sprite shows, so the size set in resize stays. Each call creates a new
     * texture, so call disposeTextures before loading another to release the previous one.
     */
    public void loadTextures(int color) {
        mPausePopupTexture = new Texture(Gdx.files.internal(COLORED_TEXTURES[color]), true);
        mPausePopupTexture.setFilter(Texture.TextureFilter.MipMapLinearLinear, Texture.TextureFilter.Linear);
        mPausePopupSprite.setRegion(mPausePopupTexture);
    }

    /**
     * Needs a prior loadTextures; after it, the sprite should not be drawn until textures are
     * loaded again.
     */
    public void disposeTextures() {
        mPausePopupTexture.dispose();
        mPausePopupTexture = null;
    }

    public void resize(final Rectangle worldShownInViewport) {
        // The height sets both sides so the panel stays square in a wide viewport; with a 16 by 10
        // viewport it is 8 by 8 at 4, 1.
        mPausePopup.width = worldShownInViewport.height * PAUSE_POPUP_SIZE;
        mPausePopup.height = worldShownInViewport.height * PAUSE_POPUP_SIZE;
        mPausePopup.x = worldShownInViewport.width / 2 - mPausePopup.width / 2;
        mPausePopup.y = worldShownInViewport.height / 2 - mPausePopup.height / 2;

        mResumeButton.width = mPausePopup.width * BUTTON_WIDTH;
        mResumeButton.height = mPausePopup.height * BUTTON_HEIGHT;
        // Each center fraction becomes a lower left corner by subtracting half the button size. In
        // the 16 by 10 example the resume button is 5.36 by 1.04, with x = 4 + 4 - 2.68 = 5.32 and
        // y = 1 + 4.96 - 0.52 = 5.44.
        mResumeButton.x = mPausePopup.x + mPausePopup.width * RESUME_BUTTON_CENTER_X - mResumeButton.width / 2;
        mResumeButton.y = mPausePopup.y + mPausePopup.height * RESUME_BUTTON_CENTER_Y - mResumeButton.height / 2;

        mRestartButton.width = mPausePopup.width * BUTTON_WIDTH;
        mRestartButton.height = mPausePopup.height * BUTTON_HEIGHT;
        mRestartButton.x = mPausePopup.x + mPausePopup.width * RESTART_BUTTON_CENTER_X - mRestartButton.width / 2;
        mRestartButton.y = mPausePopup.y + mPausePopup.height * RESTART_BUTTON_CENTER_Y - mRestartButton.height / 2;

        mQuitButton.width = mPausePopup.width * BUTTON_WIDTH;
        mQuitButton.height = mPausePopup.height * BUTTON_HEIGHT;
        mQuitButton.x = mPausePopup.x + mPausePopup.width * QUIT_BUTTON_CENTER_X - mQuitButton.width / 2;
        mQuitButton.y = mPausePopup.y + mPausePopup.height * QUIT_BUTTON_CENTER_Y - mQuitButton.height / 2;

        // Sizing the sprite from the panel rectangle makes its world size follow the viewport
        // rather than the image's 512-pixel size.
        mPausePopupSprite.setSize(mPausePopup.width, mPausePopup.height);
    }

    public void draw(SpriteBatch spriteBatch, final Rectangle worldShownInViewport) {
        mPausePopupSprite.setPosition(worldShownInViewport.x + mPausePopup.x, worldShownInViewport.y + mPausePopup.y);
        mPausePopupSprite.draw(spriteBatch);
    }

    /**
     * All three button tests pass the current sound flag, which enableSound can change while the
     * popup exists.
     */
    public boolean isResumeButtonPressed(List<TouchEvent> touchEvents) {
        return ButtonUtils.isButtonPressed(touchEvents, mResumeButton, mSoundEnabled);
    }

    public boolean isRestartButtonPressed(List<TouchEvent> touchEvents) {
        return ButtonUtils.isButtonPressed(touchEvents, mRestartButton, mSoundEnabled);
    }

    public boolean isQuitButtonPressed(List<TouchEvent> touchEvents) {
        return ButtonUtils.isButtonPressed(touchEvents, mQuitButton, mSoundEnabled);
    }

    public void enableSound(boolean soundEnabled) {
        mSoundEnabled = soundEnabled;
    }
}
