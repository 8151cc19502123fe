/*
 * Tracks which background colours are unlocked, one boolean per entry in
 * GameConstants.BACKGROUND_COLORS, stored in the "SHOP" preferences. Each change is written and
 * flushed at once.
 */
package com.brasano.snowslopes.db;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.brasano.snowslopes.gameengine.GameConstants;

/**
 * The shop db provides the model for the in game shop.
 */
public class ShopDb {
	private static final String SHOP_PREF_NAME = "SHOP";
	private static final String BG_COLOR_KEY_PREFIX = "BG_COLOR";
	
	// Set default shop purchase values.
	private static final boolean[] DEFAULT_BG_COLOR_PURCHASED = { true, true, false, false, false, false, false, false };
	
	// Shop state.
	private Preferences mShopPrefs;
	private boolean[] mColorsPurchased;

	public ShopDb() {
		mShopPrefs = Gdx.app.getPreferences(SHOP_PREF_NAME);
		mColorsPurchased = new boolean[GameConstants.BACKGROUND_COLORS.length];
		
		for (int i = 0; i < mColorsPurchased.length; i++) {
			mColorsPurchased[i] = mShopPrefs.getBoolean(getColorKey(i), DEFAULT_BG_COLOR_PURCHASED[i]);
		}
	}

	public boolean isBgColorPurchased(int bgColorId){
		return mColorsPurchased[bgColorId];
	}
	
	public void setBgColorPurchased(int bgColorId, boolean bgColorPurchased){
		mColorsPurchased[bgColorId] = bgColorPurchased;
		mShopPrefs.putBoolean(getColorKey(bgColorId), bgColorPurchased);
		mShopPrefs.flush();
	}
	
	/**
	 * Id 3 gives key "BG_COLOR3"; it does not clash with the settings key of the same prefix,
	 * because the two live in separate preference files.
	 */
	private String getColorKey(int colorId){
		return BG_COLOR_KEY_PREFIX + colorId;
	}
}
