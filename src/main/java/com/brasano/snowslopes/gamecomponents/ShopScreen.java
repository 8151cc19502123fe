package com.brasano.snowslopes.gamecomponents;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Rectangle;
import com.brasano.snowslopes.gameengine.GameConstants;
import com.brasano.snowslopes.gameengine.GameState;
import com.brasano.snowslopes.globalresources.GlobalPools;
import com.brasano.snowslopes.inputhandler.TouchEvent;
import com.brasano.snowslopes.utils.ButtonUtils;
import com.brasano.snowslopes.utils.iOSUtils;

import java.util.List;

public class ShopScreen {

    // these are percentage x and y coordinates for the rows and columns of color boxes (relative to the shop screen's bottom
    // left corner)
    private static final float[] COLUMNS_CENTER_X = new float[]{ 0.111f, 0.372f, 0.629f, 0.889f };

    private static final float COLOR_BOX_ROW1_CENTER_Y = 0.745f;
    private static final float COLOR_BOX_ROW2_CENTER_Y = 0.536f;
    private static final float COLOR_BOX_WIDTH = 0.195f;
    private static final float COLOR_BOX_HEIGHT = 0.168f;

    // this is the percent x and y (relative to the shop screen's bottom left corner) of the back button
    private static final float BACK_BUTTON_CENTER_X = 0.5f;
    private static final float BACK_BUTTON_CENTER_Y = 0.113f;
    private static final float BACK_BUTTON_WIDTH = 0.43f;
    private static final float BACK_BUTTON_HEIGHT = 0.098f;


    // this is the percent width and height for the color selector based on the size of the shop screen
    private static final float COLOR_SELECTOR_WIDTH = 0.25f;
    private static final float COLOR_SELECTOR_HEIGHT = 0.25f;

    // this is the center x and y coordinate (relative to the shop screen's bottom left corner) of the coin
    private static final float COIN_CENTER_X = 0.150f;
    private static final float COIN_CENTER_Y = 0.300f;
    private static final float COIN_WIDTH = 0.070f;
    private static final float COIN_HEIGHT = 0.070f;

    // these are for the states that a background color can be in
    private static final String ITEM_STATUS_OWNED = "Owned";
    private static final String ITEM_STATUS_IN_USE = "In use";

    // this is the text scale for the item status text
    private static final float ITEM_STATUS_TEXT_SCALE = 0.0012f;
    // this is the percent x and y coordinates (relative to the shop screen's bottom left corner) where the status text
    // for the color item starts
    private static final float ITEM_STATUS_TEXT_LEFT_X = 0.200f;
    private static final float ITEM_STATUS_TEXT_CENTER_Y = 0.310f;

    // this is the x and y coordinate of the centers of the action button with percentages relative to the shop screen's
    // bottom left corner (the action button toggle between a buy button and a use button)
    private static final float ACTION_BUTTON_CENTER_X = 0.750f;
    private static final float ACTION_BUTTON_CENTER_Y = 0.300f;
    private static final float ACTION_BUTTON_WIDTH = 0.300f;
    private static final float ACTION_BUTTON_HEIGHT = 0.100f;

    private float mItemStatusTextScale;

    private boolean mSoundEnabled;

    private Rectangle mShopScreen;
    private Rectangle[] mColorBoxes;
    private Rectangle mBackButton;
    private Rectangle mActionButton;

    private Rectangle mActionButtonSpriteBox;
    private Rectangle mCoinSpriteBox;

    private Sprite mShopScreenSprite;
    private Sprite mColorSelectorSprite;
    private Sprite mBuyButtonSprite;
    private Sprite mUseButtonSprite;
    private Sprite mCoinSprite;

    private Texture mShopScreenTexture;
    private Texture mColorSelectorTexture;
    private Texture mBuyButtonTexture;
    private Texture mUseButtonTexture;
    private Texture mCoinTexture;

    // holds the current color index that is selected
    private int mCurrentColorSelected;

    // holds the current price of the currently selected item
    private String mCurrentItemPrice;

    // holds the ItemStatus of current selected item
    private ItemStatus mCurrentItemStatus;


