/*
 * Checks the point lists and Box2D chains that SnowLines builds from touches. Touch coordinates
 * are offset by the window rectangle's origin, and a point too close to the previous one is
 * dropped. Points far from a later window are trimmed from the ends of a line, and a line with a
 * single point left is removed. A line that runs out of the physics range and back gets a separate
 * chain fixture for each part inside.
 */
package com.brasano.snowslopes.gamecomponents;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.ChainShape;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.utils.Array;
import com.brasano.snowslopes.GameTestSupport;
import com.brasano.snowslopes.inputhandler.TouchEvent;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

/** Snow lines keep points apart and drop what lies outside the window kept in memory. */
class SnowLinesTest extends GameTestSupport {

    /**
     * Builds an event with only its type and position set.
     */
    private static TouchEvent touch(int type, float x, float y) {
        TouchEvent event = new TouchEvent();
        event.type = type;
        event.x = x;
        event.y = y;
        return event;
    }

    @Test
    void pointsCloserThanTheMinimumDistanceAreDropped() {
        SnowLines snowLines = new SnowLines();
        B2World b2World = new B2World();
        // reset must come before update; it also leaves a line of its own at index 0.
        snowLines.reset(10, b2World);
        // Trace: the down at (5,5) plus the window origin (1,2) gives (6,7). The drag to (5.1,5.1)
        // is about 0.14 away and is dropped. The drag to (5.4,5) is 0.4 away and is kept as
        // (6.4,7).
        snowLines.update(List.of(touch(TouchEvent.TOUCH_DOWN, 5, 5), touch(TouchEvent.TOUCH_DRAGGED, 5.1f, 5.1f),
                touch(TouchEvent.TOUCH_DRAGGED, 5.4f, 5)), new Rectangle(1, 2, 26, 15.6f), b2World);

        List<ArrayList<Vector2>> lines = field(snowLines, "mSnowLines");
        // Index 0 is the line from reset; the touched line is at index 1.
        assertEquals(2, lines.size());
        assertEquals(List.of(new Vector2(6, 7), new Vector2(6.4f, 7)), lines.get(1));
    }

    @Test
    void pointsOutsideTheInMemoryWindowAreTrimmedFromTheEndsAndLoneOnesRemoved() {
        SnowLines snowLines = new SnowLines();
        B2World b2World = new B2World();
        snowLines.reset(10, b2World);
        snowLines.update(List.of(touch(TouchEvent.TOUCH_DOWN, 0, 0)), new Rectangle(0, 0, 26, 15.6f), b2World);

        // Against a window at x 30, the lone touched point is removed and the line from reset is
        // cut at its front, leaving 47 points starting at x 8.
        snowLines.update(null, new Rectangle(30, -5, 26, 15.6f), b2World);
        List<ArrayList<Vector2>> lines = field(snowLines, "mSnowLines");
        assertEquals(1, lines.size());
        assertEquals(8f, lines.get(0).get(0).x);
        assertEquals(47, lines.get(0).size());

        // With the window at x 200, every point is outside and the list ends up empty.
        snowLines.update(null, new Rectangle(200, 0, 26, 15.6f), b2World);
        assertTrue(lines.isEmpty());
    }

    @Test
    void aLineThatLeavesThePhysicsWindowAndComesBackGetsOneChainForEachPartInside() {
        SnowLines snowLines = new SnowLines();
        B2World b2World = new B2World();
        snowLines.reset(10, b2World);
        // Out to the right along y 1 and back along y 8; physics covers x 0 to 6.5 only.
        snowLines.update(List.of(touch(TouchEvent.TOUCH_DOWN, 1, 1), touch(TouchEvent.TOUCH_DRAGGED, 3, 1),
                touch(TouchEvent.TOUCH_DRAGGED, 10, 1), touch(TouchEvent.TOUCH_DRAGGED, 20, 1),
                touch(TouchEvent.TOUCH_DRAGGED, 20, 8), touch(TouchEvent.TOUCH_DRAGGED, 10, 8),
                touch(TouchEvent.TOUCH_DRAGGED, 3, 8), touch(TouchEvent.TOUCH_DRAGGED, 1, 8)),
                new Rectangle(0, 0, 26, 15.6f), b2World);

        // Fixture 0 belongs to the line from reset; the other two are the touched line's outgoing
        // part at y 1 and its return part at y 8.
        Array<Fixture> fixtures = ((Body) field(snowLines, "mB2SnowLines")).getFixtureList();
        assertEquals(3, fixtures.size);
        for (int i = 1; i < 3; i++) {
            ChainShape chain = (ChainShape) fixtures.get(i).getShape();
            Vector2 first = new Vector2();
            Vector2 last = new Vector2();
            chain.getVertex(0, first);
            chain.getVertex(chain.getVertexCount() - 1, last);
            // Each chain starts and ends at about the same height, so neither one joins the
            // outgoing part to the return part.
            assertEquals(first.y, last.y, 1f);
        }
    }
}
