/*
 * Shows a full-height square prompt with a review button and a skip button, centered horizontally
 * in the visible world, and reports touches on either button. Its three rectangles come from
 * GlobalPools.rectanglePool and are laid out by resize relative to the viewport origin. draw
 * positions the sprite by adding the viewport origin to the screen rectangle. The texture is
 * loaded and released through loadTextures and disposeTextures and must be loaded before drawing.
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

public class ReviewPromptScreen {

    /**
     * Button size as fractions of the square's side; the center constants are fractions measured
     * from its lower left corner.
     */
    private static final float BUTTON_WIDTH = 0.613f;
    private static final float BUTTON_HEIGHT = 0.09f;

    private static final float REVIEW_BUTTON_CENTER_X = 0.5f;
    private static final float REVIEW_BUTTON_CENTER_Y = 0.300f;

    private static final float SKIP_BUTTON_CENTER_X = 0.5f;
    private static final float SKIP_BUTTON_CENTER_Y = 0.148f;

    private Texture mReviewPromptScreenTexture;
    private Sprite mReviewPromptScreenSprite;
    private boolean mSoundEnabled;
    /**
     * resize assigns x, y, width and height of each pooled rectangle, so nothing depends on the
     * values they hold when obtained.
     */
    private Rectangle mReviewPromptScreen = GlobalPools.rectanglePool.obtain();
    private Rectangle mReviewButton = GlobalPools.rectanglePool.obtain();
    private Rectangle mSkipButton = GlobalPools.rectanglePool.obtain();

    public ReviewPromptScreen(final Rectangle worldShownInViewport, boolean soundEnabled) {
        mReviewPromptScreenSprite = new Sprite();
        mSoundEnabled = soundEnabled;
        resize(worldShownInViewport);
    }

    /**
     * Each call makes a new mipmapped texture; setRegion changes only what the sprite shows and
     * keeps the size set in resize.
     */
    public void loadTextures() {
        mReviewPromptScreenTexture = new Texture(Gdx.files.internal("review_prompt_screen_512_512.png"), true);
        mReviewPromptScreenTexture.setFilter(Texture.TextureFilter.MipMapLinearLinear, Texture.TextureFilter.Linear);
        mReviewPromptScreenSprite.setRegion(mReviewPromptScreenTexture);
    }

    /**
     * Valid only after loadTextures has set the texture.
     */
    public void disposeTextures() {
        mReviewPromptScreenTexture.dispose();
        mReviewPromptScreenTexture = null;
    }

    public void resize(final Rectangle worldShownInViewport) {
        // The square's side equals the viewport height and it rests on the viewport's bottom edge:
        // with a 20 by 10 viewport it is 10 by 10 at x 5, y 0.
        mReviewPromptScreen.setWidth(worldShownInViewport.height);
        mReviewPromptScreen.setHeight(worldShownInViewport.height);
        mReviewPromptScreen.setX((worldShownInViewport.width - mReviewPromptScreen.width) / 2);
        mReviewPromptScreen.setY(0);

        mReviewButton.setWidth(mReviewPromptScreen.width * BUTTON_WIDTH);
        mReviewButton.setHeight(mReviewPromptScreen.height * BUTTON_HEIGHT);
        // Half the button width is taken off the center fraction before scaling. In the 20 by 10
        // example review x is 5 + 10 times (0.5 - 0.3065) = 6.935 and y is (0.300 - 0.045) times
        // 10 = 2.55, giving a 6.13 by 0.9 button.
        mReviewButton.setX(mReviewPromptScreen.x + mReviewPromptScreen.width * (REVIEW_BUTTON_CENTER_X - BUTTON_WIDTH / 2));
        mReviewButton.setY(mReviewPromptScreen.y + (REVIEW_BUTTON_CENTER_Y - BUTTON_HEIGHT / 2) * mReviewPromptScreen.height);

        mSkipButton.setWidth(mReviewPromptScreen.width * BUTTON_WIDTH);
        mSkipButton.setHeight(mReviewPromptScreen.height * BUTTON_HEIGHT);
        mSkipButton.setX(mReviewPromptScreen.x + mReviewPromptScreen.width * (SKIP_BUTTON_CENTER_X - BUTTON_WIDTH / 2));
        // In the same example skip y is (0.148 - 0.045) times 10 = 1.03, leaving 0.62 between the
        // top of skip and the bottom of review.
        mSkipButton.setY(mReviewPromptScreen.y + (SKIP_BUTTON_CENTER_Y - BUTTON_HEIGHT / 2) * mReviewPromptScreen.height);

        mReviewPromptScreenSprite.setSize(mReviewPromptScreen.width, mReviewPromptScreen.height);
    }

    public void draw(SpriteBatch spriteBatch, BitmapFont font, final Rectangle worldShownInViewport) {
        mReviewPromptScreenSprite.setPosition(worldShownInViewport.x + mReviewPromptScreen.x, worldShownInViewport.y + mReviewPromptScreen.y);
        mReviewPromptScreenSprite.draw(spriteBatch);
    }

    /**
     * Both tests pass the current sound flag, which enableSound can change at any time.
     */
    public boolean isReviewButtonPressed(List<TouchEvent> touchEvents) {
        return ButtonUtils.isButtonPressed(touchEvents, mReviewButton, mSoundEnabled);
    }

    public boolean isSkipButtonPressed(List<TouchEvent> touchEvents) {
        return ButtonUtils.isButtonPressed(touchEvents, mSkipButton, mSoundEnabled);
    }

    public void enableSound(boolean soundEnabled) {
        mSoundEnabled = soundEnabled;
    }
}
