/*
 * Exercises the start screen's menus through GameTestSupport. Each test can first write to the
 * preferences with a new HighScoresDb or SettingsDb, so the engine's own databases read those
 * values when startEngine builds them. It then taps buttons found by their private field names and
 * checks the state, the stored settings, the mocked music and sounds, or the strings drawn with
 * the spied font. Every tap runs one frame, so a state change can be checked right after it.
 */
package com.brasano.snowslopes;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyFloat;
import static org.mockito.ArgumentMatchers.eq;
import static org.mockito.Mockito.clearInvocations;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.verify;

import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.math.Rectangle;
import com.brasano.snowslopes.db.HighScoresDb;
import com.brasano.snowslopes.db.SettingsDb;
import com.brasano.snowslopes.gameengine.GameState.State;

import org.junit.jupiter.api.Test;

/** The high scores, shop, sound and help screens, and resizing. */
class MenuScreensTest extends GameTestSupport {

    @Test
    void highScoresScreenListsTheTopFiveRanks() {
        // Only two scores are stored, yet the drawing below is checked for rank labels 1 and 5, so
        // the screen labels all five ranks.
        HighScoresDb highScores = new HighScoresDb();
        highScores.addHighScore("Bo", 1234567);
        highScores.addHighScore("Al", 500);
        startEngine();
        tap(mGameState.startScreen, "mScoresButton");
        assertEquals(State.HIGH_SCORE_SCREEN, mGameState.state);

        BitmapFont font = draw();
        verify(font).draw(any(), eq("1."), anyFloat(), anyFloat());
        verify(font).draw(any(), eq("Bo"), anyFloat(), anyFloat());
        // The score 1234567 is drawn grouped in threes as "1,234,567", as iOSUtils.formatNumber
        // gives.
        verify(font).draw(any(), eq("1,234,567"), anyFloat(), anyFloat());
        verify(font).draw(any(), eq("Al"), anyFloat(), anyFloat());
        verify(font).draw(any(), eq("5."), anyFloat(), anyFloat());
        tap(mGameState.highScoresScreen, "mBackButton");
        assertEquals(State.START_SCREEN, mGameState.state);
    }

    @Test
    void shopPreviewsBuysWithCoinsAndBackRestoresTheColourInUse() {
        new SettingsDb().setCoinBalance(3000);
        startEngine();
        tap(mGameState.startScreen, "mColorButton");
        assertEquals(State.SHOP_SCREEN, mGameState.state);
        // The coin score is checked only after an extra frame has run in the shop.
        frame();
        assertEquals(3000, mGameState.coinScore.getScore());
        verify(draw()).draw(any(), eq("3,000"), anyFloat(), anyFloat());

        Rectangle[] boxes = field(mGameState.shopScreen, "mColorBoxes");
        // Tapping a box only previews the colour: the state's colour changes, but the stored
        // colour stays 0.
        tap(boxes[2]);
        assertEquals(2, mGameState.backgroundColor);
        assertEquals(0, mGameState.settingsDb.getBgColor());
        // Colour 2 costs 2500 coins, so buying it takes the balance from 3000 to 500 and also
        // makes it the stored colour.
        tap(mGameState.shopScreen, "mActionButton");
        assertTrue(mGameState.shopDb.isBgColorPurchased(2));
        assertEquals(500, mGameState.settingsDb.getCoinBalance());
        assertEquals(2, mGameState.settingsDb.getBgColor());

        // Colour 5 costs 10000 coins, more than the 500 left, so it is only previewed; Back puts
        // back the stored colour 2.
        tap(boxes[5]);
        assertEquals(5, mGameState.backgroundColor);
        tap(mGameState.shopScreen, "mBackButton");
        assertEquals(State.START_SCREEN, mGameState.state);
        assertEquals(2, mGameState.backgroundColor);

        mGameState.settingsDb.setShowHelp(false);
        tap(mGameState.startScreen, "mStartButton");
        tap(mGameState.pauseButton, "mPauseButton");
        // The pause popup's texture follows the colour id, so colour 2 loads the color2 file.
        assertEquals("pause_popup_color2_512_512.png", textureFile(mGameState.pausePopup, "mPausePopupTexture"));
    }

