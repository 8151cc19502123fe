/*
 * Keeps an integer coin count with a preformatted label and draws it as a coin icon followed by
 * the number in the world's top-left corner. Every change to the count goes through
 * setScoreAndUpdateText, so the label is formatted only when the count changes, not every frame.
 * Offsets and sizes are fixed world units that resize does not touch.
 */
package com.brasano.snowslopes.gamecomponents;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Rectangle;
import com.brasano.snowslopes.utils.iOSUtils;

public class CoinScore {
    private static final float TEXT_TOP_Y = 0.1f;
    /**
     * Text starts at 1.1, just right of the coin, which spans 0.1 to 0.9.
     */
    private static final float TEXT_LEFT_X = 1.1f;

    private static final float COIN_TOP_Y = 0.1f;
    private static final float COIN_LEFT_X = 0.1f;

    private static final  float COIN_SIZE = 0.8f;

    private static final float TEXT_SCALE = 0.011f;

    private Texture mCoinTexture;
    private Sprite mCoinSprite;
    private int mScore; 
    private String mScoreString;

    public CoinScore(Rectangle world) {
        mCoinTexture = new Texture(Gdx.files.internal("coin_128_128.png"), true);
        mCoinTexture.setFilter(Texture.TextureFilter.MipMapLinearLinear, Texture.TextureFilter.Linear);
        mCoinSprite = new Sprite(mCoinTexture);
        mCoinSprite.setSize(COIN_SIZE, COIN_SIZE);

        setScoreAndUpdateText(0);
    }

    public void increaseScore(int amount) {
        setScoreAndUpdateText(mScore + amount);
    }

    public void setScore(int score) {
        setScoreAndUpdateText(score);
    }

    public void draw(SpriteBatch spriteBatch, BitmapFont font, Rectangle world) { 
        // Set on every draw because the other components here set their own scale on the font they
        // are given.
        font.getData().setScale(TEXT_SCALE);
        font.draw(spriteBatch, mScoreString, world.x + TEXT_LEFT_X, world.y + world.height - TEXT_TOP_Y); 
        // The number is drawn in whatever colour the font had on entry, and white is restored
        // afterwards.
        font.setColor(Color.WHITE);

        // The coin's top sits 0.1 below the world top, so in a 9-high world at y 0 its bottom is
        // at 9 - 0.1 - 0.8 = 8.1.
        mCoinSprite.setPosition(world.x + COIN_LEFT_X, world.y + world.height - COIN_TOP_Y - COIN_SIZE);
        mCoinSprite.draw(spriteBatch);
    }

    public void reset() {
        setScoreAndUpdateText(0);
    }

    public int getScore() {
        return mScore;
    }

    private void setScoreAndUpdateText(int score) {
        mScore = score;
        mScoreString = iOSUtils.formatNumber(mScore); 
    }
}
