/*
 * Plays through a game from the start screen to game over, on fresh preferences for each test.
 * Touches go through the TouchEventHandler in screen pixels, and each frame advances by 1/60 of a
 * second. Some tests give coinScore points directly and then run the timer out with endByTime, so
 * that a run ends with a known score. Mocks then check the music, the drawn strings and the name
 * dialog.
 */
package com.brasano.snowslopes;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyFloat;
import static org.mockito.ArgumentMatchers.anyString;
import static org.mockito.ArgumentMatchers.eq;
import static org.mockito.Mockito.doAnswer;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.times;
import static org.mockito.Mockito.verify;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.brasano.snowslopes.db.HighScoresDb;
import com.brasano.snowslopes.db.SettingsDb;
import com.brasano.snowslopes.gamecomponents.GameCharacter;
import com.brasano.snowslopes.gameengine.GameState.State;

import java.util.List;

import org.junit.jupiter.api.Test;

/** A new game, play, pause, game over and high-score entry. */
class PlayTest extends GameTestSupport {

    @Test
    void startShowsHelpBeforeTheFirstGameOnlyAndCountsEachPlay() {
        // Fresh preferences still show help, so the first Start goes through HELP_SCREEN_NEW_GAME,
        // and Okay starts the game.
        startEngine();
        tap(mGameState.startScreen, "mStartButton");
        assertEquals(State.HELP_SCREEN_NEW_GAME, mGameState.state);
        tap(mGameState.helpScreen, "mOkayButton");
        assertEquals(State.IN_GAME, mGameState.state);

        // The second Start skips help and goes straight into play; both starts count, so two plays
        // are stored.
        quitAndStartAgain();
        assertEquals(State.IN_GAME, mGameState.state);
        assertEquals(2, new SettingsDb().getNumTimesPlayed());
    }

    @Test
    void dragsDrawLinesAndTheRiderSlidesWithTheViewFollowingUntilTheRunEnds() {
        startInGame();
        GameCharacter rider = mGameState.gameChar;
        float startX = rider.getGravCenterX();
        float startY = rider.getGravCenterY();
        List<?> lines = field(mGameState.snowLines, "mSnowLines");

        // Pixel y grows downward, so this stroke from (100, 300) to (700, 475) falls from left to
        // right in the world.
        mTouchEventHandler.touchDown(100, 300, 0, 0);
        for (int x = 120; x <= 700; x += 20) {
            mTouchEventHandler.touchDragged(x, 300 + x / 4, 0);
        }
        mTouchEventHandler.touchUp(700, 475, 0, 0);
        frame();
        assertEquals(2, lines.size());
        // Every game enters level 1 at once, because its threshold is 0.
        assertEquals(1, mGameState.gameLevel);

        // 90 frames are 1.5 seconds of play, enough for the rider to slide down and to the right
        // along the stroke.
        for (int i = 0; i < 90; i++) {
            frame();
        }
        assertTrue(rider.getGravCenterY() < startY && rider.getGravCenterX() > startX);
        // The view follows the rider: its corner is the rider's centre minus the rider's fixed
        // offset within the view.
        assertEquals(rider.getGravCenterX() - rider.getRelativeCenterX(), mGameState.world.x, 1e-4f);
        assertEquals(rider.getGravCenterY() - rider.getRelativeCenterY(), mGameState.world.y, 1e-4f);

        // The loop stops once the state leaves IN_GAME, with a cap of 3600 frames, or 60 seconds
        // of play.
        for (int i = 0; i < 60 * 60 && mGameState.state == State.IN_GAME; i++) {
            frame();
        }
        assertTrue(mGameState.state == State.GAME_OVER || mGameState.state == State.GAME_OVER_HIGH_SCORE);
    }

