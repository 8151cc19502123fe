/*
 * Places a rider in an empty Box2D world and calls update on Coins or PowerUps with the rider,
 * score, timer and messages to check what each pickup gives. setUpRider runs the clock down first,
 * so the time gains can be seen below the maximum. collect fixes the random draw, which picks both
 * the power-up's kind and its spawn window.
 */
package com.brasano.snowslopes.gamecomponents.pickups;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.badlogic.gdx.math.Rectangle;
import com.brasano.snowslopes.GameTestSupport;
import com.brasano.snowslopes.gamecomponents.B2World;
import com.brasano.snowslopes.gamecomponents.CoinScore;
import com.brasano.snowslopes.gamecomponents.GameCharacter;
import com.brasano.snowslopes.gamecomponents.Messages;
import com.brasano.snowslopes.gamecomponents.Timer;

import java.util.List;
import java.util.Random;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** What coins and power-ups give when the rider collects them. */
class PickupsTest extends GameTestSupport {
    private final Rectangle mWorld = new Rectangle(0, 0, 26, 15.6f);
    private GameCharacter mRider;
    private Coins mCoins;
    private CoinScore mScore;
    private Timer mTimer;
    private Messages mMessages;

    @BeforeEach
    void setUpRider() {
        mRider = new GameCharacter(mWorld, false);
        mRider.reset(new B2World().getWorld());
        mCoins = new Coins(false);
        mCoins.reset();
        mScore = new CoinScore(mWorld);
        mTimer = new Timer(mWorld, false);
        // Runs the clock down 20 s, so time gains are not lost to the cap.
        mTimer.update(20);
        mMessages = new Messages();
    }

    @Test
    void eachCoinGivesPointsAndTimeAndTheFourthOfASetGivesMore() {
        // the level set of a coins boost starts on the rider, 1.5 apart
        mCoins.generatePowerUpCoins(mRider.getGravCenterX() - 3, mRider.getGravCenterY());
        // The first coin lies on the rider: 100 points, and the time left becomes 11.
        mCoins.update(mWorld, mRider, mScore, mTimer, mMessages);
        assertEquals(100, mScore.getScore());
        assertEquals(11f, (float) field(mTimer, "mTimeLeft"), 1e-4f);
        for (int i = 0; i < 3; i++) {
            // Each shift of 1.5 brings the rider onto the next coin of the set.
            mRider.recenter(1.5f, 0);
            mCoins.update(mWorld, mRider, mScore, mTimer, mMessages);
        }
        // The three later coins add 500 points and 5 s, more than three more rewards like the
        // first coin's 100 points would give.
        assertEquals(600, mScore.getScore());
        assertEquals(16f, (float) field(mTimer, "mTimeLeft"), 1e-4f);
    }

    @Test
    void powerUpsBoostCoinsOrScoreOrRefillTheTime() {
        PowerUps powerUps = new PowerUps(false);
        // A draw of 0.1 gives the coins boost (12 coins), 0.5 gives 2000 points and 0.9 refills
        // the time to 30.
        collect(powerUps, 0.1f);
        assertEquals(12, ((List<?>) field(mCoins, "mCoins")).size());
        collect(powerUps, 0.5f);
        assertEquals(2000, mScore.getScore());
        collect(powerUps, 0.9f);
        assertEquals(30f, (float) field(mTimer, "mTimeLeft"));
    }

    /** Spawns a power-up on the rider with the given random draw, and lets the rider take it. */
    private void collect(PowerUps powerUps, float draw) {
        // Every nextFloat call returns the draw, which fixes both the kind and the position.
        setField(powerUps, "mRandGen", new Random() {
            @Override
            public float nextFloat() {
                return draw;
            }
        });
        float x = mRider.getGravCenterX();
        float y = mRider.getGravCenterY();
        // The window's y is shifted by the draw so the power-up lands on the rider: up 20.8 for
        // 0.1, not at all for 0.5 and down 20.8 for 0.9.
        powerUps.generatePowerup(new Rectangle(x - 27.2f, y - 26 * (2 * draw - 1), 26, 15.6f));
        powerUps.update(mWorld, mRider, mCoins, mMessages, mScore, mTimer);
    }
}
