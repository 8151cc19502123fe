package com.brasano.snowslopes.inputhandler;

import com.badlogic.gdx.InputAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Records the touch events that arrive between two frames, so each frame gets them as one list.
 */
public class TouchEventHandler extends InputAdapter
{
    private List<TouchEvent> mTouchEvents = new ArrayList<TouchEvent>();
    private boolean mActiveTouchCancelled;

    /**
     * Returns the events recorded since the previous call; each event is returned once.
     */
    public List<TouchEvent> getTouchEvents()
    {
        List<TouchEvent> touchEvents = mTouchEvents;
        mTouchEvents = new ArrayList<TouchEvent>();
        return touchEvents;
    }

    /**
     * Drops the drags and the release of the touch that is down now, until the next touch down.
     */
    public void cancelActiveTouch()
    {
        mActiveTouchCancelled = true;
    }

    @Override
    public boolean touchDown(int screenX, int screenY, int pointer, int button)
    {
        mActiveTouchCancelled = false;
        return addTouchEvent(TouchEvent.TOUCH_DOWN, screenX, screenY);
    }

    @Override
    public boolean touchDragged(int screenX, int screenY, int pointer)
    {
        return addTouchEvent(TouchEvent.TOUCH_DRAGGED, screenX, screenY);
    }

    @Override
    public boolean touchUp(int screenX, int screenY, int pointer, int button)
    {
        return addTouchEvent(TouchEvent.TOUCH_UP, screenX, screenY);
    }

    private boolean addTouchEvent(int type, int screenX, int screenY)
    {
        if(mActiveTouchCancelled)
        {
            return false;
        }
        TouchEvent touchEvent = new TouchEvent();
        touchEvent.type = type;
        touchEvent.x = screenX;
        touchEvent.y = screenY;
        mTouchEvents.add(touchEvent);
        return true;
    }
}