    @Test
    void pauseButtonAndMinimisingOpenThePausePopupWithResumeRestartAndQuit() {
        startInGame();
        tap(mGameState.pauseButton, "mPauseButton");
        assertEquals(State.IN_GAME_PAUSED, mGameState.state);
        assertEquals("pause_popup_color0_512_512.png", textureFile(mGameState.pausePopup, "mPausePopupTexture"));
        float riderY = mGameState.gameChar.getGravCenterY();
        // A frame while paused must not move the rider.
        frame();
        assertEquals(riderY, mGameState.gameChar.getGravCenterY());

        tap(mGameState.pausePopup, "mResumeButton");
        assertEquals(State.IN_GAME, mGameState.state);
        // onPause, as when the app is minimised, opens the same popup and pauses the music.
        mGameEngine.onPause(mGameState);
        assertEquals(State.IN_GAME_PAUSED, mGameState.state);
        verify(mMusic).pause();

        tap(mGameState.pausePopup, "mRestartButton");
        assertEquals(State.IN_GAME, mGameState.state);
        // Restart from the popup begins a new game, so it counts as a second play.
        assertEquals(2, mGameState.settingsDb.getNumTimesPlayed());
        tap(mGameState.pauseButton, "mPauseButton");
        tap(mGameState.pausePopup, "mQuitButton");
        assertEquals(State.START_SCREEN, mGameState.state);
    }

    @Test
    void gameOverAddsTheScoreToTheBalanceAndShowsScoreAndBest() {
        HighScoresDb highScores = new HighScoresDb();
        // These five scores, 5000 to 9000, fill the table, so a score of 500 cannot enter it and
        // the game ends in GAME_OVER.
        for (int score = 5000; score <= 9000; score += 1000) {
            highScores.addHighScore("Top", score);
        }
        new SettingsDb().setCoinBalance(100);
        startInGame();
        mGameState.coinScore.increaseScore(500);
        endByTime();

        assertEquals(State.GAME_OVER, mGameState.state);
        // The final score is added to the balance: 100 + 500 = 600.
        assertEquals(600, mGameState.settingsDb.getCoinBalance());
        BitmapFont font = draw();
        // once in the corner and once on the popup
        verify(font, times(2)).draw(any(), eq("500"), anyFloat(), anyFloat());
        // The best score drawn on the popup is the top entry, 9000, formatted as "9,000".
        verify(font).draw(any(), eq("9,000"), anyFloat(), anyFloat());

        tap(mGameState.gameOverPopup, "mRestartButton");
        assertEquals(State.IN_GAME, mGameState.state);
        endByTime();
        tap(mGameState.gameOverPopup, "mQuitButton");
        assertEquals(State.START_SCREEN, mGameState.state);
    }

    @Test
    void topFiveScoreIsStoredWithTheNameEnteredInTheDialog() {
        startInGame();
        // With an empty table, 700 ranks first, so the high-score popup opens.
        mGameState.coinScore.increaseScore(700);
        endByTime();
        assertEquals(State.GAME_OVER_HIGH_SCORE, mGameState.state);
        BitmapFont font = draw();
        verify(font).draw(any(), eq("1"), anyFloat(), anyFloat());
        // The rank is drawn as "1", and the name "Sloper" is offered until one is entered.
        verify(font).draw(any(), eq("Sloper"), anyFloat(), anyFloat());
        verify(font, times(2)).draw(any(), eq("700"), anyFloat(), anyFloat());

        Input input = mock(Input.class);
        // The mocked input returns "Ann" at once, from inside getTextInput, so the name is set
        // before Continue is tapped.
        doAnswer(call -> {
            call.<Input.TextInputListener>getArgument(0).input("Ann");
            return null;
        }).when(input).getTextInput(any(), anyString(), anyString(), anyString());
        Gdx.input = input;
        tap(mGameState.highScorePopup, "mChangeNameButton");
        tap(mGameState.highScorePopup, "mContinueButton");

        assertEquals(State.GAME_OVER, mGameState.state);
        HighScoresDb highScores = new HighScoresDb();
        assertEquals("Ann", highScores.getName(1));
        assertEquals(700, highScores.getHighScore(1));
        // The entered name is also stored as the most recent name used.
        assertEquals("Ann", new SettingsDb().getRecentNameUsed());
    }
}