    // this are the available states for the item to be in
    private enum ItemStatus {
        OWNED,
        NOT_OWNED,
        IN_USE
    }

    /**
     * Creates a new ShopScreen object
     * @param canvasRect The game canvas
     * @param enableSound The sound setting at creation
     * @param currentColorSelected The color selected from the settings
     */
    public ShopScreen(Rectangle canvasRect, boolean enableSound, int currentColorSelected) {
        mSoundEnabled = enableSound;
        mCurrentColorSelected = currentColorSelected;
        // This assumes the index passed in is the color currently in use. It must be 0 to 7 so it
        // can index both mColorBoxes and BACKGROUND_COLOR_PRICES.
        mCurrentItemStatus = ItemStatus.IN_USE;
        mCurrentItemPrice = iOSUtils.formatNumber(GameConstants.BACKGROUND_COLOR_PRICES[currentColorSelected]);

        mShopScreen = GlobalPools.rectanglePool.obtain();

        // creates the touch areas of all the color boxes (2 rows of 4 boxes)
        mColorBoxes = new Rectangle[GameConstants.BACKGROUND_COLORS.length];

        for (int i = 0; i < mColorBoxes.length; ++i) {
            mColorBoxes[i] = GlobalPools.rectanglePool.obtain();
        }

        mBackButton = GlobalPools.rectanglePool.obtain();
        mActionButton = GlobalPools.rectanglePool.obtain();

        mActionButtonSpriteBox = GlobalPools.rectanglePool.obtain();
        mCoinSpriteBox = GlobalPools.rectanglePool.obtain();

        mShopScreenSprite = new Sprite();
        mColorSelectorSprite = new Sprite();
        mBuyButtonSprite = new Sprite();
        mUseButtonSprite = new Sprite();
        mCoinSprite = new Sprite();

        // setup all the items for the screen with correct sizes or alignments
        resize(canvasRect);
    }

