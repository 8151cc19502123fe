package com.brasano.snowslopes.gamecomponents;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Rectangle;
import com.brasano.snowslopes.inputhandler.TouchEvent;
import com.brasano.snowslopes.utils.ButtonUtils;
import com.brasano.snowslopes.utils.iOSUtils;

import java.util.List;

/**
 * A square popup sized from the world height and centred in the world. Layout constants are
 * fractions of the popup side and become absolute in resize(). The texture is loaded separately,
 * so loadTextures() must run before draw().
 */
public class GameOverPopup {

    /** The relative width and height dimensions of this popup with respect to the screen height. */
    private static final float GAME_OVER_POPUP_SIZE = 0.8f;
    /** The relative center x position of the main score with respect to the popup dimensions. */
    private static final float SCORE_CENTER_X = 0.65f;
    /** The relative center y position of the main score with respect to the popup dimensions. */
    private static final float SCORE_CENTER_Y = 0.56f;
    /** The relative center x position of the high score with respect to the popup dimensions. */
    private static final float HIGH_SCORE_CENTER_X = 0.65f;
    /** The relative center y position of the high score with respect to the popup dimensions. */
    private static final float HIGH_SCORE_CENTER_Y = 0.75f;
    /** The size of the score font with respect to the pop-up's height. */
    private static final float SCORE_SCALE = 0.0013f;
    /** The relative center x position of the restart button with respect to the popup dimensions. */
    private static final float RESTART_BUTTON_CENTER_X = 0.5f;
    /** The relative center y position of the restart button with respect to the popup dimensions. */
    private static final float RESTART_BUTTON_CENTER_Y = 0.36f;
    /** The relative center x position of the quit button with respect to the popup dimensions. */
    private static final float QUIT_BUTTON_CENTER_X = 0.5f;
    /** The relative center y position of the quit button with respect to the popup dimensions. */
    private static final float QUIT_BUTTON_CENTER_Y = 0.14f;
    /** The relative (to this popup's dimensions) width and height of the Restart and Quit buttons. */
    private static final float BUTTON_WIDTH = 0.67f, BUTTON_HEIGHT = 0.13f;
    /** An array of the texture filenames for every color. */
    private static final String[] COLORED_TEXTURES = {"game_over_popup_color0_512_512.png",
                                                      "game_over_popup_color1_512_512.png",
                                                      "game_over_popup_color2_512_512.png",
                                                      "game_over_popup_color3_512_512.png",
                                                      "game_over_popup_color4_512_512.png",
                                                      "game_over_popup_color5_512_512.png",
                                                      "game_over_popup_color6_512_512.png",
                                                      "game_over_popup_color7_512_512.png"};

    /** The texture of this popup. */
    private Texture mGameoverPopupTexture;
    /** The sprite of this popup. */
    private Sprite mGameoverPopupSprite;
    /** The absolute center x position of the main score text. */
    private float mScoreCenterX;
    /** The absolute center y position of the main score text. */
    private float mScoreCenterY;
    /** The absolute center x position of the high score text. */
    private float mHighScoreCenterX;
    /** The absolute center y position of the hight score text. */
    private float mHighScoreCenterY;
    /** The absolute scale of the score font. */
    private float mScoreScale;
    /** The rectangle of the popup. */
    private Rectangle mGameOverPopup;
    /** The rectangle of the restart button. */
    private Rectangle mRestartButton;
    /** The rectangle of the quit button. */
    private Rectangle mQuitButton;
    /** The game's score. */
    private int mScore;
    /** The game's high score. */
    private int mHighScore;
    /** Whether the sounds are enabled. */
    private boolean mSoundEnabled;


