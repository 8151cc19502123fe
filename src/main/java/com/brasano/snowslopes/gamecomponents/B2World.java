/*
 * Wraps one Box2D World whose downward gravity is picked per level and steps it with fixed solver
 * iteration counts. reset replaces the whole world, while changeLevel only alters gravity on the
 * current one.
 */
package com.brasano.snowslopes.gamecomponents;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.World;

/**
 * One B2World per game for all levels
 */
public class B2World {
    /**
     * Vertical gravity per level, indexed by changeLevel, so valid levels are 0 to 4; reset always
     * starts from entry 0.
     */
    private final static float GRAVITY[] = {-11,-11,-15,-20,-25};
    private static int STEP_VELOCITY_ITERATION = 8;
    private static int STEP_POSITION_ITERATION = 3;

    private World mB2World;

    public B2World() { 
        reset();
    }

    public void reset() {
        // The true argument lets Box2D put resting bodies to sleep.
        mB2World = new World(new Vector2(0, GRAVITY[0]), true);
    }

    public void update(float deltaTime) {
        mB2World.step(deltaTime,STEP_VELOCITY_ITERATION,STEP_POSITION_ITERATION);
    }

    public World getWorld() {
        return mB2World;
    }

    public void changeLevel(int level)
    {
        mB2World.setGravity(new Vector2(0, GRAVITY[level]));
    }
}
