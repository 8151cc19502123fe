package com.brasano.snowslopes.inputhandler;

/**
 * One touch (or mouse) event. x and y arrive in screen pixels from the top left, and GameEngine
 * converts them in place to world units from the bottom left of the view.
 */
public class TouchEvent
{
    public static final int TOUCH_DOWN = 0;
    public static final int TOUCH_DRAGGED = 1;
    public static final int TOUCH_UP = 2;

    public int type;
    public float x, y;
}
