/*
 * Counts frames over one-second windows to produce a frames-per-second figure and keeps padding
 * scaled to the world size. update must run once per frame. draw returns at once while DISPLAY_FPS
 * is false.
 */
package com.brasano.snowslopes.gamecomponents;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Rectangle;

public class FPSDisplay {
    private static final boolean DISPLAY_FPS = false;

    private static final float SCALE = 0.015f;
    private static final float X_PADDING = 0.01f;
    private static final float Y_PADDING = 0.01f;

    private float mXPadding;
    private float mYPadding;

    private float mTimePassed;
    private int mFramesRendered;
    private int mFPS;

    public FPSDisplay(Rectangle world) {
        resize(world);
        mTimePassed = 0f;
        mFramesRendered = 0;
    }

    public void resize(Rectangle world) {
        // The padding is 1% of each world dimension, so a 16 by 9 world gives 0.16 and 0.09.
        mXPadding = world.width * X_PADDING;
        mYPadding = world.height * Y_PADDING;
    }

    public void update(float deltaTime) {
        mFramesRendered++;
        mTimePassed += deltaTime;
        // Subtracting a second keeps the overshoot, so 1.02 s carries 0.02 into the next window. A
        // single delta over two seconds leaves more than 1 behind, so the next update reports
        // again.
        if (mTimePassed > 1f)
        {
            mTimePassed -= 1f;
            mFPS = mFramesRendered;
            mFramesRendered = 0;
        }
    }

    public void draw(SpriteBatch spriteBatch, BitmapFont font, Rectangle world) {
        if (!DISPLAY_FPS)
            return;

        font.getData().setScale(SCALE);
    }
}
