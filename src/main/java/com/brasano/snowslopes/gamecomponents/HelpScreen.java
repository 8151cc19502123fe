package com.brasano.snowslopes.gamecomponents;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Rectangle;
import com.brasano.snowslopes.globalresources.GlobalPools;
import com.brasano.snowslopes.inputhandler.TouchEvent;
import com.brasano.snowslopes.utils.ButtonUtils;

import java.util.List;

/**
 * A square help screen whose side is the world height. Its rectangles come from the shared pool
 * and are not returned here.
 */
public class HelpScreen {

    /** The relative center x position of the Okay button with respect to the help screen's dimensions. */
    private static final float OKAY_BUTTON_CENTER_X = 0.5f;
    /** The relative center y position of the Okay button with respect to the help screen's dimensions. */
    private static final float OKAY_BUTTON_CENTER_Y = 0.113f;
    /** The relative (to this screen's dimensions) width and height of the Okay button. */
    private static final float OKAY_BUTTON_WIDTH = 0.43f, OKAY_BUTTON_HEIGHT = 0.098f;

    /** The texture of this help screen. */
    private Texture mHelpScreenTexture;
    /** The sprite of this help screen. */
    private Sprite mHelpScreenSprite;
    /** The rectangle of the help screen. */
    private Rectangle mHelpScreen;
    /** The rectangle of the okay button. */
    private Rectangle mOkayButton;
    /** Whether the okay button will produce sound. */
    private boolean mSoundEnabled;


    /**
     * Create a HelpScreen object with the supplied dimensions and the sound pref.
     *
     * @param world the world dimensions.
     * @param enableSound whether the Okay button will produce sound upon click.
     */
    public HelpScreen(Rectangle world, boolean enableSound) {
        this.mHelpScreenSprite = new Sprite();
        // Pooled rectangles may hold old values, but resize() sets x, y, width and height of both.
        this.mHelpScreen = GlobalPools.rectanglePool.obtain();
        this.mOkayButton = GlobalPools.rectanglePool.obtain();
        this.mSoundEnabled = enableSound;
        this.resize(world);
    }


    /**
     * Load the help screen texture from the image file.
     */
    public void loadTextures() {
        // The true flag generates mipmaps for the MipMapLinearLinear min filter. Dispose any
        // earlier texture before calling again.
        this.mHelpScreenTexture = new Texture(Gdx.files.internal("help_screen_512_512.png"), true);
        this.mHelpScreenTexture.setFilter(Texture.TextureFilter.MipMapLinearLinear, Texture.TextureFilter.Linear);
        this.mHelpScreenSprite.setRegion(this.mHelpScreenTexture);
    }


    /**
     * Dispose of the texture.
     */
    public void disposeTextures() {
        // Throws NullPointerException if no texture is loaded, including on a second call.
        this.mHelpScreenTexture.dispose();
        this.mHelpScreenTexture = null;
    }


    /**
     * Resize this help screen and its relative components.
     *
     * @param world the world dimensions.
     */
    public void resize(Rectangle world) {
        // Updating the absolute dimensions and position.
        this.mHelpScreen.setWidth(world.height);
        // Square with side world.height. For 1280x720 that is 720.
        this.mHelpScreen.setHeight(world.height);
        // Centred horizontally: (1280 - 720) / 2 = 280.
        this.mHelpScreen.setX((world.width - this.mHelpScreen.width) / 2f);
        // Equals 0 while the screen is square, so the screen spans the whole world height.
        this.mHelpScreen.setY(world.height - this.mHelpScreen.height);

        // Updating the absolute dimensions and position of the okay button.
        this.mOkayButton.setWidth(OKAY_BUTTON_WIDTH * this.mHelpScreen.width);
        this.mOkayButton.setHeight(OKAY_BUTTON_HEIGHT * this.mHelpScreen.height);
        // For a 720 side: width 309.6, height 70.56, x = 280 + 360 - 154.8 = 485.2, y = 81.36 -
        // 35.28 = 46.08.
        this.mOkayButton.setX(this.mHelpScreen.x + (OKAY_BUTTON_CENTER_X * this.mHelpScreen.width) - (this.mOkayButton.width / 2f));
        this.mOkayButton.setY(this.mHelpScreen.y + (OKAY_BUTTON_CENTER_Y * this.mHelpScreen.height) - (this.mOkayButton.height / 2f));

        // Updating the sprite's width and height.
        this.mHelpScreenSprite.setSize(this.mHelpScreen.width, this.mHelpScreen.height);
    }


    /**
     * Draw the help screen.
     *
     * @param batch the sprite batch.
     * @param world the world dimensions.
     */
    public void draw(SpriteBatch batch, Rectangle world) {
        // Stored positions are relative to the world origin, so the origin is added each frame.
        this.mHelpScreenSprite.setPosition(world.x + this.mHelpScreen.x, world.y + this.mHelpScreen.y);
        this.mHelpScreenSprite.draw(batch);
    }


    /**
     * Check if the okay button is pressed.
     *
     * @param touches the list of touch events.
     * @return whether the okay button is pressed.
     */
    public boolean isOkayButtonPressed(List<TouchEvent> touches) {
        return ButtonUtils.isButtonPressed(touches, this.mOkayButton, this.mSoundEnabled);
    }


    /**
     * Enable or disable the sound for the okay button.
     *
     * @param enableSound whether to enable the button sound.
     */
    public void enableSound(boolean enableSound) {
        this.mSoundEnabled = enableSound;
    }
}
