/*
 * Checks the state right after startEngine. The free build opens on the start screen with
 * background colour 0, music and sound effects on, looping music and snowflakes that fall each
 * frame. When SnowSlopes is built with a false flag first, 1,000,000 coins are credited and a
 * bonus screen is shown; settings remember the grant, so a second start skips the screen.
 */
package com.brasano.snowslopes;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.mockito.Mockito.verify;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.brasano.snowslopes.gamecomponents.Snowflake;
import com.brasano.snowslopes.gameengine.GameState;

import org.junit.jupiter.api.Test;

/** The start screen, falling snowflakes and looping music; the full version's bonus. */
class StartTest extends GameTestSupport {

    @Test
    void freeVersionStartsOnTheStartScreenWithSnowAndMusic() {
        startEngine();

        assertEquals(GameState.State.START_SCREEN, mGameState.state);
        assertEquals("start_screen_512_512.png", textureFile(mGameState.startScreen, "mStartScreenTexture"));
        assertEquals(0, mGameState.backgroundColor);
        assertTrue(mGameState.bgmEnabled && mGameState.sfxEnabled);
        verify(mMusic).setLooping(true);
        verify(mMusic).play();

        // The flakes are read from a private field; falling means the first flake's y gets smaller
        // after one frame.
        Array<Snowflake> flakes = field(mGameState.snowflakes, "mSnowflakes");
        Snowflake flake = flakes.first();
        Vector2 before = flake.position.cpy();
        frame();
        assertTrue(flake.position.y < before.y);
    }

    @Test
    void fullVersionGrantsTheBonusCoinsOnce() {
        new SnowSlopes(new RecordingPlatform(), false);
        startEngine();

        assertEquals(GameState.State.BONUS_COINS_SCREEN, mGameState.state);
        assertEquals(1000000, mGameState.settingsDb.getCoinBalance());
        tap(mGameState.bonusCoinsScreen, "mContinueButton");
        assertEquals(GameState.State.START_SCREEN, mGameState.state);

        // A second engine start neither shows the bonus screen nor adds to the balance.
        startEngine();
        assertEquals(GameState.State.START_SCREEN, mGameState.state);
        assertEquals(1000000, mGameState.settingsDb.getCoinBalance());
    }
}
