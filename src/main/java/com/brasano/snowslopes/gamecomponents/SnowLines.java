package com.brasano.snowslopes.gamecomponents;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.ChainShape;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.brasano.snowslopes.globalresources.GlobalPools;
import com.brasano.snowslopes.inputhandler.TouchEvent;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/*
 * This class represents a collection of SnowLines, which the player character
 * can interact with (ie, jump/flip off of). SnowLines can be drawn on the
 * screen -- call SnowLines.draw() to draw all the snow.
 *
 * New lines are built from TouchEvents in update(). Each list of vectors is one
 * continuous line that the player can jump/flip off of.
 **/

public class SnowLines {
    private Sprite mLineSprite;
    private Sprite mCircleSprite;

    private static final float LINE_THICKNESS = .3f;
    private static final float LINE_POINTS_MIN_DIST = .3f;

    /**
     * Each inner list is one continuous line; update() adds to the last one. Points in these lists
     * are also handed out by getVisibleLines(), so they are shared, not copied.
     */
    private List<ArrayList<Vector2>> mSnowLines;

    /**
     * A single body at the origin holds one chain fixture per line near the view. It is null until
     * reset() runs, so update() and recenter() need reset() first.
     */
    private Body mB2SnowLines;

    private Texture mLineTexture;

    private Texture mCircleTexture;

    /**
     * The view is grown 1.25 times about its centre before drawing. A width of 10 becomes 12.5,
     * starting 1.25 further left.
     */
    public static final float DRAW_WINDOW_FACTOR = 1.25f;
    /**
     * Points outside the view grown 2.6 times are dropped. A width of 10 becomes 26, reaching 8
     * past each side.
     */
    public static final float IN_MEMORY_WINDOW_FACTOR = 2.6f;

    public SnowLines() {
        mLineTexture = new Texture(Gdx.files.internal("line_64_64.png"));
        mLineTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        mLineSprite = new Sprite(mLineTexture);

        mCircleTexture = new Texture(Gdx.files.internal("circle_64_64.png"));
        mCircleTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        mCircleSprite = new Sprite(mCircleTexture);
        // The circle is centred and as wide as a line, so it covers the seam where two rotated
        // segments meet.
        mCircleSprite.setOrigin(LINE_THICKNESS / 2f, LINE_THICKNESS / 2f);
        mCircleSprite.setSize(LINE_THICKNESS, LINE_THICKNESS);

        mSnowLines = new ArrayList<ArrayList<Vector2>>();
    }

    /**
     * Each call creates a new snow body in the given world and rebuilds the starting line.
     */
    public void reset(float startY, B2World world) {
        // free all the points in the snow lines
        for (int i = 0; i < mSnowLines.size(); i++) {
            List<Vector2> line = mSnowLines.get(i);
            for (int j = 1; j < line.size(); j++) {
                GlobalPools.vectorPool.free(line.get(j));   //leave the starting point
            }
        }
        mSnowLines.clear();

        initSnowlines(startY);

        final BodyDef snowBD = new BodyDef();
        snowBD.position.set(0, 0);
        mB2SnowLines = world.getWorld().createBody(snowBD);
    }

