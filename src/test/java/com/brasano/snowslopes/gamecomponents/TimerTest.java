/*
 * Drives Timer with fixed time steps and checks its clamping and the mocked sounds from
 * GameTestSupport. Low time plays a warning once per second of play, added time stops that
 * warning, and running out plays the time-up sound.
 */
package com.brasano.snowslopes.gamecomponents;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.mockito.Mockito.clearInvocations;
import static org.mockito.Mockito.times;
import static org.mockito.Mockito.verify;

import com.badlogic.gdx.math.Rectangle;
import com.brasano.snowslopes.GameTestSupport;

import org.junit.jupiter.api.Test;

/** The timer's clamping and its low-time warning. */
class TimerTest extends GameTestSupport {

    @Test
    void timeIsClampedToTheLevelMaximumAndZeroAndWarnsOncePerSecondWhenLow() {
        Timer timer = new Timer(new Rectangle(0, 0, 26, 15.6f), true);
        // Adding 5 s to a fresh timer leaves 30, the level 1 maximum.
        timer.increaseTime(5);
        assertEquals(30f, (float) field(timer, "mTimeLeft"));

        // 201 steps of 0.1 s leave about 9.9 s, enough for one warning; 10 more steps (one second)
        // bring the second.
        for (int i = 0; i < 201; i++) {
            timer.update(0.1f);
        }
        verify(sound("timeLow.wav"), times(1)).play(0.25f);
        for (int i = 0; i < 10; i++) {
            timer.update(0.1f);
        }
        verify(sound("timeLow.wav"), times(2)).play(0.25f);
        clearInvocations(sound("timeLow.wav"));
        // The added time takes the timer out of low time, and the next update stops the warning.
        timer.increaseTime(5);
        timer.update(0.1f);
        verify(sound("timeLow.wav")).stop();

        timer.changeLevel(4);
        assertEquals(13.8f, (float) field(timer, "mTimeLeft"), 1e-3f);
        // At level 4 the maximum is 15, so adding 100 s stops there.
        timer.increaseTime(100);
        assertEquals(15f, (float) field(timer, "mTimeLeft"));
        assertFalse(timer.isOutOfTime());
        // A 20 s step overshoots, so the time stays at 0 and counts as run out.
        timer.update(20);
        assertEquals(0f, (float) field(timer, "mTimeLeft"));
        assertTrue(timer.isOutOfTime());
        verify(sound("timeUp.wav")).play(0.2f);
    }
}
