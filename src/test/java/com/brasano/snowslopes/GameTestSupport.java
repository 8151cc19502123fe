package com.brasano.snowslopes;

import static org.mockito.ArgumentMatchers.any;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Audio;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.HeadlessPreferences;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.FileTextureData;
import com.badlogic.gdx.math.Rectangle;
import com.brasano.snowslopes.db.SettingsDb;
import com.brasano.snowslopes.gameengine.GameEngine;
import com.brasano.snowslopes.gameengine.GameState;
import com.brasano.snowslopes.globalresources.GlobalAudio;
import com.brasano.snowslopes.inputhandler.TouchEventHandler;
import com.brasano.snowslopes.platforminterface.PlatformInterface;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;

/**
 * Runs the game's code on the headless backend, as SnowSlopes joins it: a mocked GL20, mocked
 * audio that the tests can check, and preferences read from and written to a temporary folder
 * on every getPreferences call, so a new db instance reads what the last one stored.
 */
public abstract class GameTestSupport {
    protected static final float SCREEN_WIDTH = 800;
    protected static final float SCREEN_HEIGHT = 480;
    protected static final float FRAME = 1 / 60f;

    private static File sPrefsDir;
    private static final HeadlessApplication APP = new HeadlessApplication(new ApplicationAdapter() {
    }) {
        @Override
        public Preferences getPreferences(String name) {
            return new HeadlessPreferences(new FileHandle(new File(sPrefsDir, name)));
        }
    };

    @TempDir
    Path mTempDir;

    protected final Map<String, Sound> mSounds = new HashMap<>();
    protected final Music mMusic = mock(Music.class);
    protected final List<String> mPlatformCalls = new ArrayList<>();
    protected GameState mGameState;
    protected GameEngine mGameEngine;
    protected TouchEventHandler mTouchEventHandler;

    @BeforeEach
    void setUpGdx() {
        sPrefsDir = mTempDir.toFile();
        Gdx.app = APP;
        Gdx.input = APP.getInput();
        Gdx.gl = Gdx.gl20 = mock(GL20.class);
        Audio audio = mock(Audio.class);
        when(audio.newMusic(any())).thenReturn(mMusic);
        when(audio.newSound(any())).thenAnswer(
                call -> mSounds.computeIfAbsent(call.<FileHandle>getArgument(0).name(), name -> mock(Sound.class)));
        Gdx.audio = audio;
        GlobalAudio.init();
        new SnowSlopes(new RecordingPlatform(), true);
    }

    /** Builds the engine's state as SnowSlopes.create does, on an 800 by 480 screen. */
    protected void startEngine() {
        mGameState = new GameState();
        mGameEngine = new GameEngine();
        mTouchEventHandler = new TouchEventHandler();
        mGameEngine.initGameState(mGameState, SCREEN_WIDTH, SCREEN_HEIGHT);
        // The desktop backend calls resize once after create, before the first frame.
        mGameEngine.resize(mGameState, SCREEN_WIDTH, SCREEN_HEIGHT);
    }

    /** Starts the engine with the help screen already seen, and presses Start. */
    protected void startInGame() {
        new SettingsDb().setShowHelp(false);
        startEngine();
        tap(mGameState.startScreen, "mStartButton");
    }

    /** Quits the game in play through the pause popup and presses Start again. */
    protected void quitAndStartAgain() {
        tap(mGameState.pauseButton, "mPauseButton");
        tap(mGameState.pausePopup, "mQuitButton");
        tap(mGameState.startScreen, "mStartButton");
    }

    /** Runs the timer out, so the next frame ends the run. */
    protected void endByTime() {
        mGameState.timer.update(30);
        frame();
    }

    /** Runs one frame of the engine with the touches given since the last frame. */
    protected void frame() {
        frame(FRAME);
    }

    protected void frame(float deltaTime) {
        mGameEngine.updateGameState(mGameState, mTouchEventHandler, deltaTime);
    }

    /** Taps the centre of a button rectangle (world units, view relative) and runs a frame. */
    protected void tap(Rectangle button) {
        int x = pixelX(button.x + button.width / 2);
        int y = pixelY(button.y + button.height / 2);
        mTouchEventHandler.touchDown(x, y, 0, 0);
        mTouchEventHandler.touchUp(x, y, 0, 0);
        frame();
    }

    /** Taps the button stored in the named private field of a component. */
    protected void tap(Object component, String buttonField) {
        tap((Rectangle) field(component, buttonField));
    }

    protected int pixelX(float worldX) {
        return Math.round(worldX * mGameState.screen.width / mGameState.world.width);
    }

    protected int pixelY(float worldY) {
        return Math.round((mGameState.world.height - worldY) * mGameState.screen.height / mGameState.world.height);
    }

    /** Draws the current state with a mocked batch and a spy of the game's real font. */
    protected BitmapFont draw() {
        BitmapFont font = org.mockito.Mockito.spy(new BitmapFont(Gdx.files.internal("comic_sans_512_512.fnt")));
        mGameEngine.draw(mGameState, mock(SpriteBatch.class), font);
        return font;
    }

    protected Sound sound(String name) {
        return mSounds.get(name);
    }

    /** The file a texture of a component was loaded from, or null when none is loaded. */
    protected String textureFile(Object component, String textureField) {
        Texture texture = (Texture) field(component, textureField);
        return texture == null ? null : ((FileTextureData) texture.getTextureData()).getFileHandle().name();
    }

    @SuppressWarnings("unchecked")
    protected static <T> T field(Object owner, String name) {
        try {
            Field field = owner.getClass().getDeclaredField(name);
            field.setAccessible(true);
            return (T) field.get(owner);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    protected static void setField(Object owner, String name, Object value) {
        try {
            Field field = owner.getClass().getDeclaredField(name);
            field.setAccessible(true);
            field.set(owner, value);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Records each platform call by its method name. */
    protected class RecordingPlatform implements PlatformInterface {
        @Override
        public void launchFreeVersionStorePage() {
            mPlatformCalls.add("launchFreeVersionStorePage");
        }

        @Override
        public void launchFullVersionStorePage() {
            mPlatformCalls.add("launchFullVersionStorePage");
        }

        @Override
        public void showAdBanner() {
            mPlatformCalls.add("showAdBanner");
        }

        @Override
        public void showIntersitialAd() {
            mPlatformCalls.add("showIntersitialAd");
        }

        @Override
        public void hideAdBanner() {
            mPlatformCalls.add("hideAdBanner");
        }
    }
}
