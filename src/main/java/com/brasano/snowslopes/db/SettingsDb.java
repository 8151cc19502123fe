/*
 * Caches nine user settings read from the "SETTINGS" preferences, falling back to the defaults
 * below for any key not yet stored. Getters return the cached values; each setter updates its
 * field and then calls saveSettings, which writes all nine and flushes, so after any set the
 * stored values match the in-memory ones. Values are stored as given, with no range checks.
 */
package com.brasano.snowslopes.db;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;

/**
 * The settings db provides the model for user preferences of the application.
 * 
 */
public class SettingsDb {
	private static final String SETTING_PREF_NAME = "SETTINGS";

	// Keys to store preferences
	private static final String BG_COLOR_KEY = "BG_COLOR";
	/**
	 * These key strings are what stored data is found under; renaming one leaves the old value
	 * behind and the matching getter falls back to its default on the next launch.
	 */
	private static final String RECENT_NAME_USED_KEY = "RECENT_NAME";
	private static final String BGM_ENABLED_KEY = "BGM_ENABLED";
	private static final String SFX_ENABLED_KEY = "SFX_ENABLED";
	private static final String SHOW_HELP_KEY = "SHOW_HELP_KEY";
	
	private static final String COIN_BALANCE_KEY = "COIN_BALANCE_KEY";
	private static final String PROMPTED_REVIEW_KEY = "PROMPTED_REVIEW";
	private static final String RECEIVED_BONUS_COINS_KEY = "RECEIVED_BONUS_COINS";
	private static final String NUM_TIMES_PLAYED_KEY = "NUM_TIMES_PLAYED_KEY";
	
	// Default setting values.
	private static final boolean DEFAULT_BGM_ENABLED = true;
	private static final boolean DEFAULT_SFX_ENABLED = true;
	private static final String DEFAULT_RECENT_NAME_USED = "Sloper";
	/**
	 * The background colour is kept as an integer id; nothing in this class checks it against any
	 * colour table.
	 */
	private static final int DEFAULT_BG_COLOR = 0;
	private static final boolean DEFAULT_SHOW_HELP = true;
	
	/**
	 * With these defaults a fresh install has no coins, no plays counted, and neither the bonus
	 * coins nor the review prompt marked as done.
	 */
	private static final boolean DEFAULT_RECEIVED_BONUS_COINS = false;
	private static final int DEFAULT_COIN_BALANCE = 0;
	private static final int DEFAULT_NUM_TIMES_PLAYED = 0;
	private static final boolean DEFAULT_PROMPTED_REVIEW = false;
	
	// Settings for the game to read from
	private int mBgColor;
	private String mRecentNameUsed;
	private Preferences mSettingsPrefs;
	private boolean mBgmEnabled;
	private boolean mSfxEnabled;
	private boolean mShowHelp;
	private int mCoinBalance;
	private int mNumTimesPlayed;
	private boolean mReceivedBonusCoins;
	private boolean mPromptedReview;

	/**
	 * Each key is read once here; later writes to the same preferences by other code are not seen
	 * by this object's fields.
	 */
	public SettingsDb() {
		mSettingsPrefs = Gdx.app.getPreferences(SETTING_PREF_NAME);
		mBgColor = mSettingsPrefs.getInteger(BG_COLOR_KEY, DEFAULT_BG_COLOR);
		mRecentNameUsed = mSettingsPrefs.getString(RECENT_NAME_USED_KEY, DEFAULT_RECENT_NAME_USED);
		mBgmEnabled = mSettingsPrefs.getBoolean(BGM_ENABLED_KEY, DEFAULT_BGM_ENABLED);
		mSfxEnabled = mSettingsPrefs.getBoolean(SFX_ENABLED_KEY, DEFAULT_SFX_ENABLED);
		mShowHelp = mSettingsPrefs.getBoolean(SHOW_HELP_KEY, DEFAULT_SHOW_HELP);
		mCoinBalance = mSettingsPrefs.getInteger(COIN_BALANCE_KEY, DEFAULT_COIN_BALANCE);
		mNumTimesPlayed = mSettingsPrefs.getInteger(NUM_TIMES_PLAYED_KEY, DEFAULT_NUM_TIMES_PLAYED);
		mReceivedBonusCoins = mSettingsPrefs.getBoolean(RECEIVED_BONUS_COINS_KEY, DEFAULT_RECEIVED_BONUS_COINS);
		mPromptedReview = mSettingsPrefs.getBoolean(PROMPTED_REVIEW_KEY, DEFAULT_PROMPTED_REVIEW);
	}

