/*
 * Holds one coin's draw and collision rectangles and its set id.
 */
package com.brasano.snowslopes.gamecomponents.pickups;

import com.badlogic.gdx.math.Rectangle;

public class Coin {

	public Rectangle spriteBox;
	public Rectangle hitBox;
	
	public int id;
}
