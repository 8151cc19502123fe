/*
 * Runs GameCharacter in a real Box2D world from B2World to check how a run ends and how the flip
 * bonus is scored. drop builds a flat edge under the rider, turns the body to an angle and then
 * steps the world and the rider together until the rider reports game over. The flip test uses a
 * world with no ground and forces the contact count by hand to make a landing.
 */
package com.brasano.snowslopes.gamecomponents;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.EdgeShape;
import com.brasano.snowslopes.GameTestSupport;

import org.junit.jupiter.api.Test;

/** How a run ends for the rider, and the flip bonus. */
class GameCharacterTest extends GameTestSupport {
    /**
     * The visible window, 26 by 15.6 units, passed to the rider and the score.
     */
    private final Rectangle mWorld = new Rectangle(0, 0, 26, 15.6f);
    private final Messages mMessages = new Messages();
    private CoinScore mScore;

    /** Drops the rider at the given angle onto flat snow and lets it settle. */
    private GameCharacter drop(float angle) {
        // A fresh score for each drop, so results do not carry over.
        mScore = new CoinScore(mWorld);
        B2World b2World = new B2World();
        GameCharacter rider = new GameCharacter(mWorld, false);
        rider.reset(b2World.getWorld());
        Body body = field(rider, "mB2CharBody");
        body.setTransform(body.getPosition(), angle);
        // A static edge from x -20 to 40 at y 5 is the snow the rider falls onto.
        Body ground = b2World.getWorld().createBody(new BodyDef());
        EdgeShape flat = new EdgeShape();
        flat.set(new Vector2(-20, 5), new Vector2(40, 5));
        ground.createFixture(flat, 0);
        // The loop stops at the first step that reports game over, or after 300 steps if none
        // does.
        for (int i = 0; i < 5 * 60 && !rider.isGameOver(); i++) {
            b2World.update(FRAME);
            rider.update(FRAME, mMessages, mScore);
        }
        return rider;
    }

    @Test
    void theRunEndsWhenTheRiderRestsOnItsBoardOrItsBodyHitsTheSnow() {
        // Landing on the board ends the run without death; landing upside down ends it with death.
        GameCharacter upright = drop(0);
        assertTrue(upright.isGameOver());
        assertFalse((boolean) field(upright, "mIsDead"));
        // Resting on the board across many steps still counts as on the snow.
        assertFalse((boolean) field(upright, "mPrevInAir"));

        GameCharacter upsideDown = drop(MathUtils.PI);
        assertTrue(upsideDown.isGameOver());
        assertTrue((boolean) field(upsideDown, "mIsDead"));
    }

    @Test
    void landingOnTheBoardAfterAFullTurnInTheAirGivesTheFlipBonus() {
        mScore = new CoinScore(mWorld);
        GameCharacter rider = new GameCharacter(mWorld, false);
        rider.reset(new B2World().getWorld());
        Body body = field(rider, "mB2CharBody");
        // The angle rises by 0.5 rad on each update, up to 6 rad. There is no ground, so the rider
        // stays in the air throughout.
        for (int i = 1; i <= 12; i++) {
            body.setTransform(body.getPosition(), i * 0.5f);
            rider.update(FRAME, mMessages, mScore);
        }
        // Setting the contact count to 1 makes the next update see a landing, which scores the
        // 2000-point flip bonus.
        setField(rider, "mCharNumTotContacts", 1);
        rider.update(FRAME, mMessages, mScore);
        assertEquals(2000, mScore.getScore());
    }
}
