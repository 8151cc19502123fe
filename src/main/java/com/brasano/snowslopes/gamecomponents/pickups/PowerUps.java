/*
 * Spawns single power ups at the right edge of the world. When the character touches one, it
 * applies one of three randomly chosen effects: a boost of three coin rows placed through Coins, a
 * fixed score bonus, or refilling the timer to the level maximum. Each power up keeps its centre
 * beside its two rectangles so the coin boost can be placed around it, and recenter moves all
 * three together. Collected or left-behind power ups are returned to the shared pools along with
 * their rectangles, and reset does the same for every power up held.
 */
package com.brasano.snowslopes.gamecomponents.pickups;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Rectangle;
import com.brasano.snowslopes.gamecomponents.CoinScore;
import com.brasano.snowslopes.gamecomponents.GameCharacter;
import com.brasano.snowslopes.gamecomponents.Messages;
import com.brasano.snowslopes.gamecomponents.Timer;
import com.brasano.snowslopes.globalresources.GlobalAudio;
import com.brasano.snowslopes.globalresources.GlobalPools;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class PowerUps {

	private static final float POWER_UP_SPRITE_SIZE = 1.2f;
	private static final float POWER_UP_HIT_SIZE = 1.0f;
	
	private static final int POWER_UP_SCORE_BOOST = 2000;
	
	private Texture mPowerUpTexture;
	private Sprite mPowerUpSprite;
	
	private boolean mSoundEnabled;
	
	/**
	 * Shared between placing new power ups and choosing the effect of a collected one.
	 */
	private Random mRandGen;
	
	private List<PowerUp> mPowerUps;
	
	public PowerUps(boolean soundEnabled) {
		// set up texture and sprite
		mPowerUpTexture = 
			new Texture(Gdx.files.internal("power_up_128_128.png"), true);
		mPowerUpTexture.setFilter(Texture.TextureFilter.MipMapLinearLinear, Texture.TextureFilter.Linear);
	    mPowerUpSprite = new Sprite(mPowerUpTexture);
	    mPowerUpSprite.setSize(POWER_UP_SPRITE_SIZE, POWER_UP_SPRITE_SIZE);
		
	    mSoundEnabled = soundEnabled;
	    
	    mRandGen = new Random();
	    
	    mPowerUps = new ArrayList<PowerUp>();
	}
	
	public void reset() {
		// free all the power ups and their boxes, then empty the array
		for (int i = 0; i < mPowerUps.size(); i++) {
			GlobalPools.rectanglePool.free(mPowerUps.get(i).hitBox);
			GlobalPools.rectanglePool.free(mPowerUps.get(i).spriteBox);
			GlobalPools.powerUpPool.free(mPowerUps.get(i));
		}
		mPowerUps.clear();
	}
	
	public void update(Rectangle world, GameCharacter gameChar, 
		Coins coins, Messages messages, CoinScore score, Timer timer) {
		PowerUp powerUp;
		
		int i;
		
		// go through each power up to see if character collected it
		for (i = 0; i < mPowerUps.size(); i++) {
			powerUp = mPowerUps.get(i);
	
			if (gameChar.overlaps(powerUp.hitBox)) {
				// Removal is by object; the index is then stepped back so the element shifted into
				// slot i is still checked.
				mPowerUps.remove(powerUp);
				i--; // decrement since array size decreased
				if (mSoundEnabled) {
					GlobalAudio.playBonusSound();
				}
				
				// do a powerup effect
				float randFloat = mRandGen.nextFloat();
				// The thresholds split the range into about one third each: at most 0.33 gives the
				// coin boost, at most 0.67 the score boost, and anything above gives max time.
				if (randFloat <= 0.33) {
					messages.displayHeaderMessages(null, "COINS BOOST");
					
					coins.generatePowerUpCoins(powerUp.centerX, powerUp.centerY);
				} else if (randFloat <= 0.67) {
					messages.displayHeaderMessages("+ " + POWER_UP_SCORE_BOOST + " pts", 
						"SCORE BOOST");
					
					score.increaseScore(POWER_UP_SCORE_BOOST);
				} else {
					// maxTime refills the timer and returns the new full time, so the message
					// shows the resulting time, for example "+ 30.0s" on level 0, not the amount
					// added.
					float maxTime = timer.maxTime();
					messages.displayHeaderMessages("+ " + maxTime + "s", "MAX TIME");
				}

				// The effect above still reads the centre, so the power up is freed only now.
				GlobalPools.rectanglePool.free(powerUp.hitBox);
				GlobalPools.rectanglePool.free(powerUp.spriteBox);
				GlobalPools.powerUpPool.free(powerUp);
			}
		}
		
		// remove power ups that moved off screen
		for (i = 0; i < mPowerUps.size(); i++) {
			powerUp = mPowerUps.get(i);
			
			// Same left-edge test as for coins: the sprite box lies wholly left of the world.
			if (powerUp.spriteBox.x < world.x - POWER_UP_SPRITE_SIZE)  {
				mPowerUps.remove(i);
				i--; // decrement since array size decreased
				GlobalPools.rectanglePool.free(powerUp.hitBox);
				GlobalPools.rectanglePool.free(powerUp.spriteBox);
				GlobalPools.powerUpPool.free(powerUp);
			}
		}
	}
	
	public void generatePowerup(Rectangle world) {
	    // The start point lies within one world width above or below world.y, one sprite width
	    // right of the world's right edge.
	    float randValue = mRandGen.nextFloat() * 2 - 1;
		float startY = world.y + world.width * randValue;
		float startX = world.x + world.width + POWER_UP_SPRITE_SIZE;
		
		PowerUp powerUp = GlobalPools.powerUpPool.obtain();
		// The centre is stored separately because both boxes are offset from it by half their
		// sizes.
		powerUp.centerX = startX;
		powerUp.centerY = startY;
		
		// init rectangles
		powerUp.spriteBox = GlobalPools.rectanglePool.obtain();
		powerUp.hitBox = GlobalPools.rectanglePool.obtain();
		
		// adjust to keep the powerup centered in the rectangles
		float spriteBoxX = startX - POWER_UP_SPRITE_SIZE / 2;
		float spriteBoxY = startY - POWER_UP_SPRITE_SIZE / 2;
		float hitBoxX = startX - POWER_UP_HIT_SIZE / 2;
		float hitBoxY = startY - POWER_UP_HIT_SIZE / 2;
		
		// update values for rectangles
		powerUp.spriteBox.set(spriteBoxX, spriteBoxY, 
			POWER_UP_SPRITE_SIZE, POWER_UP_SPRITE_SIZE);
		powerUp.hitBox.set(hitBoxX, hitBoxY, POWER_UP_HIT_SIZE, POWER_UP_HIT_SIZE);	
		
		// add power up to power ups holder
		mPowerUps.add(powerUp);
	}
	
	public void draw(SpriteBatch spriteBatch) {
		int i;
		PowerUp powerUp;
		
		for (i = 0; i < mPowerUps.size(); i++) {
			powerUp = mPowerUps.get(i);
		    // A single sprite is repositioned and drawn for every power up.
		    mPowerUpSprite.setPosition(powerUp.spriteBox.x, powerUp.spriteBox.y);     
		    mPowerUpSprite.draw(spriteBatch);
		}
	}
	
	public void enableSound(boolean enableSound) {
		mSoundEnabled = enableSound;
	}
	
	public void recenter(float deltaX, float deltaY) {
		int i;
		PowerUp powerUp;
		
		for (i = 0; i < mPowerUps.size(); i++) {
			powerUp = mPowerUps.get(i);
			
			// The centre moves too, so a coin boost from a moved power up is placed where the
			// power up is drawn.
			powerUp.centerX += deltaX;
			powerUp.centerY += deltaY;
			powerUp.hitBox.x += deltaX;
			powerUp.hitBox.y += deltaY;
			powerUp.spriteBox.x += deltaX;
			powerUp.spriteBox.y += deltaY;
		}
	}
}