    /**
     * Create a GameOverPopup object with the supplied dimensions and level data.
     *
     * @param world the world dimensions.
     * @param colorIndex the index of the current world color.
     * @param enableSound whether the restart and quit buttons will produce sound upon click.
     */
    public GameOverPopup(Rectangle world, int colorIndex, boolean enableSound) {
        // The sprite starts with no texture. It gets one in loadTextures(); until then, resize()
        // can only give it a size.
        this.mGameoverPopupSprite = new Sprite();
        this.mSoundEnabled = enableSound;
        this.mGameOverPopup = new Rectangle();
        this.mRestartButton = new Rectangle();
        this.mQuitButton = new Rectangle();
        // resize() writes into the rectangles, so they must be allocated above first.
        this.resize(world);
    }


    /**
     * Load the textures of the pop-up from the image files.
     *
     * @param colorIndex the index of the current world color.
     */
    public void loadTextures(int colorIndex) {
        // colorIndex must be 0..7, or the array lookup throws. The true flag generates mipmaps,
        // which the MipMapLinearLinear min filter below needs. Each call makes a new texture, so
        // dispose the previous one first.
        this.mGameoverPopupTexture = new Texture(Gdx.files.internal(COLORED_TEXTURES[colorIndex]), true);
        this.mGameoverPopupTexture.setFilter(Texture.TextureFilter.MipMapLinearLinear, Texture.TextureFilter.Linear);
        // The sprite uses the whole texture. This does not change the size resize() gave the
        // sprite.
        this.mGameoverPopupSprite.setRegion(this.mGameoverPopupTexture);
    }


    /**
     * Throws NullPointerException if called before loadTextures() or twice in a row, because the
     * field is cleared here.
     */
    public void disposeTextures() {
        this.mGameoverPopupTexture.dispose();
        this.mGameoverPopupTexture = null;
    }


    /**
     * Resize the popup and its relative components.
     *
     * @param world the world dimensions.
     */
    public void resize(Rectangle world) {
        // Updating the absolute dimensions and position.
        this.mGameOverPopup.width = GAME_OVER_POPUP_SIZE * world.height;
        // Both sides come from world.height, so the popup is square. For a 1280x720 world the side
        // is 576, and the score font scale is 0.0013 * 576 = 0.7488.
        this.mGameOverPopup.height = GAME_OVER_POPUP_SIZE * world.height;

        // Coordinates are relative to the world origin; world.x and world.y are added in draw().
        // For 1280x720: x = 640 - 288 = 352, y = 360 - 288 = 72.
        this.mGameOverPopup.x = (world.width / 2f) - (this.mGameOverPopup.width / 2f);
        this.mGameOverPopup.y = (world.height / 2f) - (this.mGameOverPopup.height / 2f);

        // Updating the font scale and the absolute center position of the two scores.
        this.mScoreScale = SCORE_SCALE * this.mGameOverPopup.height;

        // Fractions map into the popup: 0.65 * 576 + 352 = 726.4 and 0.56 * 576 + 72 = 394.56.
        this.mScoreCenterX = (SCORE_CENTER_X * this.mGameOverPopup.width) + this.mGameOverPopup.x;
        this.mScoreCenterY = (SCORE_CENTER_Y * this.mGameOverPopup.height) + this.mGameOverPopup.y;

        this.mHighScoreCenterX = (HIGH_SCORE_CENTER_X * this.mGameOverPopup.width) + this.mGameOverPopup.x;
        this.mHighScoreCenterY = (HIGH_SCORE_CENTER_Y * this.mGameOverPopup.height) + this.mGameOverPopup.y;

        // Updating the absolute dimensions and position of the Restart and quit buttons.
        this.mRestartButton.width = BUTTON_WIDTH * this.mGameOverPopup.width;
        // Rectangle x and y are the bottom-left corner, so half the size is subtracted from the
        // centre. For a 576 popup the width is 385.92 and x = 352 + 288 - 192.96 = 447.04.
        this.mRestartButton.height = BUTTON_HEIGHT * this.mGameOverPopup.height;
        this.mRestartButton.x = this.mGameOverPopup.x + (RESTART_BUTTON_CENTER_X * this.mGameOverPopup.width) - (this.mRestartButton.width / 2f);
        this.mRestartButton.y = this.mGameOverPopup.y + (RESTART_BUTTON_CENTER_Y * this.mGameOverPopup.height) - (this.mRestartButton.height / 2f);

        // The Quit button has the same size as Restart and differs only in its vertical centre.
        this.mQuitButton.width = BUTTON_WIDTH * this.mGameOverPopup.width;
        this.mQuitButton.height= BUTTON_HEIGHT * this.mGameOverPopup.height;
        this.mQuitButton.x = this.mGameOverPopup.x + (QUIT_BUTTON_CENTER_X * this.mGameOverPopup.width) - (this.mQuitButton.width / 2f);
        this.mQuitButton.y = this.mGameOverPopup.y + (QUIT_BUTTON_CENTER_Y * this.mGameOverPopup.height) - (this.mQuitButton.height / 2f);

        // Updating the sprite's width and height.
        this.mGameoverPopupSprite.setSize(this.mGameOverPopup.width, this.mGameOverPopup.height);
    }


