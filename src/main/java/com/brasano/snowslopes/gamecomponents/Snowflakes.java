/*
 * Simulates a field of falling, drifting, spinning snowflakes over a padded region around the
 * visible world, aligned to square cells GRID_SIZE units wide. The constructor and every update
 * call updateGridSys, which recomputes the padded bounds and fills cells that become newly
 * covered. update then spawns flakes at random along the top edge, moves every flake, and returns
 * flakes that left the region to GlobalPools.snowflakePool. draw renders only flakes inside the
 * world through one reused sprite, and recenter shifts the region and all flakes by the same
 * offset.
 */
package com.brasano.snowslopes.gamecomponents;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.utils.Array;
import com.brasano.snowslopes.globalresources.GlobalPools;

import java.util.Iterator;
import java.util.Random;

public class Snowflakes {
    /**
     * Side of one grid cell in world units; all grid bounds are snapped to multiples of it.
     */
    private static final int GRID_SIZE = 5;
    /**
     * The grid region is this many times the world's width and height, centered on it; with 2 it
     * reaches half a world beyond each edge.
     */
    private static final float GRID_SYS_SIZE_FACTOR = 2.f;

    /**
     * Used both as the flake count per newly covered cell and as the multiplier on the top-edge
     * spawn rate.
     */
    private static final float GRID_SNOWFLAKE_DENSITY = 2.f;
    private static final float SNOWFLAKE_MAX_SIZE = 0.35f;
    private static final float SNOWFLAKE_MIN_SIZE = 0.25f;
    private static final float SNOWFLAKE_MAX_FALL_SPEED = 2.1f;
    private static final float SNOWFLAKE_MIN_FALL_SPEED = 1.9f;
    private static final float SNOWFLAKE_MAX_DRIFT_VEL = 0.15f;
    private static final float SNOWFLAKE_MIN_DRIFT_VEL = -0.15f;
    private static final float SNOWFLAKE_MAX_ROT_VEL = 15.f;
    private static final float SNOWFLAKE_MIN_ROT_VEL = -15.f;

    /**
     * Created with mipmaps (the true argument), which the MipMapLinearLinear filter set in the
     * constructor relies on.
     */
    private Texture mSnowflakeTexture = new Texture(Gdx.files.internal("snowflake_32_32.png"), true);
    private Sprite mSnowflakeSprite;
    private Array<Snowflake> mSnowflakes;
    private Random mRandGen;

    /**
     * Pooled rectangle mirroring the four int bounds below; update culls flakes against it.
     */
    private Rectangle mGridSys;
    /**
     * Bounds start as an empty span at 0 so the first updateGridSys fills the whole region, as
     * traced there.
     */
    private int mGridSysStartX;
    private int mGridSysEndX;
    private int mGridSysStartY;
    private int mGridSysEndY;

    public Snowflakes(Rectangle world) {
        mSnowflakeTexture.setFilter(Texture.TextureFilter.MipMapLinearLinear, Texture.TextureFilter.Linear);
        mSnowflakeSprite = new Sprite(mSnowflakeTexture);

        // Unordered array (false), so removal may move the last flake into the freed slot and
        // flake order is not kept.
        mSnowflakes = new Array<Snowflake>(false, 16);
        mRandGen = new Random();

        mGridSys = GlobalPools.rectanglePool.obtain();
        mGridSysStartX = 0;
        mGridSysEndX = 0;
        mGridSysStartY = 0;
        mGridSysEndY = 0;

        // For world (0,0,10,6) the X passes see the empty Y span 0..0 and add nothing, then the Y
        // passes fill rows -5..0 and 0..10 across X -5..15.
        updateGridSys(world);
    }

