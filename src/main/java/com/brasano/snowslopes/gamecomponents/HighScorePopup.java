package com.brasano.snowslopes.gamecomponents;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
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
 * Shows the player's name, rank and score after a high score. The name can be edited through the
 * platform text input dialog and is trimmed to fit when drawn.
 */
public class HighScorePopup {

    /** The relative width and height dimensions of this popup with respect to the screen height. */
    private static final float HIGH_SCORE_POPUP_SIZE = 0.8f;
    /** The relative center x position of the score text with respect to the popup dimensions. */
    private static final float SCORE_CENTER_X = 0.66f;
    /** The relative center y position of the score text with respect to the popup dimensions. */
    private static final float SCORE_CENTER_Y = 0.52f;
    /** The relative center x position of the rank text with respect to the popup dimensions. */
    private static final float RANK_CENTER_X = 0.66f;
    /** The relative center y position of the rank text with respect to the popup dimensions. */
    private static final float RANK_CENTER_Y = 0.7f;
    /** The relative center x position of the name text with respect to the popup dimensions. */
    private static final float NAME_CENTER_X = 0.66f;
    /** The relative center y position of the name text with respect to the popup dimensions. */
    private static final float NAME_CENTER_Y = 0.62f;
    /** The size of all the texts with respect to the pop-up's height. */
    private static final float TEXT_SCALE = 0.001f;
    /** The relative center x position of the change name button with respect to the popup dimensions. */
    private static final float CHANGE_NAME_BUTTON_CENTER_X = 0.5f;
    /** The relative center y position of the change name button with respect to the popup dimensions. */
    private static final float CHANGE_NAME_BUTTON_CENTER_Y = 0.36f;
    /** The relative center x position of the continue button with respect to the popup dimensions. */
    private static final float CONTINUE_BUTTON_CENTER_X = 0.5f;
    /** The relative center y position of the continue button with respect to the popup dimensions. */
    private static final float CONTINUE_BUTTON_CENTER_Y = 0.14f;
    /** The relative (to this popup's dimensions) width and height of the Change Name and Continue buttons. */
    private static final float BUTTON_WIDTH = 0.67f, BUTTON_HEIGHT = 0.13f;
    /** The native alert dialog title. */
    private static final String DIALOG_TITLE = "Your name";
    /** The maximum relative width for the text boxes. */
    private static final float MAX_TEXT_WIDTH = 0.6f;
    /** An array of the texture filenames for every color. */
    private static final String[] COLORED_TEXTURES = {"high_score_popup_color0_512_512.png",
                                                      "high_score_popup_color1_512_512.png",
                                                      "high_score_popup_color2_512_512.png",
                                                      "high_score_popup_color3_512_512.png",
                                                      "high_score_popup_color4_512_512.png",
                                                      "high_score_popup_color5_512_512.png",
                                                      "high_score_popup_color6_512_512.png",
                                                      "high_score_popup_color7_512_512.png"};

    /** The texture of this popup. */
    private Texture mHighScorePopupTexture;
    /** The sprite of this popup. */
    private Sprite mHighScorePopupSprite;
    /** The absolute center x position of the score text. */
    private float mScoreCenterX;
    /** The absolute center y position of the score text. */
    private float mScoreCenterY;
    /** The absolute center x position of the rank text. */
    private float mRankCenterX;
    /** The absolute center y position of the rank text. */
    private float mRankCenterY;
    /** The absolute center x position of the name text. */
    private float mNameCenterX;
    /** The absolute center y position of the namer text. */
    private float mNameCenterY;
    /** The absolute scale of all the texts. */
    private float mTextScale;
    /** The rectangle of the popup. */
    private Rectangle mHighScorePopup;
    /** The rectangle of the change name button. */
    private Rectangle mChangeNameButton;
    /** The rectangle of the continue button. */
    private Rectangle mContinueButton;
    /** The player's score. */
    private int mScore;
    /** The player's rank. */
    private int mRank;
    /** The player's name. */
    private String mName;
    /** Whether the sounds are enabled. */
    private boolean mSoundEnabled;


