package com.brasano.snowslopes.gamecomponents.pickups;

import com.badlogic.gdx.math.Rectangle;

public class PowerUp {

	// center of the power up, used to place boost coins
	public float centerX;
	public float centerY;
	
	/**
	 * Both boxes come from the rectangle pool and return there.
	 */
	public Rectangle spriteBox;
	public Rectangle hitBox;
}
