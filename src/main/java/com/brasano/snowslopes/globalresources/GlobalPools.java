package com.brasano.snowslopes.globalresources;

import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Pool;
import com.badlogic.gdx.utils.ReflectionPool;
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
    public static final Pool<Rectangle> rectanglePool = new ReflectionPool<Rectangle>(Rectangle.class);
    public static final Pool<Vector2> vectorPool = new ReflectionPool<Vector2>(Vector2.class);
    public static final Pool<Snowflake> snowflakePool = new ReflectionPool<Snowflake>(Snowflake.class);
    public static final Pool<Coin> coinPool = new ReflectionPool<Coin>(Coin.class);
    public static final Pool<PowerUp> powerUpPool = new ReflectionPool<PowerUp>(PowerUp.class);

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
}
