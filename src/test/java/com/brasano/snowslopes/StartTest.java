package com.brasano.snowslopes;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.mockito.Mockito.verify;

import com.brasano.snowslopes.gameengine.GameState;

import org.junit.jupiter.api.Test;

class StartTest extends GameTestSupport {

    @Test
    void freeVersionStartsOnTheStartScreenWithItsSettings() {
        startEngine();

        assertEquals(GameState.State.START_SCREEN, mGameState.state);
        assertEquals("start_screen_512_512.png", textureFile(mGameState.startScreen, "mStartScreenTexture"));
        assertEquals(0, mGameState.backgroundColor);
        assertTrue(mGameState.bgmEnabled && mGameState.sfxEnabled);
        verify(mMusic).setLooping(true);
        verify(mMusic).play();
    }
}