    /**
     * Resizes all the items within the screen
     * @param canvasRect The game canvas
     */
    public void resize(Rectangle canvasRect) {
        // the shop screen is a square sized to the canvas height and centered on the canvas
        mShopScreen.setWidth(canvasRect.height);
        mShopScreen.setHeight(canvasRect.height);

        // For example, a 1280x720 canvas gives a 720x720 shop at x = 280, y = 0. These rectangles
        // are relative to the canvas, and draw adds the scaled canvas offset.
        mShopScreen.x = canvasRect.width / 2.0f - mShopScreen.width / 2.0f;
        mShopScreen.y = canvasRect.height / 2.0f - mShopScreen.height / 2.0f;

        for (int i = 0; i < mColorBoxes.length; ++i) {
            mColorBoxes[i] = GlobalPools.rectanglePool.obtain();
            mColorBoxes[i].setHeight(COLOR_BOX_HEIGHT * mShopScreen.getHeight());
            mColorBoxes[i].setWidth(COLOR_BOX_WIDTH * mShopScreen.getWidth());

            float x_percent;
            float y_percent;

            // Index i maps to column i % 4 and to row 1 when i < 4. For example, i = 5 gives
            // column x 0.372 and row 2 y 0.536, so the box's left edge is at shop.x + width *
            // (0.372 - 0.0975).
            x_percent = COLUMNS_CENTER_X[i % COLUMNS_CENTER_X.length];
            y_percent = i < COLUMNS_CENTER_X.length ? COLOR_BOX_ROW1_CENTER_Y : COLOR_BOX_ROW2_CENTER_Y;

            // The percentages are centers, so half the box size is subtracted to get the
            // bottom-left corner that Rectangle expects.
            mColorBoxes[i].setX(mShopScreen.x + mShopScreen.width * (x_percent - COLOR_BOX_WIDTH / 2.0f));
            mColorBoxes[i].setY(mShopScreen.y + mShopScreen.height * (y_percent - COLOR_BOX_HEIGHT / 2.0f));
        }

        mBackButton.setX(mShopScreen.x + mShopScreen.width * (BACK_BUTTON_CENTER_X - BACK_BUTTON_WIDTH / 2.0f));
        mBackButton.setY(mShopScreen.y + mShopScreen.height * (BACK_BUTTON_CENTER_Y - BACK_BUTTON_HEIGHT / 2.0f));
        mBackButton.setWidth(mShopScreen.width * BACK_BUTTON_WIDTH);
        mBackButton.setHeight(mShopScreen.height * BACK_BUTTON_HEIGHT);

        mActionButton.setX(mShopScreen.x + mShopScreen.width * (ACTION_BUTTON_CENTER_X - ACTION_BUTTON_WIDTH / 2.0f));
        mActionButton.setY(mShopScreen.y + mShopScreen.height * (ACTION_BUTTON_CENTER_Y - ACTION_BUTTON_HEIGHT / 2.0f));
        mActionButton.setWidth(mShopScreen.width * ACTION_BUTTON_WIDTH);
        mActionButton.setHeight(mShopScreen.height * ACTION_BUTTON_HEIGHT);

        mActionButtonSpriteBox.setX(mShopScreen.x + mShopScreen.width * (ACTION_BUTTON_CENTER_X - ACTION_BUTTON_WIDTH / 2.0f));
        // The sprite box shares the touch box's left edge, but its y offset and its height are
        // taken from ACTION_BUTTON_WIDTH, not ACTION_BUTTON_HEIGHT, so the buy and use art does
        // not match mActionButton's area.
        mActionButtonSpriteBox.setY(mShopScreen.y + mShopScreen.height * (ACTION_BUTTON_CENTER_Y - ACTION_BUTTON_WIDTH / 2.0f));
        mActionButtonSpriteBox.setWidth(mShopScreen.width * ACTION_BUTTON_WIDTH);
        mActionButtonSpriteBox.setHeight(mShopScreen.height * ACTION_BUTTON_WIDTH);

        mCoinSpriteBox.setX(mShopScreen.x + mShopScreen.width * (COIN_CENTER_X - COIN_WIDTH / 2.0f));
        mCoinSpriteBox.setY(mShopScreen.y + mShopScreen.height * (COIN_CENTER_Y - COIN_HEIGHT / 2.0f));
        mCoinSpriteBox.setWidth(mShopScreen.width * COIN_WIDTH);
        mCoinSpriteBox.setHeight(mShopScreen.height * COIN_HEIGHT);

        mShopScreenSprite.setSize(mShopScreen.width, mShopScreen.height);
        mColorSelectorSprite.setSize(mShopScreen.width * COLOR_SELECTOR_WIDTH, mShopScreen.height * COLOR_SELECTOR_HEIGHT);
        mBuyButtonSprite.setSize(mActionButtonSpriteBox.width, mActionButtonSpriteBox.height);
        mUseButtonSprite.setSize(mActionButtonSpriteBox.width, mActionButtonSpriteBox.height);
        // The text scale follows the canvas height, not the shop square, although the two are
        // equal because the shop is sized to that height.
        mItemStatusTextScale = ITEM_STATUS_TEXT_SCALE * canvasRect.height;

        mCoinSprite.setSize(mCoinSpriteBox.width, mCoinSpriteBox.height);
    }

    /**
     * This will load all the textures the screen will use
     */
    public void loadTextures() {
        // Passing true builds mipmaps, which the MipMapLinearLinear minifying filter needs.
        mShopScreenTexture = new Texture(Gdx.files.internal("shop_screen_512_512.png"), true);
        mShopScreenTexture.setFilter(Texture.TextureFilter.MipMapLinearLinear, Texture.TextureFilter.Linear);
        mShopScreenSprite.setRegion(mShopScreenTexture);

        mColorSelectorTexture = new Texture(Gdx.files.internal("color_selector_128_128.png"), true);
        mColorSelectorTexture.setFilter(Texture.TextureFilter.MipMapLinearLinear, Texture.TextureFilter.Linear);
        mColorSelectorSprite.setRegion(mColorSelectorTexture);

        mBuyButtonTexture = new Texture(Gdx.files.internal("buy_button_256_256.png"), true);
        mBuyButtonTexture.setFilter(Texture.TextureFilter.MipMapLinearLinear, Texture.TextureFilter.Linear);
        mBuyButtonSprite.setRegion(mBuyButtonTexture);

        mUseButtonTexture = new Texture(Gdx.files.internal("use_button_256_256.png"), true);
        mUseButtonTexture.setFilter(Texture.TextureFilter.MipMapLinearLinear, Texture.TextureFilter.Linear);
        mUseButtonSprite.setRegion(mUseButtonTexture);

        mCoinTexture = new Texture(Gdx.files.internal("coin_128_128.png"), true);
        mCoinTexture.setFilter(Texture.TextureFilter.MipMapLinearLinear, Texture.TextureFilter.Linear);
        mCoinSprite.setRegion(mCoinTexture);
    }