    /**
     * Create a HighScorePopup object with the supplied dimensions and level data.
     *
     * @param world the world dimensions.
     * @param name the recent player's name.
     * @param enableSound whether the change name and continue buttons will produce sound upon click.
     */
    public HighScorePopup(Rectangle world, String name, boolean enableSound) {
        this.mHighScorePopupSprite = new Sprite();
        this.mSoundEnabled = enableSound;
        this.mHighScorePopup = new Rectangle();
        this.mChangeNameButton = new Rectangle();
        this.mContinueButton = new Rectangle();
        // The name may be shortened permanently by draw() to fit its width.
        this.mName = name;
        this.resize(world);
    }


    /**
     * Load the textures of the pop-up from the image files.
     *
     * @param colorIndex the index of the current world color.
     */
    public void loadTextures(int colorIndex) {
        // colorIndex must be 0..7. Mipmaps are generated for the MipMapLinearLinear filter.
        // Dispose any earlier texture first.
        this.mHighScorePopupTexture = new Texture(Gdx.files.internal(COLORED_TEXTURES[colorIndex]), true);
        this.mHighScorePopupTexture.setFilter(Texture.TextureFilter.MipMapLinearLinear, Texture.TextureFilter.Linear);
        this.mHighScorePopupSprite.setRegion(this.mHighScorePopupTexture);
    }


    /**
     * Throws NullPointerException if no texture is loaded or it was already disposed.
     */
    public void disposeTextures() {
        this.mHighScorePopupTexture.dispose();
        this.mHighScorePopupTexture = null;
    }


    /**
     * Resize the popup and its relative components.
     *
     * @param world the world dimensions.
     */
    public void resize(Rectangle world) {
        // Updating the absolute dimensions and position.
        this.mHighScorePopup.width = HIGH_SCORE_POPUP_SIZE * world.height;
        // Square from the world height; for 1280x720 the side is 576, at x = 352 and y = 72.
        this.mHighScorePopup.height = HIGH_SCORE_POPUP_SIZE * world.height;

        this.mHighScorePopup.x = (world.width / 2f) - (this.mHighScorePopup.width / 2f);
        this.mHighScorePopup.y = (world.height / 2f) - (this.mHighScorePopup.height / 2f);

        // Updating the absolute dimensions and position of the change name and continue buttons.
        this.mChangeNameButton.width = BUTTON_WIDTH * this.mHighScorePopup.width;
        this.mChangeNameButton.height = BUTTON_HEIGHT * this.mHighScorePopup.height;
        // Centre converted to the bottom-left corner: 352 + 288 - 192.96 = 447.04 for a 576 popup.
        this.mChangeNameButton.x = this.mHighScorePopup.x + (CHANGE_NAME_BUTTON_CENTER_X * this.mHighScorePopup.width) - (this.mChangeNameButton.width / 2f);
        this.mChangeNameButton.y = this.mHighScorePopup.y + (CHANGE_NAME_BUTTON_CENTER_Y * this.mHighScorePopup.height) - (this.mChangeNameButton.height / 2f);

        this.mContinueButton.width = BUTTON_WIDTH * this.mHighScorePopup.width;
        this.mContinueButton.height = BUTTON_HEIGHT * this.mHighScorePopup.height;
        this.mContinueButton.x = this.mHighScorePopup.x + (CONTINUE_BUTTON_CENTER_X * this.mHighScorePopup.width) - (this.mContinueButton.width / 2f);
        this.mContinueButton.y = this.mHighScorePopup.y + (CONTINUE_BUTTON_CENTER_Y * this.mHighScorePopup.height) - (this.mContinueButton.height / 2f);

        // Updating the sprite's width and height.
        this.mHighScorePopupSprite.setSize(this.mHighScorePopup.width, this.mHighScorePopup.height);

        // Updating the text scale and the absolute center position of all three texts.
        this.mTextScale = TEXT_SCALE * this.mHighScorePopup.height;

        // The text scale set above is 0.001 * 576 = 0.576 there. The name centre is 0.66 * 576 +
        // 352 = 732.16.
        this.mNameCenterX = (NAME_CENTER_X * this.mHighScorePopup.width) + this.mHighScorePopup.x;
        this.mNameCenterY = (NAME_CENTER_Y * this.mHighScorePopup.height) + this.mHighScorePopup.y;

        this.mScoreCenterX = (SCORE_CENTER_X * this.mHighScorePopup.width) + this.mHighScorePopup.x;
        this.mScoreCenterY = (SCORE_CENTER_Y * this.mHighScorePopup.height) + this.mHighScorePopup.y;

        this.mRankCenterX = (RANK_CENTER_X * this.mHighScorePopup.width) + this.mHighScorePopup.x;
        this.mRankCenterY = (RANK_CENTER_Y * this.mHighScorePopup.height) + this.mHighScorePopup.y;
    }


