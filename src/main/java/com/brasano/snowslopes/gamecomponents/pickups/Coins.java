/*
 * Spawns coins in straight rows of four that share a set id, and each frame checks them against
 * the character; coins move only through recenter. Collecting a coin adds score and time, shows a
 * message, and returns the coin and its rectangles to the shared pools; collecting four coins of
 * the same set without touching another set earns a set bonus. Coins left wholly behind the
 * world's left edge go back to the pools the same way. Rows come either from generateCoins at the
 * world's right edge or from generatePowerUpCoins around a collected power up, and each row takes
 * the next value of mNextCoinId.
 */
package com.brasano.snowslopes.gamecomponents.pickups;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Rectangle;
import com.brasano.snowslopes.gamecomponents.CoinScore;
import com.brasano.snowslopes.gamecomponents.GameCharacter;
import com.brasano.snowslopes.gamecomponents.Messages;
import com.brasano.snowslopes.gamecomponents.Timer;
import com.brasano.snowslopes.globalresources.GlobalPools;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class Coins {

	private static final float COIN_SPRITE_SIZE = 1.2f;
	private static final float COIN_HIT_SIZE = 1.0f;
	private static final float COIN_SPACING = 1.5f;
	private static final int COIN_NUM_PER_SET = 4;
	
	private static final int COIN_TIME_INCREASE = 1;
	private static final int COIN_SCORE_INCREASE = 100;
	private static final int COIN_TIME_SET_BONUS = 2;
	private static final int COIN_SCORE_SET_BONUS = 200;
	
	private static final float COIN_SOUND_VOLUME = 0.12f;
	
	private Texture mCoinTexture;
	private Sprite mCoinSprite;
	
	private boolean mSoundEnabled;
	private Sound mCoinSound;
	
	private List<Coin> mCoins;
	
	private Random mRandomGen;
	
	/**
	 * Id of the set the last collected coin came from, with the count below giving how many coins
	 * of that set were collected since another set was touched; -1 means none yet.
	 */
	private int mLastCollectedCoinId;
	private int mNumLastIdCoinCollected;
	private int mNextCoinId;
	
	public Coins(boolean soundEnabled) {	
		// set up texture and sprite
		mCoinTexture = new Texture(Gdx.files.internal("coin_128_128.png"), true);
		mCoinTexture.setFilter(Texture.TextureFilter.MipMapLinearLinear, Texture.TextureFilter.Linear);
	    mCoinSprite = new Sprite(mCoinTexture);
	    mCoinSprite.setSize(COIN_SPRITE_SIZE, COIN_SPRITE_SIZE);
		
	    // set up sound
	    mSoundEnabled = soundEnabled;
	    mCoinSound =  Gdx.audio.newSound(Gdx.files.internal("coin.wav"));  
	    
	    // initialize coins holder
	    mCoins = new ArrayList<Coin>();
	    
	    // set up random number generator
	    mRandomGen = new Random();
	}
	
	public void reset() {		
		// free all the coins
		int i;
		
		for (i = 0; i < mCoins.size(); i++) {
			GlobalPools.coinPool.free(mCoins.get(i));
		}
		mCoins.clear();
		
		// reset to default values
		mNextCoinId = 0;
		mLastCollectedCoinId = -1;
		mNumLastIdCoinCollected = 0;
	}
	
	public void update(Rectangle world, GameCharacter gameChar, CoinScore score, 
		Timer gameTimer, Messages messages) {
		// go through each coin to see if character collected it
		Coin coin;
		int i;
		
		// The index is stepped back after a removal so the element shifted into slot i is not
		// skipped.
		for (i = 0; i < mCoins.size(); i++) {
			coin = mCoins.get(i);
	
			if (gameChar.overlaps(coin.hitBox)) {
				// update number of coin collected individually and as a set
				if (coin.id == mLastCollectedCoinId) {
					mNumLastIdCoinCollected++;	
				} else {
					mNumLastIdCoinCollected = 1;
					mLastCollectedCoinId = coin.id;
				}		
				
				// adjust score and time
				int scoreIncrease = COIN_SCORE_INCREASE;
				int timeIncrease = COIN_TIME_INCREASE;
				// Only the fourth coin of a set earns the bonus, giving 100 + 200 points and 1 + 2
				// seconds for that coin.
				if (mNumLastIdCoinCollected == COIN_NUM_PER_SET) {
					scoreIncrease += COIN_SCORE_SET_BONUS;
					timeIncrease += COIN_TIME_SET_BONUS;
				}
				
				// display messages to user
				displayMessage(messages);
				score.increaseScore(scoreIncrease);
				gameTimer.increaseTime(timeIncrease);
				
				// remove coin
				mCoins.remove(i);
				i--; // decrement since array size decreased
				GlobalPools.rectanglePool.free(coin.hitBox);
				GlobalPools.rectanglePool.free(coin.spriteBox);
				GlobalPools.coinPool.free(coin);
				
				// play sound 
				if (mSoundEnabled) {
					mCoinSound.play(COIN_SOUND_VOLUME);
				}
			}
		}
		
		// remove coins that moved off screen
		for (i = 0; i < mCoins.size(); i++) {
			coin = mCoins.get(i);
			
			// A coin is dropped once its sprite box lies wholly left of the world's left edge.
			if (coin.spriteBox.x < world.x - COIN_SPRITE_SIZE)  {
				mCoins.remove(i);
				i--; // decrement since array size decreased
				GlobalPools.rectanglePool.free(coin.hitBox);
				GlobalPools.rectanglePool.free(coin.spriteBox);
				GlobalPools.coinPool.free(coin);
			}
		}
	}
	
	public void generateCoins(Rectangle world) {
		float startX;
		float startY;
		float deltaX;
		float deltaY;
	    float randValue;
		
		// set up starting position and delta position
		randValue = mRandomGen.nextFloat() * 2 - 1;
		startY = world.y + world.width * randValue;
		startX = world.x + world.width + COIN_SPRITE_SIZE;
		
		deltaX = COIN_SPACING;
		randValue = mRandomGen.nextFloat();
		// The three ranges pick a rising, falling or level row with roughly equal odds; with
		// spacing 1.5, the fourth coin sits 4.5 units right of the first.
		if (randValue < 0.33f) {
			deltaY = COIN_SPACING;
		} else if (randValue < 0.66f) {
			deltaY = -COIN_SPACING;
		} else {
			deltaY = 0;
		}	
		
		// generate the coins
		generateCoins(startX, startY, deltaX, deltaY, COIN_NUM_PER_SET, mNextCoinId);
		// increment the coins id counter
		mNextCoinId++;
	}
	
	public void generatePowerUpCoins(float powerUpX, float powerUpY) {
		// Three rows fan out from 3 units right of the power up: one starts 3 above and rises, one
		// is level, and one starts 3 below and falls, each with its own set id.
		generateCoins(powerUpX + 3.0f, powerUpY + 3.0f, 
			COIN_SPACING, COIN_SPACING, COIN_NUM_PER_SET, mNextCoinId++);
		generateCoins(powerUpX + 3.0f, powerUpY, 
			COIN_SPACING, 0, COIN_NUM_PER_SET, mNextCoinId++);
		generateCoins(powerUpX + 3.0f, powerUpY - 3.0f, 
			COIN_SPACING, -COIN_SPACING, COIN_NUM_PER_SET, mNextCoinId++);
	}
	
	private void generateCoins(float startX, float startY, float deltaX, float deltaY,
		int numCoins, int id) {
		Coin coin;
		float spriteLeftX;
		float spriteLeftY;
		float hitLeftX;
		float hitLeftY;
		int i;
		
		for (i = 0; i < numCoins; i++) {
			coin = GlobalPools.coinPool.obtain();
			
			// init the rectangle stuff
			coin.spriteBox = GlobalPools.rectanglePool.obtain();
			coin.hitBox = GlobalPools.rectanglePool.obtain();
			
			// adjust to keep the coin centered in the rectangle
			spriteLeftX = startX - COIN_SPRITE_SIZE / 2;
			spriteLeftY = startY - COIN_SPRITE_SIZE / 2;
			hitLeftX = startX - COIN_HIT_SIZE / 2;
			hitLeftY = startY - COIN_HIT_SIZE / 2;
			
			coin.spriteBox.set(spriteLeftX, spriteLeftY, 
				COIN_SPRITE_SIZE, COIN_SPRITE_SIZE);
			coin.hitBox.set(hitLeftX, hitLeftY, COIN_HIT_SIZE, COIN_HIT_SIZE);
			// assign id
			coin.id = id;
			
			// update start position for next coin based on delta position
			startX += deltaX;
			startY += deltaY;
			
			// add coin to coins holder
			mCoins.add(coin);
		}
	}
	
	private void displayMessage(Messages messages) {
		String headerString = null;
		int scoreIncrease;
		int timeIncrease;
		
    	// The totals shown cover the whole streak so far, not just this coin: the third coin shows
    	// "+ 300 pts + 3 s" and the fourth, with the bonus, "+ 600 pts + 6 s".
    	if (mNumLastIdCoinCollected < COIN_NUM_PER_SET) {
    		scoreIncrease = COIN_SCORE_INCREASE * mNumLastIdCoinCollected;
    		timeIncrease = COIN_TIME_INCREASE * mNumLastIdCoinCollected;
    	} else {
    		scoreIncrease = COIN_SCORE_INCREASE * mNumLastIdCoinCollected + COIN_SCORE_SET_BONUS;
    		timeIncrease = COIN_TIME_INCREASE * mNumLastIdCoinCollected + COIN_TIME_SET_BONUS;
    		headerString = "COIN SET BONUS 1.5x";
    	}
    	
    	String subheaderString = "+ " + scoreIncrease + " pts + " + 
    		timeIncrease + " s";
    	
    	messages.displayHeaderMessages(subheaderString, headerString);
	}
	
	public void draw(SpriteBatch spriteBatch) {
		int i;
		Coin coin;
		
		for (i = 0; i < mCoins.size(); i++) {
			coin = mCoins.get(i);
		    // One sprite is reused, moved to each coin's box before drawing.
		    mCoinSprite.setPosition(coin.spriteBox.x, coin.spriteBox.y);     
		    mCoinSprite.draw(spriteBatch);
		}
	}
	
	public void enableSound(boolean enableSound) {
		mSoundEnabled = enableSound;
	}
	
	/**
	 * Adds the same offset to both boxes of every coin, so hit testing and drawing stay aligned.
	 */
	public void recenter(float deltaX, float deltaY) {
		int i;
		Coin coin;
		
		for (i = 0; i < mCoins.size(); i++) {
			coin = mCoins.get(i);
			
			coin.hitBox.x += deltaX;
			coin.hitBox.y += deltaY;
			coin.spriteBox.x += deltaX;
			coin.spriteBox.y += deltaY;
		}
	}
}
