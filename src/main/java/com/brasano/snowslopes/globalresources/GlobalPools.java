package com.brasano.snowslopes.globalresources;

import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Pool;
import com.brasano.snowslopes.gamecomponents.Snowflake;
import com.brasano.snowslopes.gamecomponents.pickups.Coin;
import com.brasano.snowslopes.gamecomponents.pickups.PowerUp;

import java.util.ArrayList;

/**
 * Pools of the objects that are made and dropped while the game runs. An obtained object may
 * hold the values it had when it was freed, except a list, which comes back empty.
 */
public class GlobalPools
{
    public static final Pool<Rectangle> rectanglePool = new Pool<Rectangle>()
    {
        @Override
        protected Rectangle newObject()
        {
            return new Rectangle();
        }
    };

    public static final Pool<Vector2> vectorPool = new Pool<Vector2>()
    {
        @Override
        protected Vector2 newObject()
        {
            return new Vector2();
        }
    };

    public static final Pool<ArrayList<Vector2>> vector2ArrayListPool = new Pool<ArrayList<Vector2>>()
    {
        @Override
        protected ArrayList<Vector2> newObject()
        {
            return new ArrayList<Vector2>();
        }

        @Override
        protected void reset(ArrayList<Vector2> list)
        {
            list.clear();
        }
    };

    public static final Pool<Snowflake> snowflakePool = new Pool<Snowflake>()
    {
        @Override
        protected Snowflake newObject()
        {
            return new Snowflake();
        }
    };

    public static final Pool<Coin> coinPool = new Pool<Coin>()
    {
        @Override
        protected Coin newObject()
        {
            return new Coin();
        }
    };

    public static final Pool<PowerUp> powerUpPool = new Pool<PowerUp>()
    {
        @Override
        protected PowerUp newObject()
        {
            return new PowerUp();
        }
    };
}
