package com.brasano.snowslopes.gamecomponents;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Rectangle;
import com.brasano.snowslopes.db.HighScoresDb;
import com.brasano.snowslopes.globalresources.GlobalPools;
import com.brasano.snowslopes.inputhandler.TouchEvent;
import com.brasano.snowslopes.utils.ButtonUtils;
import com.brasano.snowslopes.utils.iOSUtils;

import java.util.List;

/**
 * Lists every stored rank from 1 to the database's max rank. The entries are read fresh on each
 * draw(). Rectangles come from the shared pool.
 */
public class HighScoresScreen {

    /** The font scale constant for the high scores text. */
    private static final float TEXT_SCALE = 0.0008f;
    /** The relative center y position of the first row with respect to the high score screen's dimensions. */
    private static final float ROW_START_CENTER_Y = 0.86f;
    /** The relative center y distance between each two rows. */
    private static final float ROW_DELTA_Y = 0.12f;
    /** The relative x position of the rank's right edge from the left edge of the high score screen. */
    private static final float RANK_RIGHT_X = 0.05f;
    /** The relative x position of the name relative to the left edge of the high score screen. */
    private static final float NAME_LEFT_X = 0.10f;
    /** The relative x position of the score's right edge from the left edge of the high score screen. */
    private static final float SCORE_RIGHT_X = 1f;
    /** The relative center x position of the Back button with respect to the high score screen's dimensions. */
    private static final float BACK_BUTTON_CENTER_X = 0.5f;
    /** The relative center y position of the Back button with respect to the high score screen's dimensions. */
    private static final float BACK_BUTTON_CENTER_Y = 0.113f;
    /** The relative width and height of the Back button. */
    private static final float BACK_BUTTON_WIDTH = 0.43f, BACK_BUTTON_HEIGHT = 0.098f;

    /** The texture of this high scores screen. */
    private Texture mHighScoresScreenTexture;
    /** The sprite of this high scores screen. */
    private Sprite mHighScoresScreenSprite;
    /** The high scores database. */
    private HighScoresDb mHighScoresDb;
    /** The rectangle of the high scores screen. */
    private Rectangle mHighScoresScreen;
    /** The rectangle of the back button. */
    private Rectangle mBackButton;
    /** The scale of all the texts. */
    private float mTextScale;
    /** Whether the back button will produce sound. */
    private boolean mSoundEnabled;


    /**
     * Create a HighScoresScreen object with the supplied dimensions and high scores data.
     *
     * @param world the world dimensions.
     * @param highScoresDb the high scores database.
     * @param enableSound whether the back button will produce sound upon click.
     */
    public HighScoresScreen(Rectangle world, HighScoresDb highScoresDb, boolean enableSound) {
        // Initialize this high score screen's properties.
        this.mHighScoresScreenSprite = new Sprite();
        this.mSoundEnabled = enableSound;
        this.mHighScoresDb = highScoresDb;
        // Pooled rectangles may hold old values; resize() sets every field of both.
        this.mHighScoresScreen = GlobalPools.rectanglePool.obtain();
        this.mBackButton = GlobalPools.rectanglePool.obtain();
        this.resize(world);
    }


    /**
     * Load the high score screen texture from the image file.
     */
    public void loadTextures() {
        this.mHighScoresScreenTexture = new Texture(Gdx.files.internal("high_scores_screen_512_512.png"), true);
        this.mHighScoresScreenTexture.setFilter(Texture.TextureFilter.MipMapLinearLinear, Texture.TextureFilter.Linear);
        this.mHighScoresScreenSprite.setRegion(this.mHighScoresScreenTexture);
    }


    /**
     * Dispose of the texture.
     */
    public void disposeTextures() {
        this.mHighScoresScreenTexture.dispose();
        this.mHighScoresScreenTexture = null;
    }


