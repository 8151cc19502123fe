package com.brasano.snowslopes.gameengine;

import com.badlogic.gdx.graphics.Color;

/**
 * Constants shared by the game engine, the shop and the databases.
 */
public class GameConstants
{
    /**
     * The background colors the shop offers, by color id. The popups have one texture per id.
     */
    public static final Color[] BACKGROUND_COLORS = {
        new Color(0.40f, 0.65f, 0.90f, 1f),
        new Color(0.10f, 0.15f, 0.35f, 1f),
        new Color(0.35f, 0.20f, 0.55f, 1f),
        new Color(0.15f, 0.45f, 0.30f, 1f),
        new Color(0.85f, 0.45f, 0.20f, 1f),
        new Color(0.80f, 0.35f, 0.55f, 1f),
        new Color(0.35f, 0.35f, 0.40f, 1f),
        new Color(0.05f, 0.05f, 0.05f, 1f)
    };

    /**
     * The coin price of each background color; colors 0 and 1 are owned from the start.
     */
    public static final int[] BACKGROUND_COLOR_PRICES = {0, 0, 2500, 5000, 7500, 10000, 15000, 20000};

    /**
     * The score at which the level after each level starts. Every game enters level 1 at once,
     * and the last threshold is never reached, so the level stays at most 4.
     */
    public static final int[] LEVEL_SCORE_THRESHOLDS = {0, 5000, 15000, 30000, Integer.MAX_VALUE};
}