	public int getBgColor() {
		return mBgColor;
	}
	
	public void setBgColor(int bgColor){
		mBgColor = bgColor;
		saveSettings();
	}
	
	public String getRecentNameUsed(){
		return mRecentNameUsed;
	}
	
	public void setRecentNameUsed(String recentNameUsed){
		mRecentNameUsed = recentNameUsed;
		saveSettings();
	}
	
	public boolean getBgmEnabled(){
		return mBgmEnabled;
	}
	
	public void setBgmEnabled(boolean bgmEnabled){
		mBgmEnabled = bgmEnabled;
		saveSettings();
	}

	public boolean getSfxEnabled(){
		return mSfxEnabled;
	}
	
	public void setSfxEnabled(boolean sfxEnabled){
		mSfxEnabled = sfxEnabled;
		saveSettings();
	}

	public boolean getShowHelp(){
		return mShowHelp;
	}
	
	public void setShowHelp(boolean showHelp){
		mShowHelp = showHelp;
		saveSettings();
	}

	public int getCoinBalance() {
		return mCoinBalance;
	}
	
	/**
	 * The balance is stored exactly as given, so callers do the adding or subtracting and any
	 * check against going negative.
	 */
	public void setCoinBalance(int coinBalance) {
		mCoinBalance = coinBalance;
		saveSettings();
	}
	
	public int getNumTimesPlayed() {
		return mNumTimesPlayed;
	}

	public void setNumTimesPlayed(int numTimesPlayed) {
		mNumTimesPlayed = numTimesPlayed;
		saveSettings();
	}
	
	public boolean getReceivedBonusCoins() {
		return mReceivedBonusCoins;
	}

	public void setReceivedBonusCoins(boolean recievedBonusCoins) {
		mReceivedBonusCoins = recievedBonusCoins;
		saveSettings();
	}
	
	public boolean getPromptedReview() {
		return mPromptedReview;
	}

	public void setPromptedReview(boolean promptedReview) {
		mPromptedReview = promptedReview;
		saveSettings();
	}

	/**
	 * Writes every field, not only the one that changed, then flushes to persist, so each setter
	 * call costs one full write.
	 */
	private void saveSettings(){
		mSettingsPrefs.putInteger(BG_COLOR_KEY, mBgColor);
		mSettingsPrefs.putString(RECENT_NAME_USED_KEY, mRecentNameUsed);
		mSettingsPrefs.putBoolean(BGM_ENABLED_KEY, mBgmEnabled);
		mSettingsPrefs.putBoolean(SFX_ENABLED_KEY, mSfxEnabled);
		mSettingsPrefs.putBoolean(SHOW_HELP_KEY, mShowHelp);
		mSettingsPrefs.putInteger(COIN_BALANCE_KEY, mCoinBalance);
		mSettingsPrefs.putInteger(NUM_TIMES_PLAYED_KEY, mNumTimesPlayed);
		mSettingsPrefs.putBoolean(RECEIVED_BONUS_COINS_KEY, mReceivedBonusCoins);
		mSettingsPrefs.putBoolean(PROMPTED_REVIEW_KEY, mPromptedReview);
		
		mSettingsPrefs.flush();
	}
}