    /**
     * This will free all the memory that the textures took
     */
    public void disposeTextures() {
        // Call this only after loadTextures and only once per load; every field is set to null
        // afterwards, so a second call without reloading would hit a null.
        mShopScreenTexture.dispose();
        mShopScreenTexture = null;

        mColorSelectorTexture.dispose();
        mColorSelectorTexture = null;

        mBuyButtonTexture.dispose();
        mBuyButtonTexture = null;

        mUseButtonTexture.dispose();
        mUseButtonTexture = null;

        mCoinTexture.dispose();
        mCoinTexture = null;
    }

    /**
     * This will draw the screen using a spritebatch
     * @param spriteBatch The spritebatch to draw items to
     * @param font The font to draw text with
     * @param scaledCanvasRect The game canvas at its scaled size
     */
    public void draw(SpriteBatch spriteBatch, BitmapFont font, Rectangle scaledCanvasRect) {
        mShopScreenSprite.setPosition(scaledCanvasRect.x + mShopScreen.x, scaledCanvasRect.y + mShopScreen.y);
        // The shop background is drawn first so the selector, buttons and text appear on top of
        // it.
        mShopScreenSprite.draw(spriteBatch);

        // This uses the same column and row mapping as resize, so the selector is centered on the
        // selected box's center.
        float x_percent = COLUMNS_CENTER_X[mCurrentColorSelected % COLUMNS_CENTER_X.length];
        float y_percent = mCurrentColorSelected < COLUMNS_CENTER_X.length ?
                COLOR_BOX_ROW1_CENTER_Y : COLOR_BOX_ROW2_CENTER_Y;

        mColorSelectorSprite.setPosition(scaledCanvasRect.x + mShopScreen.x + mShopScreen.getWidth() * x_percent - mColorSelectorSprite.getWidth()/2.0f,
                scaledCanvasRect.y + mShopScreen.y + mShopScreen.getHeight() * y_percent - mColorSelectorSprite.getHeight()/2.0f);
        mColorSelectorSprite.draw(spriteBatch);

        String itemStatusString;

        // NOT_OWNED shows the buy button, the coin and the price. The other states show the use
        // button and the status word.
        if (mCurrentItemStatus == ItemStatus.NOT_OWNED) {
            mBuyButtonSprite.setPosition(scaledCanvasRect.x + mActionButtonSpriteBox.x, scaledCanvasRect.y + mActionButtonSpriteBox.y);
            mBuyButtonSprite.draw(spriteBatch);

            mCoinSprite.setPosition(scaledCanvasRect.x + mCoinSpriteBox.x, scaledCanvasRect.y + mCoinSpriteBox.y);
            mCoinSprite.draw(spriteBatch);

            itemStatusString = mCurrentItemPrice;
        }
        else {
            mUseButtonSprite.setPosition(scaledCanvasRect.x + mActionButtonSpriteBox.x, scaledCanvasRect.y + mActionButtonSpriteBox.y);
            mUseButtonSprite.draw(spriteBatch);

            itemStatusString = mCurrentItemStatus == ItemStatus.IN_USE ? ITEM_STATUS_IN_USE : ITEM_STATUS_OWNED;
        }

        // setScale changes the shared font, so anyone else drawing with it after this call gets
        // the scaled size. For example, a 720-pixel-high canvas gives 0.864.
        font.getData().setScale(mItemStatusTextScale);
        font.draw(spriteBatch,
                itemStatusString,
                scaledCanvasRect.x + mShopScreen.x + mShopScreen.width * ITEM_STATUS_TEXT_LEFT_X,
                scaledCanvasRect.y + mShopScreen.y + mShopScreen.height * ITEM_STATUS_TEXT_CENTER_Y + font.getCapHeight()/2.0f);
    }