    private void initSnowlines(float startY) {
        final ArrayList<Vector2> startingLine = new ArrayList<Vector2>();

        startingLine.add(new Vector2(1, -2.5f));
        startingLine.add(new Vector2(4, -4));
        startingLine.add(new Vector2(4.2f, -4.11f));
        startingLine.add(new Vector2(4.4f, -4.23f));
        startingLine.add(new Vector2(4.6f, -4.36f));
        startingLine.add(new Vector2(4.8f, -4.5f));
        startingLine.add(new Vector2(5, -4.65f));
        startingLine.add(new Vector2(5.2f, -4.81f));
        startingLine.add(new Vector2(5.4f, -4.98f));
        startingLine.add(new Vector2(5.6f, -5.16f));
        startingLine.add(new Vector2(5.8f, -5.35f));
        startingLine.add(new Vector2(6, -5.55f));
        startingLine.add(new Vector2(6.2f, -5.76f));
        startingLine.add(new Vector2(6.4f, -5.98f));
        startingLine.add(new Vector2(6.6f, -6.21f));
        startingLine.add(new Vector2(6.8f, -6.45f));
        startingLine.add(new Vector2(7, -6.7f));
        startingLine.add(new Vector2(7.2f, -6.96f));
        startingLine.add(new Vector2(7.4f, -7.23f));
        startingLine.add(new Vector2(7.6f, -7.51f));
        startingLine.add(new Vector2(7.8f, -7.8f));
        startingLine.add(new Vector2(8, -8.1f));
        startingLine.add(new Vector2(12, -14.1f));
        startingLine.add(new Vector2(12.2f, -14.39f));
        startingLine.add(new Vector2(12.4f, -14.67f));
        startingLine.add(new Vector2(12.6f, -14.94f));
        startingLine.add(new Vector2(12.8f, -15.2f));
        startingLine.add(new Vector2(13, -15.45f));
        startingLine.add(new Vector2(13.2f, -15.69f));
        startingLine.add(new Vector2(13.4f, -15.92f));
        startingLine.add(new Vector2(13.6f, -16.14f));
        startingLine.add(new Vector2(13.8f, -16.37f));
        startingLine.add(new Vector2(14, -16.59f));
        startingLine.add(new Vector2(14.2f, -16.8f));
        startingLine.add(new Vector2(14.4f, -17));
        startingLine.add(new Vector2(14.6f, -17.19f));
        startingLine.add(new Vector2(14.8f, -17.37f));
        startingLine.add(new Vector2(15, -17.54f));
        startingLine.add(new Vector2(15.2f, -17.7f));
        startingLine.add(new Vector2(15.4f, -17.85f));
        startingLine.add(new Vector2(15.6f, -17.99f));
        startingLine.add(new Vector2(15.8f, -18.12f));
        startingLine.add(new Vector2(16, -18.24f));
        startingLine.add(new Vector2(16.2f, -18.35f));
        startingLine.add(new Vector2(16.4f, -18.45f));
        startingLine.add(new Vector2(16.6f, -18.54f));
        startingLine.add(new Vector2(16.8f, -18.62f));
        startingLine.add(new Vector2(17, -18.69f));
        startingLine.add(new Vector2(17.2f, -18.75f));
        startingLine.add(new Vector2(17.4f, -18.8f));
        startingLine.add(new Vector2(17.6f, -18.84f));
        startingLine.add(new Vector2(17.8f, -18.87f));
        startingLine.add(new Vector2(18, -18.89f));
        startingLine.add(new Vector2(18.2f, -18.9f));
        startingLine.add(new Vector2(18.4f, -18.9f));
        startingLine.add(new Vector2(18.6f, -18.89f));
        startingLine.add(new Vector2(18.8f, -18.87f));
        startingLine.add(new Vector2(19, -18.84f));
        startingLine.add(new Vector2(19.2f, -18.8f));
        startingLine.add(new Vector2(19.4f, -18.75f));
        startingLine.add(new Vector2(19.6f, -18.69f));
        startingLine.add(new Vector2(19.8f, -18.62f));
        startingLine.add(new Vector2(20, -18.54f));
        startingLine.add(new Vector2(20.2f, -18.45f));
        startingLine.add(new Vector2(20.4f, -18.35f));
        startingLine.add(new Vector2(20.6f, -18.24f));
        startingLine.add(new Vector2(20.8f, -18.12f));
        startingLine.add(new Vector2(21, -17.99f));

        // Shifts the whole slope vertically. With startY 10, the first point (1, -2.5) becomes (1,
        // 7.5).
        for (int i = 0; i < startingLine.size(); i++) {
            startingLine.get(i).y += startY;
        }

        mSnowLines.add(startingLine);
    }

