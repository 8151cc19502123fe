/*
 * Shows a square cool-down panel with a countdown, a start button that only registers once the
 * countdown has run out, and a purchase button that works at any time. start records the start
 * time and length and shows ads through the platform interface. update recomputes the time left
 * from the clock each frame, draw renders the panel and the remaining whole seconds, and finish
 * hides the banner. The constructor lays out at once, but loadTextures must still come before
 * draw.
 */
package com.brasano.snowslopes.gamecomponents;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.utils.TimeUtils;
import com.brasano.snowslopes.SnowSlopes;
import com.brasano.snowslopes.globalresources.GlobalPools;
import com.brasano.snowslopes.inputhandler.TouchEvent;
import com.brasano.snowslopes.utils.ButtonUtils;

import java.util.List;

public class CoolDownScreen {
    /**
     * Length of the countdown in seconds; start converts it to milliseconds.
     */
    private static final long COOL_DOWN_TIME = 5;

    private static final float BUTTON_WIDTH = 0.613f;
    private static final float BUTTON_HEIGHT = 0.09f;
    private static final float START_BUTTON_CENTER_X = 0.5f;
    private static final float START_BUTTON_CENTER_Y = 0.3f;
    private static final float PURCHASE_BUTTON_CENTER_X = 0.5f;
    private static final float PURCHASE_BUTTON_CENTER_Y = 0.148f;

    private static final float TEXT_CENTER_X = 0.5f;
    private static final float TEXT_CENTER_Y = 0.63f;
    private static final float TEXT_SCALE = 0.002f;

    private Texture mCoolDownScreenTexture;
    private Rectangle mCoolDownScreen = GlobalPools.rectanglePool.obtain();
    private Rectangle mStartButton = GlobalPools.rectanglePool.obtain();
    private Rectangle mPurchaseButton = GlobalPools.rectanglePool.obtain();
    private Sprite mCoolDownScreenSprite = new Sprite();
    private boolean mSoundEnabled;

    private long mCoolDownStartedMs;
    private long mCoolDownLengthMs;
    /**
     * Derived from the start time and the length instead of decremented by frame deltas, so uneven
     * frame times do not make it drift. It stays 0 until start is first called, so the start
     * button works before any countdown.
     */
    private long mCoolDownTimeLeftMs;
    private float mTextCenterX;
    private float mTextCenterY;
    private float mTextScale;

    public CoolDownScreen(Rectangle world, boolean soundEnabled) {
        mSoundEnabled = soundEnabled;
        resize(world);
    }

    public void loadTextures() {
        mCoolDownScreenTexture = new Texture(Gdx.files.internal("cool_down_screen_512_512.png"), true);
        mCoolDownScreenTexture.setFilter(Texture.TextureFilter.MipMapLinearLinear, Texture.TextureFilter.Linear);
        mCoolDownScreenSprite.setRegion(mCoolDownScreenTexture);
    }

    public void disposeTextures() {
        mCoolDownScreenTexture.dispose();
        mCoolDownScreenTexture = null;
    }

    public void resize(Rectangle world) {

        mCoolDownScreen.setWidth(world.height);
        mCoolDownScreen.setHeight(world.height);
        mCoolDownScreen.setX((world.width - mCoolDownScreen.width) / 2);
        mCoolDownScreen.setY(0);

        mStartButton.setWidth(mCoolDownScreen.width * BUTTON_WIDTH);
        mStartButton.setHeight(mCoolDownScreen.height * BUTTON_HEIGHT);
        mStartButton.setX(mCoolDownScreen.x + mCoolDownScreen.width * (START_BUTTON_CENTER_X - BUTTON_WIDTH / 2));
        mStartButton.setY(mCoolDownScreen.y + mCoolDownScreen.height * (START_BUTTON_CENTER_Y - BUTTON_HEIGHT / 2));

        mPurchaseButton.setWidth(mCoolDownScreen.width * BUTTON_WIDTH);
        mPurchaseButton.setHeight(mCoolDownScreen.height * BUTTON_HEIGHT);
        mPurchaseButton.setX(mCoolDownScreen.x + mCoolDownScreen.width * (PURCHASE_BUTTON_CENTER_X - BUTTON_WIDTH / 2));
        mPurchaseButton.setY(mCoolDownScreen.y + mCoolDownScreen.height * (PURCHASE_BUTTON_CENTER_Y - BUTTON_HEIGHT / 2));

        // Text scale follows world height, so a 9-high world gives 0.018.
        mTextScale = world.height * TEXT_SCALE;
        mTextCenterX = mCoolDownScreen.x + mCoolDownScreen.width * TEXT_CENTER_X;
        mTextCenterY = mCoolDownScreen.y + mCoolDownScreen.height * TEXT_CENTER_Y;

        mCoolDownScreenSprite.setSize(mCoolDownScreen.width, mCoolDownScreen.height);
    }

    public void start() {
        // Calling start again restarts the full five seconds.
        mCoolDownLengthMs = COOL_DOWN_TIME * 1000;
        mCoolDownStartedMs = TimeUtils.millis();
        mCoolDownTimeLeftMs = mCoolDownLengthMs;
        // Shown on each start and hidden again only in finish, so calls to the two should be
        // paired.
        SnowSlopes.platformInterface.showAdBanner();
        SnowSlopes.platformInterface.showIntersitialAd();
    }

    public void finish() {
        SnowSlopes.platformInterface.hideAdBanner();
    }

    public void update() {
        // The clamp stops at 0, after which the clock is no longer read. For example, 5000 ms
        // after start the value becomes 0.
        if (mCoolDownTimeLeftMs > 0)
            mCoolDownTimeLeftMs = Math.max(mCoolDownStartedMs + mCoolDownLengthMs - TimeUtils.millis(), 0);
    }

    public boolean isStartButtonPressed(List<TouchEvent> touchEvents) {
        boolean pressed = ButtonUtils.isButtonPressed(touchEvents, mStartButton, mSoundEnabled);
        // A tap on the button during the countdown returns false.
        return pressed && mCoolDownTimeLeftMs <= 0;
    }

    public boolean isPurchaseButtonPressed(List<TouchEvent> touchEvents) {
        return ButtonUtils.isButtonPressed(touchEvents, mPurchaseButton, mSoundEnabled);
    }

    public void draw(SpriteBatch spriteBatch, BitmapFont font, Rectangle world) {
        mCoolDownScreenSprite.setPosition(world.x + mCoolDownScreen.x, world.y + mCoolDownScreen.y);
        mCoolDownScreenSprite.draw(spriteBatch);

        // Rounds up so the display reads 0 only when fully done: 4200 ms shows 5, 1 ms shows 1.
        int timeSec = (int)Math.ceil(mCoolDownTimeLeftMs / 1000f);
        String timeStr = Integer.toString(timeSec);

        // Text
        font.getData().setScale(mTextScale);
        // Measured after setting the scale so that the width matches the drawn text.
        float textWidth = new GlyphLayout(font, timeStr).width;
        float textHeight = font.getCapHeight();
        // The text is red while counting, otherwise the font's incoming colour.
        if (mCoolDownTimeLeftMs > 0)
            font.setColor(Color.RED);
        // BitmapFont draws downward from y, so shifting up by half the cap height and left by half
        // the width centres the text.
        font.draw(spriteBatch, timeStr, world.x + mTextCenterX - textWidth / 2, world.y + mTextCenterY + textHeight / 2);
        font.setColor(Color.WHITE);
    }

    public void enableSound(boolean soundEnabled) {
        mSoundEnabled = soundEnabled;
    }
}
