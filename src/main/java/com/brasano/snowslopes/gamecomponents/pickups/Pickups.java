package com.brasano.snowslopes.gamecomponents.pickups;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Rectangle;
import com.brasano.snowslopes.gamecomponents.CoinScore;
import com.brasano.snowslopes.gamecomponents.GameCharacter;
import com.brasano.snowslopes.gamecomponents.Messages;
import com.brasano.snowslopes.gamecomponents.Timer;

import java.util.Random;

/**
 * Owns the coins and power ups and decides when the next one is spawned.
 */
public class Pickups {
	
	// horizontal distance after which a pickup generator (coins/powerups) is released
	// 1 generator will generate a set or individual component
	// so number of components on screen is larger than number of generators
	private static final float[] GEN_INTERVAL = {14, 14, 18, 22, 28};
	
	private static final float POWER_UP_PROBABILITY = 0.10f;
	
	private int mLevel;
	
	private float mHorizDistTravelled = 0;
	
	private Coins mCoins;
	private PowerUps mPowerUps;
	
	private Random randGen;
	
	public Pickups(boolean soundEnabled) {
		mCoins = new Coins(soundEnabled);
		mPowerUps = new PowerUps(soundEnabled);
		randGen = new Random();
	}
	
	public void reset() {
		// reset individual components
		mCoins.reset();
		mPowerUps.reset();
		
		// reset to default values
		mHorizDistTravelled = 0;
		mLevel = 0;
	}
	
	public void update(Rectangle world, GameCharacter gameChar, 
		CoinScore score, Timer gameTimer, Messages messages) {
		float horizDistToGen;
		float randFloat;
		
		// update individual components
		mCoins.update(world, gameChar, score, gameTimer, messages);
		// Receives the coins so that a coins boost can add sets to them.
		mPowerUps.update(world, gameChar, mCoins, messages, score, gameTimer);
		
		// keep track of the distance travelled to know how often to generate coins/powerups
		mHorizDistTravelled += gameChar.getPositionDeltaX();
		
		// generate coins/powerups
		horizDistToGen = GEN_INTERVAL[mLevel];
		if (mHorizDistTravelled > horizDistToGen) {
			// Subtracting keeps the overshoot for the next interval. At most one spawn happens per
			// update.
			mHorizDistTravelled -= horizDistToGen;
			
			randFloat = randGen.nextFloat();
			// About one spawn in ten is a power up; the rest are coin sets.
			if (randFloat < POWER_UP_PROBABILITY) {
				mPowerUps.generatePowerup(world);
			} else {
				mCoins.generateCoins(world);
			}
		}
	}
	
	public void enableSound(boolean enableSound) {
		// pass to individual components
		mCoins.enableSound(enableSound);
		mPowerUps.enableSound(enableSound);
	}
	
	public void draw(SpriteBatch spriteBatch) {
		mCoins.draw(spriteBatch);
		mPowerUps.draw(spriteBatch);
	}
	
	public void changeLevel(int level) {
		mLevel = level;
	}
	
	public void recenter(float deltaX, float deltaY) {
		// move individual components
		mCoins.recenter(deltaX, deltaY);
		mPowerUps.recenter(deltaX, deltaY);
	}
}