    public void update(Rectangle world, float deltaTime) {
        updateGridSys(world);

        // Now the grid system covers the world to be tiled

        // Per grid column along the top edge, create a snowflake with an exponentially distributed
        // probability, based on the time a snowflake needs to fall through one grid square
        double fallSpeed = (SNOWFLAKE_MAX_FALL_SPEED + SNOWFLAKE_MIN_FALL_SPEED) / 2.0;
        // Mean fall speed is (2.1 + 1.9) / 2 = 2.0, so a flake crosses one cell in 5 / 2.0 = 2.5
        // time units.
        double snowflakeLifeTime = GRID_SIZE / fallSpeed;
        // 1 / 2.5 * 2 = 0.8 expected spawns per column per time unit.
        double snowflakeGenRate = (1.0 / snowflakeLifeTime) * GRID_SNOWFLAKE_DENSITY;

        double snowflakeGenDeltaTime = snowflakeGenRate * deltaTime;
        // Chance of no spawn in deltaTime under a Poisson process; for deltaTime 1/60 it is
        // exp(-0.0133) ≈ 0.987, about a 1.3% spawn chance per column per call, with at most one
        // flake per column.
        double probNoGen = Math.exp(-snowflakeGenDeltaTime);

        for(int currGridStart = mGridSysStartX; currGridStart < mGridSysEndX; currGridStart += GRID_SIZE) {
            double randValue = mRandGen.nextDouble();
            if(randValue > probNoGen) {
                // Flakes start exactly on the top edge; Rectangle.contains includes edges, so they
                // survive the cull below.
                createSnowflake(currGridStart + mRandGen.nextFloat() * GRID_SIZE, mGridSysEndY);
            }
        }

        // Update the positions of the current snowflakes
        for(int i = 0; i < mSnowflakes.size; i++) {
            Snowflake snowflake = mSnowflakes.get(i);
            // y decreases, so flakes fall toward lower y.
            snowflake.position.y -= snowflake.fallSpeed * deltaTime;
            snowflake.position.x += snowflake.driftSpeed * deltaTime;
            snowflake.rotation += snowflake.rotationalSpeed * deltaTime;
        }

        // Remove the snowflakes that are outside of the grid system rect
        Iterator<Snowflake> itr = mSnowflakes.iterator();
        while(itr.hasNext()) {
            Snowflake snowflake = itr.next();
            if(!mGridSys.contains(snowflake.position.x, snowflake.position.y)) {
                itr.remove();
                GlobalPools.snowflakePool.free(snowflake);
            }
        }
    }

    private void updateGridSys(Rectangle world) {
        // Update the grid system rectangle to cover a bigger space than the world rect
        Rectangle boundary = Rectangle.tmp;
        boundary.set(world);
        // Centers the enlarged region: world (0,0,10,6) gives boundary (-5,-3,20,12).
        boundary.x = world.x - world.width * ((GRID_SYS_SIZE_FACTOR - 1) / 2.f);
        boundary.y = world.y - world.height * ((GRID_SYS_SIZE_FACTOR - 1) / 2.f);
        boundary.width = world.width * GRID_SYS_SIZE_FACTOR;
        boundary.height = world.height * GRID_SYS_SIZE_FACTOR;

        // Snaps outward to cell multiples: x -5 stays -5, right edge 15 stays 15, y -3 becomes -5,
        // top 9 becomes 10.
        int newGridSysStartX = (int) Math.floor(boundary.x / GRID_SIZE) * GRID_SIZE;
        int newGridSysEndX = (int) Math.ceil((boundary.x + boundary.width) / GRID_SIZE) * GRID_SIZE;
        int newGridSysStartY = (int) Math.floor(boundary.y / GRID_SIZE) * GRID_SIZE;
        int newGridSysEndY = (int) Math.ceil((boundary.y + boundary.height)/ GRID_SIZE) * GRID_SIZE;

        // New side columns are filled only over the old Y span; new top and bottom rows are filled
        // later over the full new X span, so corner cells are filled once.
        if(newGridSysStartX < mGridSysStartX) {
            for(int currGridStartX = newGridSysStartX; currGridStartX < mGridSysStartX; currGridStartX += GRID_SIZE) {
                for(int currGridStartY = mGridSysStartY; currGridStartY < mGridSysEndY; currGridStartY += GRID_SIZE) {
                    populateGrid(currGridStartX, currGridStartY);
                }
            }
        }

        if(newGridSysEndX > mGridSysEndX) {
            for(float currGridStartX = mGridSysEndX; currGridStartX < newGridSysEndX; currGridStartX += GRID_SIZE) {
                for(float currGridStartY = mGridSysStartY; currGridStartY < mGridSysEndY; currGridStartY += GRID_SIZE) {
                    populateGrid(currGridStartX, currGridStartY);
                }
            }
        }

        // X bounds are committed before the row passes so those passes cover the newly added
        // corner columns.
        mGridSysStartX = newGridSysStartX;
        mGridSysEndX = newGridSysEndX;

        if(newGridSysStartY < mGridSysStartY) {
            for(int currGridStartY = newGridSysStartY; currGridStartY < mGridSysStartY; currGridStartY += GRID_SIZE) {
                for(int currGridStartX = mGridSysStartX; currGridStartX < mGridSysEndX; currGridStartX += GRID_SIZE) {
                    populateGrid(currGridStartX, currGridStartY);
                }
            }
        }

        if(newGridSysEndY > mGridSysEndY) {
            for(float currGridStartY = mGridSysEndY; currGridStartY < newGridSysEndY; currGridStartY += GRID_SIZE) {
                for(float currGridStartX = mGridSysStartX; currGridStartX < mGridSysEndX; currGridStartX += GRID_SIZE) {
                    populateGrid(currGridStartX, currGridStartY);
                }
            }
        }

        mGridSysStartY = newGridSysStartY;
        mGridSysEndY = newGridSysEndY;

        // Example result is (-5,-5,20,15). Shrinking bounds add nothing; flakes beyond them are
        // culled on the next update.
        mGridSys.set(mGridSysStartX, mGridSysStartY, mGridSysEndX - mGridSysStartX, mGridSysEndY - mGridSysStartY);
    }