    /**
     * Argument order is rank, then score.
     */
    public void update(int rank, int score) {
        this.mRank = rank;
        this.mScore = score;
    }


    /**
     * Returns the trimmed name once draw() has run, or the text last entered in the dialog.
     */
    public String getName() {
        return this.mName;
    }


    /**
     * Draw the background popup, the name, the rank, and the score.
     *
     * @param batch the sprite batch.
     * @param font the font.
     * @param world the world dimensions.
     */
    public void draw(SpriteBatch batch, BitmapFont font, Rectangle world) {
        // Set the sprite position and draw it.
        this.mHighScorePopupSprite.setPosition(world.x + this.mHighScorePopup.x, world.y + this.mHighScorePopup.y);
        this.mHighScorePopupSprite.draw(batch);

        // Draw the name.
        font.getData().setScale(this.mTextScale);
        String name = this.mName;
        float nameTextWidth = new GlyphLayout(font, name).width;
        // Trimming is bounded by 0.6 of the popup width, 345.6 for a 576 popup. It changes mName
        // itself, so the cut persists, and a later larger resize does not restore it. An empty
        // string has zero width, so the loop ends.
        while(nameTextWidth > this.mHighScorePopup.width * MAX_TEXT_WIDTH) {
            // Remove the last character of the name and get its new text width.
            this.mName = this.mName.substring(0, this.mName.length()-1);
            name = this.mName;
            nameTextWidth = new GlyphLayout(font, name).width;
        }
        float capHeight = font.getCapHeight();
        // Centred horizontally on the name centre; half the cap height centres it vertically.
        font.draw(batch, name, world.x + this.mNameCenterX - (nameTextWidth / 2f), world.y + this.mNameCenterY + (capHeight / 2f));

        // Draw the score.
        String score = iOSUtils.formatNumber(this.mScore);
        float scoreTextWidth = new GlyphLayout(font, score).width;
        capHeight = font.getCapHeight();
        font.draw(batch, score,world.x + this.mScoreCenterX - (scoreTextWidth / 2f), world.y + this.mScoreCenterY + (capHeight / 2f));

        // Draw the rank.
        String rank = String.valueOf(this.mRank);
        float rankTextWidth = new GlyphLayout(font, rank).width;
        capHeight = font.getCapHeight();
        font.draw(batch, rank, world.x + this.mRankCenterX - (rankTextWidth / 2f), world.y + this.mRankCenterY + (capHeight / 2f));
    }


    /**
     * Open the name dialog if the change name button is pressed.
     *
     * @param touches the list of touch events.
     */
    public void handleChangeNameButton(List<TouchEvent> touches) {
        // getTextInput returns at once. The name changes only when the dialog later reports input,
        // and the current name prefills the field.
        if (ButtonUtils.isButtonPressed(touches, this.mChangeNameButton, this.mSoundEnabled))
            Gdx.input.getTextInput(new Input.TextInputListener() {
                @Override
                public void input(String text) {
                    // The entered text replaces the name without a length check; the next draw()
                    // trims it to width.
                    HighScorePopup.this.mName = text;
                }

                // Cancelling leaves the current name unchanged.
                @Override
                public void canceled() {
                }
            }, DIALOG_TITLE, this.mName, "");
    }


    /**
     * Check if the continue button is pressed.
     *
     * @param touches the list of touch events.
     * @return whether the continue button is pressed.
     */
    public boolean isContinueButtonPressed(List<TouchEvent> touches) {
        return ButtonUtils.isButtonPressed(touches, this.mContinueButton, this.mSoundEnabled);
    }


    /**
     * Enable or disable the sound for the change name and continue buttons.
     *
     * @param enableSound whether to enable the button sounds.
     */
    public void enableSound(boolean enableSound) {
        this.mSoundEnabled = enableSound;
    }
}