    public void draw(SpriteBatch spriteBatch, Rectangle window) {

        // get the visible lines
        final Rectangle drawWindow = Rectangle.tmp;
        // Rectangle.tmp is a shared scratch rectangle, so its value is overwritten here.
        drawWindow.set(window);
        scaleRectangle(drawWindow, DRAW_WINDOW_FACTOR);
        // Each returned list comes from vector2ArrayListPool and is freed at the end of draw().
        final List<ArrayList<Vector2>> visibleSnowLines = getVisibleLines(drawWindow, mSnowLines);

        // draw all the snowLines
        for (int i = 0; i < visibleSnowLines.size(); i++) {
            List<Vector2> line = visibleSnowLines.get(i);
            for (int j = 1; j < line.size(); j++) {
                Vector2 firstPoint;
                Vector2 secondPoint;
                // Orders the endpoints by x so lineVec never points left. When the x values are
                // equal, the later point comes first.
                if (line.get(j - 1).x < line.get(j).x) {
                    firstPoint = line.get(j - 1);
                    secondPoint = line.get(j);
                } else {
                    firstPoint = line.get(j);
                    secondPoint = line.get(j - 1);
                }

                // get the dimensions for this segment of the line
                final Vector2 lineVec = GlobalPools.vectorPool.obtain().set(secondPoint).sub(
                        firstPoint);
                final float lineLen = lineVec.len();

                // The origin is the sprite centre, so rotation turns the segment about its
                // midpoint. For (0,0)-(4,3): length 5, position (-0.5, 1.35), centre (2, 1.5).
                mLineSprite.setOrigin(lineLen / 2f, LINE_THICKNESS / 2f);
                // Vector2.angle() is in degrees, the same unit Sprite.setRotation() uses.
                mLineSprite.setRotation(lineVec.angle());
                mLineSprite.setSize(lineLen, LINE_THICKNESS);
                mLineSprite.setPosition((firstPoint.x + secondPoint.x - lineLen) / 2,
                        (firstPoint.y + secondPoint.y - LINE_THICKNESS) / 2);
                mLineSprite.draw(spriteBatch);

                GlobalPools.vectorPool.free(lineVec);
            }
        }

        // draw circles on the points of lines that have at least two points
        for (int i = 0; i < visibleSnowLines.size(); i++) {
            List<Vector2> line = visibleSnowLines.get(i);
            // A single-point line draws no dot.
            if (line.size() < 2) continue;
            for (int j = 0; j < line.size(); j++) {
                Vector2 point = line.get(j);
                mCircleSprite.setPosition(point.x - LINE_THICKNESS / 2,
                        point.y - LINE_THICKNESS / 2);
                mCircleSprite.draw(spriteBatch);
            }
        }

        for (int i = 0; i < visibleSnowLines.size(); i++) {
            // Only the lists go back to the pool; the points stay owned by mSnowLines.
            GlobalPools.vector2ArrayListPool.free(visibleSnowLines.get(i));
        }
    }