    private void populateGrid(float gridStartX, float gridStartY) {
        // Math.round(2.f) gives 2 flakes per cell.
        int numberOfSnowflakes = Math.round(GRID_SNOWFLAKE_DENSITY);
        for(int i = 0; i < numberOfSnowflakes; i++) {
            createSnowflakeInGrid(gridStartX, gridStartY);
        }
    }

    private void createSnowflakeInGrid(float gridStartX, float gridStartY) {
        float x = gridStartX + mRandGen.nextFloat() * GRID_SIZE;
        float y = gridStartY + mRandGen.nextFloat() * GRID_SIZE;

        createSnowflake(x, y);
    }

    /**
     * Every field that update and draw read is overwritten, so a reused pooled flake keeps nothing
     * from its past use: size 0.25 to 0.35, fall speed 1.9 to 2.1, drift -0.15 to 0.15, spin -15
     * to 15 per time unit, start angle 0 to 360.
     */
    private void createSnowflake(float x, float y) {
        Snowflake snowflake = GlobalPools.snowflakePool.obtain();
        snowflake.position.set(x, y);
        snowflake.size = SNOWFLAKE_MIN_SIZE + mRandGen.nextFloat() * (SNOWFLAKE_MAX_SIZE - SNOWFLAKE_MIN_SIZE);
        snowflake.rotation = mRandGen.nextFloat() * 360.f;
        snowflake.fallSpeed = SNOWFLAKE_MIN_FALL_SPEED + mRandGen.nextFloat()
        		* (SNOWFLAKE_MAX_FALL_SPEED - SNOWFLAKE_MIN_FALL_SPEED);
        snowflake.driftSpeed = SNOWFLAKE_MIN_DRIFT_VEL + mRandGen.nextFloat()
        		* (SNOWFLAKE_MAX_DRIFT_VEL - SNOWFLAKE_MIN_DRIFT_VEL);
        snowflake.rotationalSpeed = SNOWFLAKE_MIN_ROT_VEL + mRandGen.nextFloat()
        		* (SNOWFLAKE_MAX_ROT_VEL - SNOWFLAKE_MIN_ROT_VEL);
        mSnowflakes.add(snowflake);
    }

    /**
     * Flakes are drawn in world coordinates and culled by the world rectangle, not by the larger
     * grid region.
     */
    public void draw(SpriteBatch spriteBatch, Rectangle world) {
        for(int i = 0; i < mSnowflakes.size; i++) {
            Snowflake snowflake = mSnowflakes.get(i);

            // Only draw the snowflakes inside the visible world
            if(world.contains(snowflake.position.x, snowflake.position.y)) {
	            // The sprite is shared, so origin, rotation, size and position are all set again
	            // for each flake; a half-size origin makes the flake spin about its center.
	            mSnowflakeSprite.setOrigin(snowflake.size / 2.f, snowflake.size / 2.f);
	            mSnowflakeSprite.setRotation(snowflake.rotation);
	            mSnowflakeSprite.setSize(snowflake.size, snowflake.size);
	            // Offsetting by half the size centers the sprite on the flake position.
	            mSnowflakeSprite.setPosition(
	                    snowflake.position.x - snowflake.size / 2.f,
	                    snowflake.position.y - snowflake.size / 2.f
	            );
	            mSnowflakeSprite.draw(spriteBatch);
            }
        }
    }

    /**
     * Compound assignment turns the float sum back into an int, so with a fractional delta the int
     * bounds are truncated while mGridSys and the flakes move by the exact amount.
     */
    public void recenter(float deltaX, float deltaY) {
        mGridSysStartX += deltaX;
        mGridSysEndX += deltaX;
        mGridSysStartY += deltaY;
        mGridSysEndY += deltaY;
        mGridSys.x += deltaX;
        mGridSys.y += deltaY;

        for(int i = 0; i < mSnowflakes.size; i++) {
            Snowflake snowflake = mSnowflakes.get(i);
            snowflake.position.add(deltaX, deltaY);
        }
    }
}