    @Test
    void shopRefusesTooFewCoinsAndUsesAnOwnedColourForFree() {
        // Colour 3 costs 5000, one coin more than this balance, so buying it is refused.
        new SettingsDb().setCoinBalance(4999);
        startEngine();
        tap(mGameState.startScreen, "mColorButton");
        Rectangle[] boxes = field(mGameState.shopScreen, "mColorBoxes");

        tap(boxes[3]);
        tap(mGameState.shopScreen, "mActionButton");
        assertFalse(mGameState.shopDb.isBgColorPurchased(3));
        assertEquals(4999, mGameState.settingsDb.getCoinBalance());
        assertEquals(0, mGameState.settingsDb.getBgColor());

        // Colour 1 is owned from the start at price 0, so using it leaves the balance at 4999.
        tap(boxes[1]);
        tap(mGameState.shopScreen, "mActionButton");
        assertEquals(1, mGameState.settingsDb.getBgColor());
        assertEquals(4999, mGameState.settingsDb.getCoinBalance());
    }

    @Test
    void soundScreenTogglesAreHeardAtOnceAndSavedOnBack() {
        startEngine();
        tap(mGameState.startScreen, "mSoundButton");
        assertEquals(State.SOUND_SCREEN, mGameState.state);

        // Turning music off is heard at once: the music volume is set to 0 before Back is pressed.
        tap(mGameState.soundScreen, "mMusicToggleButton");
        verify(mMusic).setVolume(0f);
        tap(mGameState.soundScreen, "mSfxToggleButton");
        Sound button = sound("button.wav");
        // Earlier taps played the button sound while effects were on, so those plays are cleared.
        // After that, Back must be silent, because ButtonUtils plays the sound only when effects
        // are enabled.
        clearInvocations(button);
        tap(mGameState.soundScreen, "mBackButton");
        verify(button, never()).play();

        assertEquals(State.START_SCREEN, mGameState.state);
        // A new SettingsDb reads the preferences file again, so this checks what Back stored, not
        // the engine's copy.
        SettingsDb settings = new SettingsDb();
        assertFalse(settings.getBgmEnabled());
        assertFalse(settings.getSfxEnabled());
    }

    @Test
    void helpScreenFromTheStartScreenReturnsOnOkay() {
        startEngine();
        tap(mGameState.startScreen, "mHelpButton");
        // Opened from the start screen, the help screen is in HELP_SCREEN, not
        // HELP_SCREEN_NEW_GAME, so Okay goes back to the start screen and no game starts.
        assertEquals(State.HELP_SCREEN, mGameState.state);
        tap(mGameState.helpScreen, "mOkayButton");
        assertEquals(State.START_SCREEN, mGameState.state);
    }

    @Test
    void resizingLaysTheScreensOutAgain() {
        startEngine();
        // The engine already got an 800 by 480 resize in startEngine. This second resize must
        // rebuild the layout, so at 1280 by 720 the world height becomes 14.625 units.
        mGameEngine.resize(mGameState, 1280, 720);
        assertEquals(14.625f, mGameState.world.height, 1e-4f);
        Rectangle start = field(mGameState.startScreen, "mStartButton");
        // Button widths are fractions of the world height: here 0.9 of 14.625 for Start, and 0.43
        // of 14.625 for Okay.
        assertEquals(0.9f * 14.625f, start.width, 1e-4f);

        tap(mGameState.startScreen, "mHelpButton");
        assertEquals(State.HELP_SCREEN, mGameState.state);
        Rectangle okay = field(mGameState.helpScreen, "mOkayButton");
        assertEquals(0.43f * 14.625f, okay.width, 1e-4f);
    }
}
