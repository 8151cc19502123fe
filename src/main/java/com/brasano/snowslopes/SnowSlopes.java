package com.brasano.snowslopes;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.FPSLogger;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.Texture.TextureFilter;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.brasano.snowslopes.gameengine.GameConstants;
import com.brasano.snowslopes.gameengine.GameEngine;
import com.brasano.snowslopes.gameengine.GameState;
import com.brasano.snowslopes.globalresources.GlobalAudio;
import com.brasano.snowslopes.inputhandler.TouchEventHandler;
import com.brasano.snowslopes.platforminterface.PlatformInterface;

/**
 * The SnowSlopes ApplicationListener. Provides lifecycle events to manipulate the game based off the current state.
 */
public class SnowSlopes implements ApplicationListener {
	private GameState mGameState;
	private BitmapFont mBitmapFont;
	private SpriteBatch mSpriteBatch;

	private FPSLogger mFPSLogger;
	private TouchEventHandler mTouchEventHandler;
	private GameEngine mGameEngine;
	private OrthographicCamera mCamera;
	public static boolean sIsFreeVersion;
	public static PlatformInterface platformInterface;

	/**
	 * Both arguments go into static fields so other code can reach them without a reference to
	 * this listener. Constructing a second instance replaces both values.
	 */
	public SnowSlopes(PlatformInterface pi, boolean isFreeVersion) {
		SnowSlopes.platformInterface = pi;
		SnowSlopes.sIsFreeVersion = isFreeVersion;
	}

	@Override
	public void create() {

		float deviceWidth = Gdx.graphics.getWidth();
		float deviceHeight = Gdx.graphics.getHeight();
		// Make new gamestate and gameengine.
		mGameState = new GameState();
		mGameEngine = new GameEngine();
		// The world size has to be set here first, because the camera below is sized from it.
		mGameEngine.initGameState(mGameState, deviceWidth, deviceHeight);

		// Create orthographic camera with world virtual world dimensions.
		mCamera = new OrthographicCamera();
		mCamera.setToOrtho(false, mGameState.world.width, mGameState.world.height);
		mCamera.update();

		// Initialize sprite batcher.
		mSpriteBatch = new SpriteBatch(500);
		mSpriteBatch.setProjectionMatrix(mCamera.combined);

		// Load bitmap font.
		Texture fontMapTexture = new Texture(Gdx.files.internal("comic_sans_512_512.png"), true);
		// The true flag above builds mipmaps, and the MipMapLinearLinear minification filter needs
		// them.
		fontMapTexture.setFilter(TextureFilter.MipMapLinearLinear, TextureFilter.Linear);
		TextureRegion fontMapTextureRegion = new TextureRegion(fontMapTexture);
		mBitmapFont = new BitmapFont(Gdx.files.internal("comic_sans_512_512.fnt"), fontMapTextureRegion,
				false);
		mBitmapFont.setColor(Color.WHITE);
		mBitmapFont.setUseIntegerPositions(false);
		// Disposing the font also disposes this texture.
		mBitmapFont.setOwnsTexture(true);

		// Debugging FPS logger.
		mFPSLogger = new FPSLogger();

		// Toggle input handler
		mTouchEventHandler = new TouchEventHandler();
		Gdx.input.setInputProcessor(mTouchEventHandler);

		// Enable debug logging.
		Gdx.app.setLogLevel(Application.LOG_DEBUG);

		// Initialize global audio resources.
		GlobalAudio.init();

		Gdx.gl.glEnable(GL20.GL_CLAMP_TO_EDGE);
	}

	@Override
	public void dispose() {		
		mSpriteBatch.dispose();
		mBitmapFont.dispose();
		mGameState.b2World.getWorld().dispose();
	}

	@Override
	public void render() {
		float deltaTime = Gdx.graphics.getDeltaTime();
		mFPSLogger.log();
		
		// Clear the screen based off the background color id in the game
		// state.
		Color bgColor = GameConstants.BACKGROUND_COLORS[mGameState.backgroundColor];
		Gdx.gl.glClearColor(bgColor.r, bgColor.g, bgColor.b, bgColor.a);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

		// Update model in game engine.
		mGameEngine.updateGameState(mGameState, mTouchEventHandler, deltaTime);

		// Re-center the camera on the virtual world and re-adjust to account
		// for any changes in the virtual world width and height.
		mCamera.setToOrtho(false, mGameState.world.width, mGameState.world.height);
		mCamera.translate(mGameState.world.x, mGameState.world.y);
		mCamera.update();
		// The batch must receive the new matrix before begin(), or this frame draws with the old
		// view.
		mSpriteBatch.setProjectionMatrix(mCamera.combined);

		// Draws current state in the game engine to screen.
		mSpriteBatch.begin();
		mGameEngine.draw(mGameState, mSpriteBatch, mBitmapFont);

		mSpriteBatch.end();
	}

	@Override
	public void resize(int width, int height) {
		mGameEngine.resize(mGameState, width, height);
	}

	@Override
	public void pause() {
		mGameEngine.onPause(mGameState);
	}

	@Override
	public void resume() {
		mGameEngine.onResume(mGameState);
	}
}
