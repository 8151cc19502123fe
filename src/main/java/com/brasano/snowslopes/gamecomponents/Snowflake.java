/*
 * Holds one snowflake's position, rotation, speeds and size in public fields that other code reads
 * and changes directly; the position vector is taken from the shared vector pool.
 */
package com.brasano.snowslopes.gamecomponents;

import com.badlogic.gdx.math.Vector2;
import com.brasano.snowslopes.globalresources.GlobalPools;

/** Represents a single snowflake. */
public class Snowflake {

    public Vector2 position;
    public float rotation;
    public float rotationalSpeed;
    public float fallSpeed;
    public float driftSpeed;
    public float size;

    public Snowflake() {
        position = GlobalPools.vectorPool.obtain();
    }
}
