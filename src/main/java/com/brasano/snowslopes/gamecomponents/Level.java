package com.brasano.snowslopes.gamecomponents;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Rectangle;

/**
 * Draws "Level N" in the bottom-left corner of the world.
 */
public class Level {

    /** The maintained level. */
    private String mText;
    /** The percentage of the width to use as horizontal padding. */
    private static final float X_PADDING = 0.01f;
    /** The percentage of the height to use as vertical padding. */
    private static final float Y_PADDING = 0.01f;
    /** The scale of this font's output. */
    private static final float SCALE = 0.011f;
    /** The absolute horizontal padding. */
    private float mXPadding;
    /** The absolute vertical padding. */
    private float mYPadding;


    /**
     * Create a Level object with the supplied world dimensions.
     *
     * @param world the world dimensions.
     */
    public Level(Rectangle world) {
        // Padding must be set before draw(); reset() sets the text to "Level 1".
        this.resize(world);
        this.reset();
    }


    /**
     * Resize the level and its relative components.
     *
     * @param world the world dimensions.
     */
    public void resize(Rectangle world) {
        // Horizontal padding scales with width and vertical with height; 1280x720 gives 12.8 and
        // 7.2.
        this.mXPadding = X_PADDING * world.width;
        this.mYPadding = Y_PADDING * world.height;
    }


    /**
     * Reset the level.
     */
    public void reset() {
        this.changeLevel(1);
    }


    /**
     * Change the level to {@code level}.
     *
     * @param level the level index.
     */
    public void changeLevel(int level) {
        // Any int is shown as given, including 0 or negatives.
        this.mText = "Level " + level;
    }


    /**
     * Draw this level text.
     *
     * @param batch the sprite batch.
     * @param font the font to draw with.
     * @param world the world dimensions.
     */
    public void draw(SpriteBatch batch, BitmapFont font, Rectangle world) {
        // The font is shared, so the scale is set on every draw. This scale is fixed and does not
        // follow the world size. Adding the cap height puts the tops of capitals one cap height
        // plus the padding above the bottom.
        font.getData().setScale(SCALE);
        // Drawing the text to the bottom-left corner
        font.draw(batch, this.mText, world.x + this.mXPadding, world.y + font.getCapHeight() + this.mYPadding);
    }
}
