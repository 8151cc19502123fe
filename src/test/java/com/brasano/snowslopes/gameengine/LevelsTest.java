/*
 * Starts a game and sets the score directly to check that the game level, the bonus sound, the
 * pickups' level and the world's gravity follow the score thresholds. The level rises by at most
 * one per frame and stops at 4.
 */
package com.brasano.snowslopes.gameengine;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.times;
import static org.mockito.Mockito.verify;

import com.brasano.snowslopes.GameTestSupport;

import org.junit.jupiter.api.Test;

/** Levels follow the score thresholds, one a frame, and stop at level 4. */
class LevelsTest extends GameTestSupport {

    @Test
    void levelsFollowTheScoreOneAFrameAndStopAtFour() {
        startInGame();
        frame();
        assertEquals(1, mGameState.gameLevel);
        verify(sound("bonus.wav"), never()).play();

        // Reaching the threshold exactly is enough for level 2 on the next frame, which also sets
        // gravity to -15.
        mGameState.coinScore.setScore(GameConstants.LEVEL_SCORE_THRESHOLDS[1]);
        frame();
        assertEquals(2, mGameState.gameLevel);
        verify(sound("bonus.wav")).play();
        assertEquals(2, (int) field(mGameState.pickups, "mLevel"));
        assertEquals(-15f, mGameState.b2World.getWorld().getGravity().y);

        // With a score far above every threshold, the three frames go to level 3, then 4, then
        // stay at 4. That makes three bonus sounds in all, counting level 2.
        mGameState.coinScore.setScore(1000000);
        frame();
        frame();
        frame();
        assertEquals(4, mGameState.gameLevel);
        verify(sound("bonus.wav"), times(3)).play();
    }
}