    /**
     * This will update the screen and check if the user selected a different color to use
     * @param touch Touch events the update method can check
     * @param gameState The state of the game to change the background color
     * @return true if the back button was pressed
     */
    public boolean update(List<TouchEvent> touch, GameState gameState) {
        int selectedColorIndex = mCurrentColorSelected;
        boolean result = true;

        // this will check if the user selected one of the colors
        for (int i = 0; i < mColorBoxes.length; ++i) {
            boolean isPressed = ButtonUtils.isButtonPressed(touch, mColorBoxes[i], mSoundEnabled);
            if (isPressed) {
                selectedColorIndex = i;
            }
        }

        // this will update the screen and game state to have a new color selected
        if (mCurrentColorSelected != selectedColorIndex) {
            mCurrentColorSelected = selectedColorIndex;
            // The background changes as a preview even for a color not owned; the back button
            // restores the saved color.
            gameState.backgroundColor = mCurrentColorSelected;

            // this will determine the item status based on purchase and what is currently being used
            if (gameState.shopDb.isBgColorPurchased(mCurrentColorSelected)) {
                if (gameState.settingsDb.getBgColor() == mCurrentColorSelected)
                    mCurrentItemStatus = ItemStatus.IN_USE;
                else
                    mCurrentItemStatus = ItemStatus.OWNED;
            }
            else {
                mCurrentItemStatus = ItemStatus.NOT_OWNED;
            }

            // this will update the item prices
            mCurrentItemPrice = iOSUtils.formatNumber(GameConstants.BACKGROUND_COLOR_PRICES[mCurrentColorSelected]);
        }

        // this will handle the user's action buttons
        boolean isActionButtonPressed = ButtonUtils.isButtonPressed(touch, mActionButton, mSoundEnabled);
        if (isActionButtonPressed) {
            // Pressing the button while the item is IN_USE has no effect; only OWNED and NOT_OWNED
            // items react.
            if (mCurrentItemStatus == ItemStatus.OWNED) {
                mCurrentItemStatus = ItemStatus.IN_USE;
                gameState.settingsDb.setBgColor(mCurrentColorSelected);
            }
            else if (mCurrentItemStatus == ItemStatus.NOT_OWNED) {
                int backgroundPrice = GameConstants.BACKGROUND_COLOR_PRICES[mCurrentColorSelected];
                int coinBalance = gameState.settingsDb.getCoinBalance();
                // When the balance is short, nothing changes and the status stays NOT_OWNED. For
                // example, a balance of 40 against a price of 50 is ignored.
                if (coinBalance >= backgroundPrice) {
                    // The purchase is recorded before the balance is lowered, and the new color is
                    // then saved as in use, so one press both buys and applies it.
                    gameState.shopDb.setBgColorPurchased(mCurrentColorSelected, true);
                    gameState.settingsDb.setCoinBalance(coinBalance - backgroundPrice);
                    mCurrentItemStatus = ItemStatus.IN_USE;
                    gameState.settingsDb.setBgColor(mCurrentColorSelected);
                }
            }
        }

        boolean isBackButtonPressed = ButtonUtils.isButtonPressed(touch, mBackButton, mSoundEnabled);
        if (isBackButtonPressed) {
            // Both the preview color and the selection go back to the saved color, so leaving
            // discards any color that was only previewed.
            gameState.backgroundColor = gameState.settingsDb.getBgColor();
            mCurrentColorSelected = gameState.settingsDb.getBgColor();
            // the selection goes back to the color in use, so its status and price must follow
            mCurrentItemStatus = ItemStatus.IN_USE;
            mCurrentItemPrice = iOSUtils.formatNumber(GameConstants.BACKGROUND_COLOR_PRICES[mCurrentColorSelected]);
        }
        else {
            // The method returns true only on a back press; color and action presses in the same
            // frame are still applied.
            result = false;
        }

        return result;
    }

    /**
     * This will enable or disables the sound within the screen
     * @param enableSound The new sound setting
     */
    public void enableSound(boolean enableSound) {
        mSoundEnabled = enableSound;
    }

}
