/*
 * Checks what a tap on the start screen's start button leads to, depending on the play count and
 * review flag written to SettingsDb before startEngine. At the sixteenth new game a review prompt
 * appears once; after that, with the review already prompted, a cool-down screen shows ads and
 * blocks the start until its countdown has run. mPlatformCalls records the platform calls in the
 * order they happen, so the tests can check them by index.
 */
package com.brasano.snowslopes;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.badlogic.gdx.utils.TimeUtils;
import com.brasano.snowslopes.db.SettingsDb;
import com.brasano.snowslopes.gameengine.GameState.State;

import java.util.List;

import org.junit.jupiter.api.Test;

/** The review prompt and the free version's cool-down. */
class PromptsTest extends GameTestSupport {

    @Test
    void reviewPromptComesOnceAtTheSixteenthNewGame() {
        // Help is off and 15 games are recorded, so the tap below starts the sixteenth new game.
        SettingsDb settings = new SettingsDb();
        settings.setShowHelp(false);
        settings.setNumTimesPlayed(15);
        startEngine();
        tap(mGameState.startScreen, "mStartButton");
        assertEquals(State.REVIEW_PROMPT_SCREEN, mGameState.state);

        // The review button only opens the store page and leaves the prompt up; the skip button is
        // what moves on into the game.
        tap(mGameState.reviewPromptScreen, "mReviewButton");
        assertEquals(List.of("launchFreeVersionStorePage"), mPlatformCalls);
        assertEquals(State.REVIEW_PROMPT_SCREEN, mGameState.state);
        tap(mGameState.reviewPromptScreen, "mSkipButton");
        assertEquals(State.IN_GAME, mGameState.state);

        // A second start goes straight into the game, so the prompt does not come back.
        quitAndStartAgain();
        assertEquals(State.IN_GAME, mGameState.state);
    }

    @Test
    void coolDownShowsAdsAndStartsOnlyAfterTheCountdown() {
        SettingsDb settings = new SettingsDb();
        settings.setShowHelp(false);
        // With 20 games played and the review already prompted, the start leads to the cool-down
        // screen instead.
        settings.setNumTimesPlayed(20);
        settings.setPromptedReview(true);
        startEngine();
        tap(mGameState.startScreen, "mStartButton");
        assertEquals(State.COOL_DOWN_SCREEN, mGameState.state);
        assertEquals(List.of("showAdBanner", "showIntersitialAd"), mPlatformCalls);

        // Start is ignored while the countdown is still running.
        tap(mGameState.coolDownScreen, "mStartButton");
        assertEquals(State.COOL_DOWN_SCREEN, mGameState.state);
        tap(mGameState.coolDownScreen, "mPurchaseButton");
        assertEquals("launchFullVersionStorePage", mPlatformCalls.get(2));

        // The recorded start of the cool-down is pushed 5 s into the past and one frame is run, so
        // the countdown counts as over; hideAdBanner is the fourth call, after the two ad calls
        // and the store call.
        setField(mGameState.coolDownScreen, "mCoolDownStartedMs", TimeUtils.millis() - 5000);
        frame();
        tap(mGameState.coolDownScreen, "mStartButton");
        assertEquals(State.IN_GAME, mGameState.state);
        assertEquals("hideAdBanner", mPlatformCalls.get(3));
    }
}
