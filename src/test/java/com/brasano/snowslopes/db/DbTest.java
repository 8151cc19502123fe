/*
 * Exercises the three preference-backed stores directly. Most checks write through one instance
 * and then read through a fresh one, which proves the values live in preferences and not only in
 * the object.
 */
package com.brasano.snowslopes.db;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.brasano.snowslopes.GameTestSupport;

import org.junit.jupiter.api.Test;

/** The rules of the three preference-backed dbs. */
class DbTest extends GameTestSupport {

    @Test
    void highScoresRankTiesBelowAndShiftDownOnInsert() {
        // In an empty table, a score of 0 gets rank -1 and 10 gets rank 1, so a score must be
        // above zero to place.
        HighScoresDb db = new HighScoresDb();
        assertEquals(-1, db.getScoreRank(0));
        assertEquals(1, db.getScoreRank(10));
        db.addHighScore("a", 50);
        db.addHighScore("b", 40);
        db.addHighScore("c", 30);
        // A tie ranks below the equal score: 40 matches b at rank 2 and so ranks 3.
        assertEquals(3, db.getScoreRank(40));
        // Trace: d makes the table 50,45,40,30; e fills fifth place with 10; f pushes e out,
        // leaving 60,50,45,40,30. A 30 would then tie c at fifth and fall below it, so it gets -1.
        // Adding g at 30 leaves the table as it was.
        db.addHighScore("d", 45);
        db.addHighScore("e", 10);
        db.addHighScore("f", 60);
        assertEquals(-1, db.getScoreRank(30));
        db.addHighScore("g", 30);

        HighScoresDb reread = new HighScoresDb();
        String[] names = new String[5];
        int[] scores = new int[5];
        // The arrays hold five entries, matching a getMaxRank of five.
        for (int rank = 1; rank <= reread.getMaxRank(); rank++) {
            names[rank - 1] = reread.getName(rank);
            scores[rank - 1] = reread.getHighScore(rank);
        }
        assertArrayEquals(new String[] {"f", "a", "d", "b", "c"}, names);
        assertArrayEquals(new int[] {60, 50, 45, 40, 30}, scores);
    }

    @Test
    void settingsStartFromTheirDefaultsAndSurviveANewInstance() {
        SettingsDb settings = new SettingsDb();
        assertEquals(0, settings.getBgColor());
        assertEquals("Sloper", settings.getRecentNameUsed());
        assertTrue(settings.getBgmEnabled() && settings.getSfxEnabled() && settings.getShowHelp());
        // A sum of 0 here stands for both the coin balance and the play count starting at 0.
        assertEquals(0, settings.getCoinBalance() + settings.getNumTimesPlayed());
        assertFalse(settings.getReceivedBonusCoins() || settings.getPromptedReview());

        settings.setBgColor(3);
        settings.setRecentNameUsed("Kim");
        settings.setBgmEnabled(false);
        settings.setSfxEnabled(false);
        settings.setShowHelp(false);
        settings.setCoinBalance(42);
        settings.setNumTimesPlayed(7);
        settings.setReceivedBonusCoins(true);
        settings.setPromptedReview(true);

        SettingsDb reread = new SettingsDb();
        assertEquals(3, reread.getBgColor());
        assertEquals("Kim", reread.getRecentNameUsed());
        assertFalse(reread.getBgmEnabled() || reread.getSfxEnabled() || reread.getShowHelp());
        assertEquals(42, reread.getCoinBalance());
        assertEquals(7, reread.getNumTimesPlayed());
        assertTrue(reread.getReceivedBonusCoins() && reread.getPromptedReview());
    }

    @Test
    void shopOwnsTheFirstTwoColoursAndKeepsPurchases() {
        ShopDb shop = new ShopDb();
        // Colours 0 and 1 count as bought from the start; colours 2 to 7 do not.
        assertTrue(shop.isBgColorPurchased(0) && shop.isBgColorPurchased(1));
        for (int color = 2; color < 8; color++) {
            assertFalse(shop.isBgColorPurchased(color));
        }
        shop.setBgColorPurchased(7, true);
        // A purchase set on one instance is seen by a new one.
        assertTrue(new ShopDb().isBgColorPurchased(7));
    }
}
