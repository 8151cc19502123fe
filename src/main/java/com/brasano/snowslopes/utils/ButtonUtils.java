package com.brasano.snowslopes.utils;

import com.badlogic.gdx.math.Rectangle;
import com.brasano.snowslopes.globalresources.GlobalAudio;
import com.brasano.snowslopes.inputhandler.TouchEvent;

import java.util.List;

/**
 * Checks touches against buttons.
 */
public class ButtonUtils
{
    /**
     * Returns true when a touch down of the list lies inside the button, and then plays the
     * button sound if sound is enabled.
     */
    public static boolean isButtonPressed(List<TouchEvent> touchEvents, Rectangle button, boolean soundEnabled)
    {
        for(int i = 0; i < touchEvents.size(); ++i)
        {
            TouchEvent touchEvent = touchEvents.get(i);
            if(touchEvent.type == TouchEvent.TOUCH_DOWN && button.contains(touchEvent.x, touchEvent.y))
            {
                if(soundEnabled)
                {
                    GlobalAudio.playButtonSound();
                }
                return true;
            }
        }
        return false;
    }
}