    /**
     * Adds new snow line points from touch input, drops points far outside the world
     * and refreshes the physics fixtures.
     *
     * @param events          The TouchEvents that describe the new points
     * @param modelBoundaries The current world window
     * @param physicsEngine   The physics world holding the snow line body
     */
    public void update(List<TouchEvent> events, Rectangle modelBoundaries, B2World physicsEngine) {

        // add the new snow line points
        if (events != null) {
            for (int i = 0; i < events.size(); i++) {
                TouchEvent event = events.get(i);
                // on touch down (or if there is no line yet), start a new line
                if (event.type == TouchEvent.TOUCH_DOWN || mSnowLines.isEmpty()) {
                    mSnowLines.add(GlobalPools.vector2ArrayListPool.obtain());
                }

                // use offset because touchEvents are relative to the screen
                float x = event.x + modelBoundaries.x;
                float y = event.y + modelBoundaries.y;

                final List<Vector2> currLine = mSnowLines.get(mSnowLines.size() - 1);

                // Only use points that are separated by at least LINE_POINTS_MIN_DIST so as to prevent
                // an obscenely large amount of points being added.
                // The first point of a line is always kept. Later points need a distance of at
                // least 0.3 from the last kept point; from (2,2), the point (2.2,2.1) at about
                // 0.22 is dropped.
                if (currLine.isEmpty() || !(currLine.get(currLine.size() - 1).dst(x, y) < LINE_POINTS_MIN_DIST)) {
                    currLine.add(GlobalPools.vectorPool.obtain().set(x, y));
                    // smoothing algorithm: use the average of the last three points to smooth curve.
                    if (currLine.size() > 2) {
                        Vector2 first = currLine.get(currLine.size() - 3);
                        Vector2 second = currLine.get(currLine.size() - 2);
                        Vector2 third = currLine.get(currLine.size() - 1);
                        second.x = (first.x + second.x + third.x) / 3;
                        second.y = (first.y + second.y + third.y) / 3;
                    }
                }
            }
        }

        // delete any points that are not within the in-memory window
        // This is the same Rectangle.tmp that visibleRange reuses below, so all trimming must
        // finish before it is overwritten.
        final Rectangle innerWindow = Rectangle.tmp;
        innerWindow.set(modelBoundaries);
        scaleRectangle(innerWindow, IN_MEMORY_WINDOW_FACTOR);
        Iterator<ArrayList<Vector2>> lineItr = mSnowLines.iterator();
        while (lineItr.hasNext()) {
            final ArrayList<Vector2> line = lineItr.next();

            // get rid of points outside the window at the start of the line
            while (line.size() > 1) {
                Vector2 firstPt = line.get(0);
                Vector2 secondPt = line.get(1);
                if (innerWindow.contains(firstPt.x, firstPt.y)
                        || innerWindow.contains(secondPt.x, secondPt.y)) {
                    break;
                }

                GlobalPools.vectorPool.free(line.get(0));
                line.remove(0);
            }

            // get rid of points outside the window at the end of the line
            while (line.size() > 1) {
                Vector2 firstPt = line.get(line.size() - 1);
                Vector2 secondPt = line.get(line.size() - 2);
                if (innerWindow.contains(firstPt.x, firstPt.y)
                        || innerWindow.contains(secondPt.x, secondPt.y)) {
                    break;
                }

                GlobalPools.vectorPool.free(line.get(line.size() - 1));
                line.remove(line.size() - 1);
            }

            // If only one point in line, delete that line if the point is not in the window
            if (line.size() == 1) {
                Vector2 point = line.get(0);
                if (!innerWindow.contains(point.x, point.y)) {
                    GlobalPools.vectorPool.free(line.get(0));
                    // The emptied list goes back to the pool along with its last point.
                    GlobalPools.vector2ArrayListPool.free(line);
                    lineItr.remove();
                }
            }
        }

        // add the lines to the physics engine
        final Rectangle visibleRange = Rectangle.tmp;
        visibleRange.set(modelBoundaries);
        // x is not moved, so physics covers only the left quarter of the view at full height. A
        // view from 0 to 20 gives 0 to 5.
        visibleRange.width /= 4;       //for smaller visible range for physics updates
        final List<ArrayList<Vector2>> visibleSnowLines = getVisibleLines(visibleRange, mSnowLines);
        updatePhysicsEngine(physicsEngine, mB2SnowLines, visibleSnowLines);

        for (int i = 0; i < visibleSnowLines.size(); i++) {
            GlobalPools.vector2ArrayListPool.free(visibleSnowLines.get(i));
        }

    }

    /** Shifts all snow line points by the given offset and refreshes the physics fixtures. */
    public void recenter(float xOffset, float yOffset, Rectangle modelBoundaries, B2World world) {
        for (int i = 0; i < mSnowLines.size(); i++) {
            List<Vector2> snowLine = mSnowLines.get(i);
            for (int j = 0; j < snowLine.size(); j++) {
                snowLine.get(j).add(xOffset, yOffset);
            }
        }

        final Rectangle visibleRange = Rectangle.tmp;
        visibleRange.set(modelBoundaries);
        visibleRange.width /= 4;       //for smaller visible range for physics updates
        final List<ArrayList<Vector2>> visibleSnowLines = getVisibleLines(visibleRange, mSnowLines);
        updatePhysicsEngine(world, mB2SnowLines, visibleSnowLines);

        for (int i = 0; i < visibleSnowLines.size(); i++) {
            GlobalPools.vector2ArrayListPool.free(visibleSnowLines.get(i));
        }

    }

