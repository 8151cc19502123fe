/*
 * Keeps a pair of header lines near the top of the screen and one centered message, and shows each
 * for a fixed time after it is posted. displayHeaderMessages and displayCenterMessage store the
 * text and restart a countdown. update subtracts frame time from both countdowns, and draw renders
 * whatever still has time left, centered horizontally in the visible world rectangle. The font
 * comes from the caller, so after draw it stays at whichever scale draw set last.
 */
package com.brasano.snowslopes.gamecomponents;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Rectangle;

public class Messages {

    /**
     * Seconds a message stays visible; at about 0.0167 s per update that is roughly 150 frames.
     */
    private static final float MESSAGE_DISPLAY_TIME = 2.5f;
    /**
     * Distances in world units below the top edge of the visible area for the main and secondary
     * header lines.
     */
    private static final float HEADER_MESSAGE_TOP_Y = 0.1f;
    private static final float SECONDARY_HEADER_MESSAGE_TOP_Y = 1.1f;

    private static final float CENTER_TEXT_SCALE = 0.023f;
    private static final float HEADER_TEXT_SCALE = 0.012f;

    /**
     * Seconds left for each message group; update keeps them at zero or above, so any value above
     * zero means the group is showing.
     */
    private float mHeaderDisplayTimeLeft;
    private float mCenterDisplayTimeLeft;
    private String mHeaderMessage;
    private String mSecondaryHeaderMesssage;
    private String mCenterMessage;

    public Messages() {
        reset();
    }

    public void reset() {
        mHeaderDisplayTimeLeft = 0;
        mCenterDisplayTimeLeft = 0;
        mHeaderMessage = null;
        mSecondaryHeaderMesssage = null;
        mCenterMessage = null;
    }

    /**
     * Each line is centered by taking half its laid-out width off the viewport's middle x: with x
     * 0, width 20 and a text 4 wide, drawing starts at 8. The two header lines share one timer but
     * are drawn separately, so either may be null.
     */
    public void draw(final SpriteBatch spriteBatch, BitmapFont font, final Rectangle worldShownInViewport) {
        if(mHeaderDisplayTimeLeft > 0) {
            font.getData().setScale(HEADER_TEXT_SCALE);
            if(mHeaderMessage != null) {
                float textWidth = new GlyphLayout(font, mHeaderMessage).width;
                font.draw(spriteBatch, mHeaderMessage, worldShownInViewport.x + worldShownInViewport.width / 2 - textWidth / 2,
                        worldShownInViewport.y + worldShownInViewport.height - HEADER_MESSAGE_TOP_Y);
            }
            if(mSecondaryHeaderMesssage != null) {
                float textWidth = new GlyphLayout(font, mSecondaryHeaderMesssage).width;
                // The secondary line is tinted yellow and then set to white, so later text drawn
                // with this font comes out white, not in the color it had before.
                font.setColor(Color.YELLOW);
                font.draw(spriteBatch, mSecondaryHeaderMesssage, worldShownInViewport.x + worldShownInViewport.width / 2 - textWidth / 2,
                        worldShownInViewport.y + worldShownInViewport.height - SECONDARY_HEADER_MESSAGE_TOP_Y);
                font.setColor(Color.WHITE);
            }
        }

        if(mCenterDisplayTimeLeft > 0 && mCenterMessage != null) {
            font.getData().setScale(CENTER_TEXT_SCALE);

            float textWidth = new GlyphLayout(font, mCenterMessage).width;
            // Adding the cap height to the vertical middle raises the text by one letter height.
            float textHeight = font.getCapHeight();
            font.draw(spriteBatch, mCenterMessage, worldShownInViewport.x + worldShownInViewport.width / 2 - textWidth / 2,
                    worldShownInViewport.y + worldShownInViewport.height / 2 + textHeight);
        }
    }

    public void update(float deltaTime) {
        // Clamping at zero stops an expired timer from drifting further negative during long idle
        // stretches.
        mHeaderDisplayTimeLeft -= deltaTime;
        mHeaderDisplayTimeLeft = Math.max(mHeaderDisplayTimeLeft, 0);

        mCenterDisplayTimeLeft -= deltaTime;
        mCenterDisplayTimeLeft = Math.max(mCenterDisplayTimeLeft, 0);
    }

    /**
     * Replaces both header lines and restarts their timer even while an earlier pair is showing; a
     * null argument hides that line.
     */
    public void displayHeaderMessages(String message, String secondaryMessage) {
        mHeaderMessage = message;
        mSecondaryHeaderMesssage = secondaryMessage;
        mHeaderDisplayTimeLeft = MESSAGE_DISPLAY_TIME;
    }

    public void displayCenterMessage(String message) {
        mCenterMessage = message;
        mCenterDisplayTimeLeft = MESSAGE_DISPLAY_TIME;
    }
}
