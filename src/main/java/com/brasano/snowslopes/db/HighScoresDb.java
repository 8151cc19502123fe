/*
 * Holds five ranked name/score pairs in parallel arrays, loaded from the "HIGHSCORES" preferences
 * when constructed and rewritten in full after each accepted insert. getScoreRank finds where a
 * score would land, and addHighScore uses that 1-based rank to shift lower entries down one slot
 * before saving.
 */
package com.brasano.snowslopes.db;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;

/**
 * The HighScoresDb provides the model for the current top five highscores and names.
 * 
 */
public class HighScoresDb {
	private String[] mNames;
	private int[] mScores;
	private Preferences mScorePrefs;
	private static final String SCORE_KEY_PREFIX = "SCORE_";
	private static final String NAME_KEY_PREFIX = "NAME_";

	private static final int MAX_NUM_HIGH_SCORES = 5;
	private static final String EMPTY_NAME = "(empty)";
	private static final String HIGHSCORE_PREF_NAME = "HIGHSCORES";

	public HighScoresDb() {
		mNames = new String[MAX_NUM_HIGH_SCORES];
		mScores = new int[MAX_NUM_HIGH_SCORES];
		mScorePrefs = Gdx.app.getPreferences(HIGHSCORE_PREF_NAME);

		// Missing keys read as "(empty)" with score 0, so a fresh install starts with five empty
		// rows.
		for (int i = 0; i < MAX_NUM_HIGH_SCORES; i++) {
			mNames[i] = mScorePrefs.getString(NAME_KEY_PREFIX + i, EMPTY_NAME);
			mScores[i] = mScorePrefs.getInteger(SCORE_KEY_PREFIX + i, 0);
		}
	}

	/**
	 * Scans from the best slot; a score must strictly beat an entry, so a tie ranks below it, and
	 * 0 or a score that beats nothing gives -1.
	 */
	public int getScoreRank(int compareScore) {
		if (compareScore == 0) {
			return -1;
		}

		for (int i = 0; i < MAX_NUM_HIGH_SCORES; i++) {
			if (compareScore > mScores[i]) {
				return i + 1;
			}
		}
		
		return -1;
	}

	public void addHighScore(String name, int newHighScore) {		
		int newHighScoreRank = getScoreRank(newHighScore);
		
		if (newHighScoreRank >= 0) {
			// Example: scores 50,40,30,20,10 and new score 35 give rank 3; slot 4 takes 20, slot 3
			// takes 30, the old 10 drops off, and slot 2 gets 35.
			for (int i = 4; i > newHighScoreRank - 1; i--) {
				mNames[i] = mNames[i-1];
				mScores[i] = mScores[i-1];
			}
			mNames[newHighScoreRank - 1] = name;
			mScores[newHighScoreRank - 1] = newHighScore;
			
			saveScores();
		}
	}
	
	private void saveScores(){
		for (int i = 0; i < MAX_NUM_HIGH_SCORES; i++) {
			mScorePrefs.putString(NAME_KEY_PREFIX + i, mNames[i]);
			mScorePrefs.putInteger(SCORE_KEY_PREFIX + i, mScores[i]);
		}
		mScorePrefs.flush();
	}

	public int getMaxRank(){
		return MAX_NUM_HIGH_SCORES;
	}
	
	public String getName(int rank){
		return mNames[rank - 1];
	}
	
	public int getHighScore(int rank){
		return mScores[rank - 1];
	}
}