    /**
     * Only stores the values; they are formatted on each draw().
     */
    public void update(int currentScore, int currentHighScore) {
        this.mScore = currentScore;
        this.mHighScore = currentHighScore;
    }


    /**
     * Draw the background popup and the scores.
     *
     * @param batch the sprite batch.
     * @param font the font.
     * @param world the world dimensions.
     */
    public void draw(SpriteBatch batch, BitmapFont font, Rectangle world) {
        // Set the sprite position and draw it.
        this.mGameoverPopupSprite.setPosition(world.x + this.mGameOverPopup.x, world.y + this.mGameOverPopup.y);
        // The background is drawn before the scores so the text lands on top in batch order.
        this.mGameoverPopupSprite.draw(batch);

        // Get the current and high scores formatted as strings with commas.
        String score = iOSUtils.formatNumber(this.mScore);
        String highScore = iOSUtils.formatNumber(this.mHighScore);

        // Draw the score.
        font.getData().setScale(this.mScoreScale);
        // The bounds depend on the current scale, so setScale() must come first. Subtracting half
        // the width centres the text horizontally.
        float scoreTextWidth = new GlyphLayout(font, score).width;
        float capHeight = font.getCapHeight();
        // The y passed to draw is the top of the text, so adding half the cap height centres the
        // capital letters on the target y.
        font.draw(batch, score,world.x + this.mScoreCenterX - (scoreTextWidth / 2f), world.y + this.mScoreCenterY + (capHeight / 2f));

        // Draw the High Score.
        float highScoreTextWidth = new GlyphLayout(font, highScore).width;
        capHeight = font.getCapHeight();
        font.draw(batch, highScore, world.x + this.mHighScoreCenterX - (highScoreTextWidth / 2f), world.y + this.mHighScoreCenterY + (capHeight / 2f));
    }


    /**
     * Check if the restart button is pressed.
     *
     * @param touches the list of touch events.
     * @return whether the restart button is pressed.
     */
    public boolean isRestartButtonPressed(List<TouchEvent> touches) {
        // The sound flag is forwarded so a press follows the current sound setting.
        return ButtonUtils.isButtonPressed(touches, this.mRestartButton, this.mSoundEnabled);
    }


    /**
     * Check if the quit button is pressed.
     *
     * @param touches the list of touch events.
     * @return whether the quit button is pressed.
     */
    public boolean isQuitButtonPressed(List<TouchEvent> touches) {
        return ButtonUtils.isButtonPressed(touches, this.mQuitButton, this.mSoundEnabled);
    }


    /**
     * Enable or disable the sound for the restart and quit buttons.
     *
     * @param enableSound whether to enable the button sounds.
     */
    public void enableSound(boolean enableSound) {
        // Affects only later press checks.
        this.mSoundEnabled = enableSound;
    }
}
