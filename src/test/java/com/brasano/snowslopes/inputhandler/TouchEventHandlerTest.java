/*
 * Feeds touches straight into TouchEventHandler. getTouchEvents hands each queued event out once,
 * and after cancelActiveTouch the drags and the lift of that touch are ignored until a new touch
 * down.
 */
package com.brasano.snowslopes.inputhandler;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

/** Touches are handed out once each, and a cancelled touch adds nothing until the next one. */
class TouchEventHandlerTest {

    @Test
    void eventsComeOnceAndACancelledTouchIsDroppedUntilTheNextTouchDown() {
        TouchEventHandler handler = new TouchEventHandler();
        handler.touchDown(1, 2, 0, 0);
        handler.touchDragged(3, 4, 0);
        // The events come back in arrival order with screen coordinates as given.
        List<TouchEvent> events = handler.getTouchEvents();
        assertEquals(2, events.size());
        assertEquals(TouchEvent.TOUCH_DOWN, events.get(0).type);
        assertEquals(3f, events.get(1).x);
        assertEquals(4f, events.get(1).y);
        // Reading empties the queue, so a second call finds nothing.
        assertTrue(handler.getTouchEvents().isEmpty());

        // The rest of the cancelled touch is dropped, including its touch up.
        handler.cancelActiveTouch();
        handler.touchDragged(5, 6, 0);
        handler.touchUp(5, 6, 0, 0);
        assertTrue(handler.getTouchEvents().isEmpty());

        // A new touch down starts recording again, lift included.
        handler.touchDown(7, 8, 0, 0);
        handler.touchUp(7, 8, 0, 0);
        events = handler.getTouchEvents();
        assertEquals(2, events.size());
        assertEquals(TouchEvent.TOUCH_UP, events.get(1).type);
    }
}
