/*
 * Plays one full session, then builds a second engine on the same preferences folder, and checks
 * that everything chosen in the first session was stored. The first startEngine's databases are
 * dropped, so the asserts read only what was written to the preferences.
 */
package com.brasano.snowslopes;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.badlogic.gdx.math.Rectangle;
import com.brasano.snowslopes.gameengine.GameState.State;

import org.junit.jupiter.api.Test;

/** Scores, settings, coins and purchases survive a restart. */
class PersistenceTest extends GameTestSupport {

    @Test
    void scoresSettingsCoinsAndPurchasesSurviveARestart() {
        startEngine();
        tap(mGameState.startScreen, "mStartButton");
        tap(mGameState.helpScreen, "mOkayButton");
        // The table starts empty, so 3000 points make a high score at rank 1. At game over they
        // are added to the balance, and buying colour 2 for 2500 leaves 500.
        mGameState.coinScore.increaseScore(3000);
        endByTime();
        tap(mGameState.highScorePopup, "mContinueButton");
        tap(mGameState.gameOverPopup, "mQuitButton");
        tap(mGameState.startScreen, "mColorButton");
        tap(this.<Rectangle[]>field(mGameState.shopScreen, "mColorBoxes")[2]);
        tap(mGameState.shopScreen, "mActionButton");
        tap(mGameState.shopScreen, "mBackButton");
        tap(mGameState.startScreen, "mSoundButton");
        tap(mGameState.soundScreen, "mMusicToggleButton");
        tap(mGameState.soundScreen, "mBackButton");

        // A second startEngine builds new databases from the same folder, as a restart of the game
        // would.
        startEngine();
        assertEquals(State.START_SCREEN, mGameState.state);
        assertEquals(3000, mGameState.highScoresDb.getHighScore(1));
        // No name was entered in the dialog, so the score is stored under the default "Sloper".
        assertEquals("Sloper", mGameState.highScoresDb.getName(1));
        assertEquals(500, mGameState.settingsDb.getCoinBalance());
        assertEquals(1, mGameState.settingsDb.getNumTimesPlayed());
        // The help screen shown before the first game is stored as seen.
        assertFalse(mGameState.settingsDb.getShowHelp());
        assertTrue(mGameState.shopDb.isBgColorPurchased(2));
        assertEquals(2, mGameState.backgroundColor);
        assertFalse(mGameState.bgmEnabled);
    }
}