    /**
     * Resize this high scores screen and its relative components.
     *
     * @param world the world dimensions.
     */
    public void resize(Rectangle world) {
        // Updating the absolute dimensions and position.
        this.mHighScoresScreen.setWidth(world.height);
        this.mHighScoresScreen.setHeight(world.height);
        // Square of side world.height, centred. For 1280x720: x = 280, y = 0.
        this.mHighScoresScreen.x = (world.width / 2f) - (this.mHighScoresScreen.width / 2f);
        this.mHighScoresScreen.y = (world.height / 2f) - (this.mHighScoresScreen.height / 2f);

        // Updating the absolute position of the back button (its bottom-left corner from its center).
        this.mBackButton.setX(mHighScoresScreen.x + ((BACK_BUTTON_CENTER_X - BACK_BUTTON_WIDTH / 2f) * mHighScoresScreen.width));
        this.mBackButton.setY(mHighScoresScreen.y + ((BACK_BUTTON_CENTER_Y - BACK_BUTTON_HEIGHT / 2f) * mHighScoresScreen.height));

        // Updating the sprite's width and height.
        this.mHighScoresScreenSprite.setSize(this.mHighScoresScreen.width, this.mHighScoresScreen.height);

        // Updating the absolute dimensions of the back button.
        this.mBackButton.setWidth(BACK_BUTTON_WIDTH * this.mHighScoresScreen.width);
        this.mBackButton.setHeight(BACK_BUTTON_HEIGHT * this.mHighScoresScreen.height);

        // Updating the font scale.
        this.mTextScale = TEXT_SCALE * this.mHighScoresScreen.height;
    }


    /**
     * Draw the background screen and the high scores text.
     *
     * @param batch the sprite batch.
     * @param font the font.
     * @param world the world dimensions.
     */
    public void draw(SpriteBatch batch, BitmapFont font, Rectangle world) {
        // Set the sprite position and draw it.
        this.mHighScoresScreenSprite.setPosition(world.x + this.mHighScoresScreen.x, world.y + this.mHighScoresScreen.y);
        this.mHighScoresScreenSprite.draw(batch);

        // Set the scale of this font.
        font.getData().setScale(this.mTextScale);

        // Draw the texts and loop through all the rows of high scores.
        float currentRowCenterY = ROW_START_CENTER_Y * this.mHighScoresScreen.height;
        // Ranks are 1-based. A max rank of 0 or below draws no rows.
        int maxRank = this.mHighScoresDb.getMaxRank();
        for (int rank=1; rank<maxRank+1; rank++) {
            String rankString = rank + ".";
            String name = this.mHighScoresDb.getName(rank);
            String score = iOSUtils.formatNumber(this.mHighScoresDb.getHighScore(rank));

            // Printing the rank, name, and score.
            float capHeight = font.getCapHeight();
            // The rank is right-aligned at 0.05 of the width and the score at the right edge, so
            // both widths are subtracted. The name is left-aligned at 0.10.
            float rankTextWidth = new GlyphLayout(font, rankString).width;
            float scoreTextWidth = new GlyphLayout(font, score).width;

            font.draw(batch, rankString, world.x + this.mHighScoresScreen.x + (RANK_RIGHT_X * this.mHighScoresScreen.width) - rankTextWidth, world.y + this.mHighScoresScreen.y + currentRowCenterY + (capHeight / 2f));
            font.draw(batch, name, world.x + this.mHighScoresScreen.x + (NAME_LEFT_X * this.mHighScoresScreen.width), world.y + this.mHighScoresScreen.y + currentRowCenterY + (capHeight / 2f));
            font.draw(batch, score, world.x + this.mHighScoresScreen.x + (SCORE_RIGHT_X * this.mHighScoresScreen.width) - scoreTextWidth, world.y + this.mHighScoresScreen.y + currentRowCenterY + (capHeight / 2f));

            // Update the vertical center of the current row for the next iteration.
            currentRowCenterY -= ROW_DELTA_Y * this.mHighScoresScreen.height;
        }
    }


    /**
     * Check if the back button is pressed.
     *
     * @param touches the list of touch events.
     * @return whether the back button is pressed.
     */
    public boolean isBackButtonPressed(List<TouchEvent> touches) {
        return ButtonUtils.isButtonPressed(touches, this.mBackButton, this.mSoundEnabled);
    }


    /**
     * Enable or disable the sound for the back button.
     *
     * @param enableSound whether to enable the button sound.
     */
    public void enableSound(boolean enableSound) {
        this.mSoundEnabled = enableSound;
    }
}