    /**
     * Replaces every fixture on the body with one chain per line that has at least two points.
     * Fixtures are always removed from index 0 until none remain.
     */
    private static void updatePhysicsEngine(B2World world, Body body, List<ArrayList<Vector2>> snowLines) {
        while (body.getFixtureList().size > 0) {
            body.destroyFixture(body.getFixtureList().get(0));
        }

        final FixtureDef snowFD = new FixtureDef();
        snowFD.friction = .1f;

        Iterator<ArrayList<Vector2>> lineItr = snowLines.iterator();
        while (lineItr.hasNext()) {
            final List<Vector2> snowLine = lineItr.next();

            // A chain needs at least two vertices.
            if (snowLine.size() < 2) {
                continue;
            }

            final Vector2[] chainPts = new Vector2[snowLine.size()];
            for (int i = 0; i < snowLine.size(); i++) {
                chainPts[i] = snowLine.get(i);
            }

            final ChainShape snowChain = new ChainShape();
            snowChain.createChain(chainPts);

            // One FixtureDef is reused; only its shape changes per line.
            snowFD.shape = snowChain;
            body.createFixture(snowFD);
            // Box2D copies the shape into the fixture, so the ChainShape can be disposed right
            // after.
            snowChain.dispose();
        }
    }

    /**
     * Returns one list per unbroken visible run of each input line, in order, possibly empty. Each
     * list is obtained from vector2ArrayListPool, and the caller must free it.
     */
    private static List<ArrayList<Vector2>> getVisibleLines(Rectangle visibleWindow,
                                                            List<ArrayList<Vector2>> lines) {
        final List<ArrayList<Vector2>> visibleLines = new ArrayList<ArrayList<Vector2>>();

        for (int i = 0; i < lines.size(); i++) {
            getVisibleLine(visibleWindow, lines.get(i), visibleLines);
        }

        return visibleLines;
    }

    /**
     * A point is kept if it or either neighbour lies in the window, so segments crossing the edge
     * stay whole. A dropped point splits the kept ones into separate lists, added to visibleLines:
     * inside flags F,T,F,F,F,T keep indices 0,1,2 and 4,5.
     */
    private static void getVisibleLine(Rectangle visibleWindow, List<Vector2> line,
                                       List<ArrayList<Vector2>> visibleLines) {
        boolean[] visibleFlags = new boolean[line.size()];     //flag array for visible points

        // mark points visible if within visibleRange and its neighbors
        for (int i = 0; i < line.size(); i++) {
            if (visibleWindow.contains(line.get(i))) {
                if (i - 1 >= 0) visibleFlags[i-1] = true;       //neighbor visible
                visibleFlags[i] = true;
                if (i + 1 < line.size()) visibleFlags[i+1] = true;  //neighbor visible
            }
        }

        ArrayList<Vector2> visibleLine = GlobalPools.vector2ArrayListPool.obtain();
        visibleLines.add(visibleLine);
        for (int i = 0; i < line.size(); i++) {
            if (visibleFlags[i]) {
                visibleLine.add(line.get(i));
            } else if (!visibleLine.isEmpty()) {
                visibleLine = GlobalPools.vector2ArrayListPool.obtain();
                visibleLines.add(visibleLine);
            }
        }
    }

    /**
     * Grows the rectangle about its centre. x=0, width=10, factor 2.6 gives x=-8, width=26.
     */
    private static void scaleRectangle(Rectangle rect, float factor) {
        rect.x -= rect.width * (factor - 1) / 2;
        rect.y -= rect.height * (factor - 1) / 2;
        rect.height *= factor;
        rect.width *= factor;
    }

}
