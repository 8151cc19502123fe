package com.brasano.snowslopes.gameengine;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Rectangle;
import com.brasano.snowslopes.SnowSlopes;
import com.brasano.snowslopes.db.HighScoresDb;
import com.brasano.snowslopes.db.SettingsDb;
import com.brasano.snowslopes.db.ShopDb;
import com.brasano.snowslopes.gamecomponents.B2World;
import com.brasano.snowslopes.gamecomponents.BgMusic;
import com.brasano.snowslopes.gamecomponents.BonusCoinsScreen;
import com.brasano.snowslopes.gamecomponents.CoinScore;
import com.brasano.snowslopes.gamecomponents.CoolDownScreen;
import com.brasano.snowslopes.gamecomponents.FPSDisplay;
import com.brasano.snowslopes.gamecomponents.GameCharacter;
import com.brasano.snowslopes.gamecomponents.GameOverPopup;
import com.brasano.snowslopes.gamecomponents.HelpScreen;
import com.brasano.snowslopes.gamecomponents.HighScorePopup;
import com.brasano.snowslopes.gamecomponents.HighScoresScreen;
import com.brasano.snowslopes.gamecomponents.Level;
import com.brasano.snowslopes.gamecomponents.Messages;
import com.brasano.snowslopes.gamecomponents.PauseButton;
import com.brasano.snowslopes.gamecomponents.PausePopup;
import com.brasano.snowslopes.gamecomponents.ReviewPromptScreen;
import com.brasano.snowslopes.gamecomponents.ShopScreen;
import com.brasano.snowslopes.gamecomponents.SnowLines;
import com.brasano.snowslopes.gamecomponents.Snowflakes;
import com.brasano.snowslopes.gamecomponents.SoundScreen;
import com.brasano.snowslopes.gamecomponents.StartScreen;
import com.brasano.snowslopes.gamecomponents.Timer;
import com.brasano.snowslopes.gamecomponents.pickups.Pickups;
import com.brasano.snowslopes.globalresources.GlobalAudio;
import com.brasano.snowslopes.inputhandler.TouchEvent;
import com.brasano.snowslopes.inputhandler.TouchEventHandler;

import java.util.List;

/**
 * This class provides all the functions to initialize, control, and
 * update the state of the game.
 *
 */
public class GameEngine
{     
    /**
     * Initializes the game state.
     *  
     * @param gameState The game state to initialize.
     * @param width The width of the screen.
     * @param height The height of the screen.
     */
    public void initGameState(GameState gameState, float width, float height)
    {
        //screen assumed to be at the origin
        gameState.screen = new Rectangle(0, 0, width, height);
        
        //keep width of the world constant, and
        //calculate the new height of the world based on the screen width/height ratio,
        //using the world width to maintain the world/screen size ratio
        float worldWidth = 26.0F;
        // The width is fixed at 26 world units and the height follows the screen's aspect ratio.
        // Example: an 800 by 480 screen gives 480 / 800 * 26 = 15.6.
        float worldHeight = (height / width) * worldWidth;
        
        //the world is cast with an arbitrary origin, because play is centered
        //around the character (keeping the displayed world centered around the character
        //is irrelevant for dimensions)
        gameState.world = new Rectangle(0, 0, worldWidth, worldHeight);
                
        //open databases
        gameState.highScoresDb = new HighScoresDb();
        // Settings are opened and read before any component is built, since the constructors below
        // take the sound flags and background color loaded from them.
        gameState.settingsDb = new SettingsDb();
        gameState.shopDb = new ShopDb();
        
        //set default states
        gameState.state = GameState.State.NULL;
        
        //load background color (from settings db)
        gameState.backgroundColor = gameState.settingsDb.getBgColor();
        
        //load sound/music settings (from settings db)
        gameState.bgmEnabled = gameState.settingsDb.getBgmEnabled();
        gameState.sfxEnabled = gameState.settingsDb.getSfxEnabled();
        
        //initialize game components
        gameState.b2World = new B2World();
        gameState.gameChar = new GameCharacter(gameState.world, gameState.sfxEnabled);
        gameState.pauseButton = new PauseButton(gameState.world, gameState.sfxEnabled);
        gameState.pausePopup = new PausePopup(gameState.world, gameState.sfxEnabled);
        gameState.startScreen = new StartScreen(gameState.world, gameState.sfxEnabled);
        gameState.gameOverPopup = new GameOverPopup(gameState.world, gameState.backgroundColor, gameState.sfxEnabled);
        gameState.highScorePopup = new HighScorePopup(gameState.world,
                                                      gameState.settingsDb.getRecentNameUsed(),
                                                      gameState.sfxEnabled);
        gameState.coinScore = new CoinScore(gameState.world);
        gameState.highScoresScreen = new HighScoresScreen(gameState.world, gameState.highScoresDb, gameState.sfxEnabled);
        gameState.timer = new Timer(gameState.world, gameState.sfxEnabled);
        gameState.snowflakes = new Snowflakes(gameState.world);
        gameState.shopScreen = new ShopScreen(gameState.world, gameState.sfxEnabled, gameState.backgroundColor);
        gameState.snowLines = new SnowLines();
        gameState.pickups = new Pickups(gameState.sfxEnabled);
        gameState.bgMusic = new BgMusic(gameState.bgmEnabled);
        gameState.fpsDisplay = new FPSDisplay(gameState.world);
        // The sound screen starts from the stored flags, and soundScreenUpdate reads its toggles
        // back every frame.
        gameState.soundScreen = new SoundScreen(gameState.world,
                                                gameState.bgmEnabled, gameState.sfxEnabled);
        gameState.messages = new Messages();
        gameState.level = new Level(gameState.world);
        gameState.helpScreen = new HelpScreen(gameState.world, gameState.sfxEnabled);
        gameState.coolDownScreen = new CoolDownScreen(gameState.world, gameState.sfxEnabled);
        gameState.bonusCoinsScreen = new BonusCoinsScreen(gameState.world, gameState.sfxEnabled);
        gameState.reviewPromptScreen = new ReviewPromptScreen(gameState.world, gameState.sfxEnabled);
    
        //If this is the full game, and the player has not received the bonus coins yet,
        //give the bonus coins now.
        if(!SnowSlopes.sIsFreeVersion && !gameState.settingsDb.getReceivedBonusCoins())
        {
            //set received_bonus_coins
            gameState.settingsDb.setReceivedBonusCoins(true);
            
            //add the bonus coins
            int balance = gameState.settingsDb.getCoinBalance();
            // The flag is stored before the coins are added, and the grant is made only while the
            // stored flag is false, so it happens once per saved settings.
            balance += 1000000;
            gameState.settingsDb.setCoinBalance(balance);
            
            //change state
            changeState(gameState, GameState.State.BONUS_COINS_SCREEN, null);   
        }
        else
        {
            //change to start screen
            changeState(gameState, GameState.State.START_SCREEN, null);
        }
    }
     
    /**
     * Called when the game screen is resized.
     * 
     * @param gameState The current game state.
     * @param newWidth The new width of the screen.
     * @param newHeight The new height of the screen.
     */
    public void resize(GameState gameState, float newWidth, float newHeight)
    {
        //keep width of the world constant, and
        //calculate the new height of the world based on the screen width/height ratio
        //(using the world width to maintain the world/screen size ratio)
        gameState.screen = new Rectangle(0, 0, newWidth, newHeight);
        // Only the height is recomputed. The width stays 26, and world.x and world.y are kept, so
        // a resize during play does not move the view. Example: turning to 480 wide by 800 high
        // gives 800 / 480 * 26 ≈ 43.3.
        float worldWidth = 26.0F;
        float worldHeight = (newHeight / newWidth) * worldWidth;
        gameState.world.setHeight(worldHeight);
        
        //resize game components
        gameState.shopScreen.resize(gameState.world);
        // Components are resized after the world height is set, since each takes the updated
        // world.
        gameState.fpsDisplay.resize(gameState.world);
        gameState.gameChar.resize(gameState.world);
        gameState.gameOverPopup.resize(gameState.world);
        gameState.highScorePopup.resize(gameState.world);
        gameState.highScoresScreen.resize(gameState.world);
        gameState.level.resize(gameState.world);
        gameState.pauseButton.resize(gameState.world);
        gameState.pausePopup.resize(gameState.world);
        gameState.startScreen.resize(gameState.world);
        gameState.soundScreen.resize(gameState.world);
        gameState.helpScreen.resize(gameState.world);
        gameState.coolDownScreen.resize(gameState.world);
        gameState.bonusCoinsScreen.resize(gameState.world);
        gameState.reviewPromptScreen.resize(gameState.world);
    }
    
    /**
     * Call this function when the screen is paused (ex: win minimize on desktop).
     * 
     * @param gameState The current game state.
     */
    public void onPause(GameState gameState)
    {
        //if the state is IN_GAME, change to IN_GAME_PAUSED
        if(gameState.state == GameState.State.IN_GAME)
        {
            // Play switches to the pause popup. onResume restores only the sounds, so the game
            // stays paused until the resume button is pressed.
            changeState(gameState, GameState.State.IN_GAME_PAUSED, null);
            gameState.gameChar.inGamePauseSound();
        }
        
        //pause game sounds
        gameState.gameChar.pauseSound();
        // This runs in every state, not only during play.
        gameState.bgMusic.pauseSound();
    }
    
    /**
     * Call this function when the screen is resumed (ex: on desktop, after the window
     * was minimized, and then brought back into focus).
     * 
     * @param gameState The current game state.
     */
    public void onResume(GameState gameState)
    {
        //resume game sounds
        gameState.gameChar.resumeSound();
        gameState.bgMusic.resumeSound();
    }
    
    /**
     * Enables/disables sound effects (includes most game and title screen sound effects).
     * 
     * @param gameState The game state.
     * @param enable If True, enables the sound effects. If False, disables them.
     */
    private void enableSoundEffects(GameState gameState, boolean enable)
    {
        // Background music is not included; callers switch it through bgMusic.enableSound.
        gameState.gameChar.enableSound(enable);
        gameState.pauseButton.enableSound(enable);
        gameState.pausePopup.enableSound(enable);
        gameState.startScreen.enableSound(enable);
        gameState.gameOverPopup.enableSound(enable);
        gameState.highScorePopup.enableSound(enable);
        gameState.highScoresScreen.enableSound(enable);
        gameState.timer.enableSound(enable);
        gameState.shopScreen.enableSound(enable);
        gameState.pickups.enableSound(enable);
        gameState.helpScreen.enableSound(enable);
        gameState.coolDownScreen.enableSound(enable);
        gameState.bonusCoinsScreen.enableSound(enable);
        gameState.reviewPromptScreen.enableSound(enable);
    }
     
    /**
     * Changes to the new level and adjusts all game objects accordingly.
     *
     * @param gameState The current game state.
     * @param newLevel The level to change to.
     */
    private void changeLevel(GameState gameState, int newLevel)
    {
        gameState.gameLevel = newLevel;
        gameState.messages.displayCenterMessage("LEVEL " + newLevel);
        gameState.gameChar.changeLevel(newLevel);
        gameState.timer.changeLevel(newLevel);
        gameState.b2World.changeLevel(newLevel);
        gameState.level.changeLevel(newLevel);
        gameState.pickups.changeLevel(newLevel);
        
        //play level up sound
        if(newLevel > 1)
        {
            // Entering level 1 from level 0 at the start of a game is silent; only later level ups
            // play the sound.
            GlobalAudio.playBonusSound();
        }
    }
     
    /**
     * Moves the world back to the origin (0, 0) once it has drifted too far. Does this by
     * moving the world, gameChar, pickups, snowflakes, and snow lines
     * by the appropriate amount.
     * 
     * @param gameState The current game state.
     */
    private void recenter(GameState gameState)
    {
        // Both axes are reset together once either passes 4000 world units. Every moving part is
        // shifted by the same difference, so relative positions are unchanged and coordinates stay
        // near zero, where float steps are finer. Example: a world at (4100.5, -12) gives a shift
        // of (-4100.5, 12) and lands on (0, 0).
        if(Math.abs(gameState.world.x) > 4000.0F ||
           Math.abs(gameState.world.y) > 4000.0F)
        {
            // The shift is taken before the world moves, because world.x and world.y are zero
            // after the next two lines and every recenter call below needs the same values.
            float xDiff = -gameState.world.x;
            float yDiff = -gameState.world.y;
            
            gameState.world.x += xDiff;
            gameState.world.y += yDiff;
            gameState.gameChar.recenter(xDiff, yDiff);
            gameState.pickups.recenter(xDiff, yDiff);
            gameState.snowflakes.recenter(xDiff, yDiff);
            // Snow lines receive the already moved world along with the Box2D world.
            gameState.snowLines.recenter(xDiff, yDiff, gameState.world, gameState.b2World);
        }
    }
    
    /**
     * Starts a new game.
     * 
     * @param gameState The current game state.
     * @param touchEventHandler Used to cancel the active touch, if the game character has no active touch,
     *          doing so prevents the new game from starting off with a startTouch of the game character.
     * @param checkCooldown If true, checks if a cool down is necessary before starting a new game. If
     *          False, starts a new game irregardless of cool down necessity.
     */
    private void startNewGame(GameState gameState, TouchEventHandler touchEventHandler, boolean checkCooldown)
    {
        // Every call counts as a play and is saved at once, including calls that only lead to the
        // review or cool down screen. The follow-up call from those screens counts again, so a
        // game reached through either screen adds 2.
        int numTimesPlayed = gameState.settingsDb.getNumTimesPlayed();
        numTimesPlayed++;
        // The review prompt appears on the first call where the count exceeds 15, the 16th, and
        // only once, because the flag is stored before the screen changes. It is tested before the
        // cool down, so when both conditions hold the review wins. The cool down applies only to
        // the free version, only when checkCooldown is true, and from the 21st call on.
        gameState.settingsDb.setNumTimesPlayed(numTimesPlayed);
       
        //If played often enough and not prompted yet, prompt for review.
        if(numTimesPlayed > 15 &&
           !gameState.settingsDb.getPromptedReview())
        {
            //indicate that the review prompt was given
            gameState.settingsDb.setPromptedReview(true);
            
            //show prompt screen
            changeState(gameState, GameState.State.REVIEW_PROMPT_SCREEN, touchEventHandler);
        }
        //If the free version and they have played too many times, display cool down screen.
        else if(SnowSlopes.sIsFreeVersion && checkCooldown &&
           numTimesPlayed > 20)
        {
            //start cool down
            gameState.coolDownScreen.start();
            
            //show cool down screen
            changeState(gameState, GameState.State.COOL_DOWN_SCREEN, touchEventHandler);
        }
        //Otherwise, start the new game.
        else
        {        
            //set game properties
            gameState.world.setX(0);
            // Play restarts from the origin at level 0. The level check in inGameUpdate compares
            // the score against the first threshold on the next frame.
            gameState.world.setY(0);
            gameState.gameLevel = 0;
            
            //Reset states and positions of all game items 
            gameState.b2World.reset();
            // The order matters. The character is reset against the Box2D world that was just
            // reset, and the snow lines take their height from the character's reset position.
            gameState.gameChar.reset(gameState.b2World.getWorld());
            gameState.snowLines.reset(gameState.gameChar.getGravCenterY(), gameState.b2World);
            gameState.pickups.reset();
            gameState.coinScore.reset();
            gameState.timer.reset();
            gameState.messages.reset();
            gameState.level.reset();
            
            //change state
            changeState(gameState, GameState.State.IN_GAME, touchEventHandler);
        }
    }
    
    /**
     * Handles end of game sequence.
     * 
     * @param gameState The current game state.
     */
    private void endGame(GameState gameState)
    {
        // The rank is read before anything is written to the high score table. The score itself is
        // only stored when the player continues from the high score popup.
        int newScore = gameState.coinScore.getScore();
        int rank = gameState.highScoresDb.getScoreRank(newScore);
        
        //add newScore to the coin balance
        if(newScore != 0)
        {
            // Coins go to the balance at game over whether or not the score ranks. A zero score
            // skips the write.
            int newBalance = gameState.settingsDb.getCoinBalance() + newScore;
            gameState.settingsDb.setCoinBalance(newBalance);
        }
        
        //If newScore is a high score, change state to GAME_OVER_HIGH_SCORE,
        //else change state to GAME_OVER.
        if(rank > 0)
        {
            //prepare the high score popup
            gameState.highScorePopup.update(rank, newScore);
            
            //change state
            changeState(gameState, GameState.State.GAME_OVER_HIGH_SCORE, null);

        }
        else
        {
            //prepare the game over popup
            int highScore = gameState.highScoresDb.getHighScore(1);
            // Rank 1 is the best stored score, shown beside the new one.
            gameState.gameOverPopup.update(newScore, highScore);

            //change state
            changeState(gameState, GameState.State.GAME_OVER, null);
        }
    }
    
    /**
     * Changes game state from the current state to the new state,
     * disposing state-specific textures from the current state and
     * loading them for the new state.
     * 
     * @param gameState The current game state.
     * @param newState The new game state.
     * @param touchEventHandler Used to cancel the active touch when changing the state, to
     *          avoid a startTouch of one screen ending on another screen.
     */
    private void changeState(GameState gameState, GameState.State newState, TouchEventHandler touchEventHandler)
    {
        //cancel the active touch, so the same touch does not act in two different screens
        if(touchEventHandler != null)
        {
            // Callers with no touch to carry over pass null: initGameState, endGame and the
            // in-game pause.
            touchEventHandler.cancelActiveTouch();
        }
        
        //dispose of state-specific textures from old state
        switch(gameState.state)
        {
            // gameState.state still holds the old state here, because it is only replaced at the
            // end. On the first call from initGameState it is NULL and falls to default, so
            // nothing is disposed. IN_GAME has no textures of its own and also disposes nothing.
            case START_SCREEN:
                gameState.startScreen.disposeTextures();
                break;
            case SHOP_SCREEN:
                gameState.shopScreen.disposeTextures();
                break;
            case HIGH_SCORE_SCREEN:
                gameState.highScoresScreen.disposeTextures();
                break;
            case SOUND_SCREEN:
                gameState.soundScreen.disposeTextures();
                break;
            case HELP_SCREEN:
            case HELP_SCREEN_NEW_GAME:
                gameState.helpScreen.disposeTextures();
                break;
            case COOL_DOWN_SCREEN:
                gameState.coolDownScreen.disposeTextures();
                break;
            case BONUS_COINS_SCREEN:
                gameState.bonusCoinsScreen.disposeTextures();
                break;
            case REVIEW_PROMPT_SCREEN:
                gameState.reviewPromptScreen.disposeTextures();
                break;
            case IN_GAME_PAUSED:
                gameState.pausePopup.disposeTextures();
                break;
            case GAME_OVER:
                gameState.gameOverPopup.disposeTextures();
                break;
            case GAME_OVER_HIGH_SCORE:
                gameState.highScorePopup.disposeTextures();
                break;
            default:
                break;
        }
        
        //load state-specific textures from new state
        switch(newState)
        {
            // Loading follows disposal, so the two help states share one set of textures. Moving
            // from IN_GAME_PAUSED back to IN_GAME frees the pause popup. The popups read the
            // current background color each time they load.
            case START_SCREEN:
                gameState.startScreen.loadTextures();
                break;
            case SHOP_SCREEN:
                gameState.shopScreen.loadTextures();
                break;
            case HIGH_SCORE_SCREEN:
                gameState.highScoresScreen.loadTextures();
                break;
            case SOUND_SCREEN:
                gameState.soundScreen.loadTextures();
                break;
            case HELP_SCREEN:
            case HELP_SCREEN_NEW_GAME:
                gameState.helpScreen.loadTextures();
                break;
            case COOL_DOWN_SCREEN:
                gameState.coolDownScreen.loadTextures();
                break;
            case BONUS_COINS_SCREEN:
                gameState.bonusCoinsScreen.loadTextures();
                break;
            case REVIEW_PROMPT_SCREEN:
                gameState.reviewPromptScreen.loadTextures();
                break;
            case IN_GAME_PAUSED:
                gameState.pausePopup.loadTextures(gameState.backgroundColor);
                break;
            case GAME_OVER:
                gameState.gameOverPopup.loadTextures(gameState.backgroundColor);
                break;
            case GAME_OVER_HIGH_SCORE:
                gameState.highScorePopup.loadTextures(gameState.backgroundColor);
                break;
            default:
                break;
        }
        
        //set new state
        gameState.state = newState;
    }
    
    /**
     * Updates the status of the game based on the game state and user interaction.
     * 
     * @param gameState The current state of the game.
     * @param touchEventHandler Used to get the touch events which have taken place since
     *        the last update.
     * @param deltaTime The time elapsed since the last update.
     */
    public void updateGameState(GameState gameState, TouchEventHandler touchEventHandler, float deltaTime)
    {
        //get the list of touch events that have occured since the last update
        List<TouchEvent> touchEvents = touchEventHandler.getTouchEvents();
        
        //convert the touchEvents from screen to world coordinates
        convertTouchToWorld(touchEvents, gameState.screen, gameState.world);
        
        //process the updates for the current state
        switch(gameState.state)
        {
            case START_SCREEN:
                // Touch positions are already in world units here. Only IN_GAME gets no touch
                // handler, so its pause transition cancels no touch.
                startScreenUpdate(gameState, touchEvents, touchEventHandler, deltaTime);
                break;
            case SHOP_SCREEN:
                shopScreenUpdate(gameState, touchEvents, touchEventHandler, deltaTime);
                break;
            case HIGH_SCORE_SCREEN:
                highScoresScreenUpdate(gameState, touchEvents, touchEventHandler, deltaTime);
                break;
            case SOUND_SCREEN:
                soundScreenUpdate(gameState, touchEvents, touchEventHandler, deltaTime);
                break;
            case HELP_SCREEN:
            case HELP_SCREEN_NEW_GAME:
                helpScreenUpdate(gameState, touchEvents, touchEventHandler, deltaTime);
                break;
            case COOL_DOWN_SCREEN:
                coolDownScreenUpdate(gameState, touchEvents, touchEventHandler, deltaTime);
                break;
            case BONUS_COINS_SCREEN:
                bonusCoinsScreenUpdate(gameState, touchEvents, touchEventHandler, deltaTime);
                break;
            case REVIEW_PROMPT_SCREEN:
                reviewPromptScreenUpdate(gameState, touchEvents, touchEventHandler, deltaTime);
                break;
            case IN_GAME:
                inGameUpdate(gameState, touchEvents, deltaTime);
                break;
            case IN_GAME_PAUSED:
                inGamePausedUpdate(gameState, touchEvents, touchEventHandler, deltaTime);
                break;
            case GAME_OVER:
                gameOverUpdate(gameState, touchEvents, touchEventHandler, deltaTime);
                break;
            case GAME_OVER_HIGH_SCORE:
                gameOverHighScoreUpdate(gameState, touchEvents, touchEventHandler, deltaTime);
                break;
            default:
                break;
        }
        
        //update fps display
        gameState.fpsDisplay.update(deltaTime);
    }
    
    /**
     * Update function for the start screen.
     * 
     * @param gameState The current game state.
     * @param touchEventHandler Used to cancel the active touch when changing the state.
     */
    private void startScreenUpdate(GameState gameState, List<TouchEvent> touchEvents,
                                   TouchEventHandler touchEventHandler, float deltaTime)
    {
        //update snowflakes
        gameState.snowflakes.update(gameState.world, deltaTime);
        
        //change to new game by updating states
        if(gameState.startScreen.isStartButtonPressed(touchEvents))
        {
            //If a New Game has yet to take place, show the help screen first
            if(gameState.settingsDb.getShowHelp())
            {
                //change state
                changeState(gameState, GameState.State.HELP_SCREEN_NEW_GAME, touchEventHandler);
                // The flag is cleared as the help screen opens, so the help screen comes before
                // the first new game only. The okay button there leads straight into startNewGame.
                gameState.settingsDb.setShowHelp(false);    
            }
            else
            {
                startNewGame(gameState, touchEventHandler, true);
            }
        }
        else if(gameState.startScreen.isColorButtonPressed(touchEvents))
        {
            changeState(gameState, GameState.State.SHOP_SCREEN, touchEventHandler);
        }
        else if(gameState.startScreen.isScoresButtonPressed(touchEvents))
        {
            changeState(gameState, GameState.State.HIGH_SCORE_SCREEN, touchEventHandler);
        }
        else if(gameState.startScreen.isSoundButtonPressed(touchEvents))
        {
            changeState(gameState, GameState.State.SOUND_SCREEN, touchEventHandler);
        }
        else if(gameState.startScreen.isHelpButtonPressed(touchEvents))
        {
            changeState(gameState, GameState.State.HELP_SCREEN, touchEventHandler);
        }
    }
    
    /**
     * Update function for the shop screen.
     * 
     * @param gameState The current game state.
     */
    private void shopScreenUpdate(GameState gameState, List<TouchEvent> touchEvents,
                                  TouchEventHandler touchEventHandler, float deltaTime)
    {
        //update snowflakes
        gameState.snowflakes.update(gameState.world, deltaTime);
        
        //update coins displayed
        int balance = gameState.settingsDb.getCoinBalance();
        // The coin score doubles as the balance display on the shop screen. It is synced every
        // frame because purchases change the stored balance, and startNewGame resets it before
        // play.
        if(balance != gameState.coinScore.getScore())
        {
            gameState.coinScore.setScore(balance);
        }
        
        //pass the update to the shop screen
        if(gameState.shopScreen.update(touchEvents, gameState))
        {
            // A true result from the shop screen means leave it.
            changeState(gameState, GameState.State.START_SCREEN, touchEventHandler);
        }
    }
    
    /**
     * Update function for the high scores screen.
     * 
     * @param gameState The current game state.
     */
    private void highScoresScreenUpdate(GameState gameState, List<TouchEvent> touchEvents,
                                        TouchEventHandler touchEventHandler, float deltaTime)
    {
        //update snowflakes
        gameState.snowflakes.update(gameState.world, deltaTime);
        
        //change state
        if(gameState.highScoresScreen.isBackButtonPressed(touchEvents))
        {
            changeState(gameState, GameState.State.START_SCREEN, touchEventHandler);
        }
    }
    
    /**
     * Update function for the sound screen.
     * 
     * @param gameState The current game state.
     */
    private void soundScreenUpdate(GameState gameState, List<TouchEvent> touchEvents,
                                   TouchEventHandler touchEventHandler, float deltaTime)
    {
        //update snowflakes
        gameState.snowflakes.update(gameState.world, deltaTime);
        
        //get music/SFX status
        boolean bgmEnabled = gameState.soundScreen.getMusicEnabled(touchEvents);
        // Toggles take effect every frame, so the change is heard at once. They are saved to
        // settings only when leaving with the back button.
        boolean sfxEnabled = gameState.soundScreen.getSfxEnabled(touchEvents);
        
        //set music/SFX status
        gameState.bgMusic.enableSound(bgmEnabled);
        enableSoundEffects(gameState, sfxEnabled);
        
        //change state
        if(gameState.soundScreen.isBackButtonPressed(touchEvents))
        {
            //save sound settings
            gameState.settingsDb.setBgmEnabled(bgmEnabled);
            gameState.settingsDb.setSfxEnabled(sfxEnabled);
            
            //change state
            changeState(gameState, GameState.State.START_SCREEN, touchEventHandler);
        }
    }
    
    /**
     * Update function for the help screen.
     * 
     * @param gameState The current game state.
     */
    private void helpScreenUpdate(GameState gameState, List<TouchEvent> touchEvents,
                                  TouchEventHandler touchEventHandler, float deltaTime)
    {
        //update snowflakes
        gameState.snowflakes.update(gameState.world, deltaTime);
        
        //change state
        if(gameState.helpScreen.isOkayButtonPressed(touchEvents))
        {
            //change back to the appropriate screen, depending on how the help screen was accessed
            if(gameState.state == GameState.State.HELP_SCREEN)
            {
                // The help state records where it was opened from. Opened from the start screen,
                // it returns there; opened for the first new game, it continues into play.
                changeState(gameState, GameState.State.START_SCREEN, touchEventHandler);
            }
            else if(gameState.state == GameState.State.HELP_SCREEN_NEW_GAME)
            {
                startNewGame(gameState, touchEventHandler, true);
            }
        }
    }
    
    /**
     * Update function for the cool down screen.
     * 
     * @param gameState The current game state.
     */
    private void coolDownScreenUpdate(GameState gameState, List<TouchEvent> touchEvents,
                                      TouchEventHandler touchEventHandler, float deltaTime)
    {
        //update snowflakes
        gameState.snowflakes.update(gameState.world, deltaTime);
        
        //update cool down screen
        gameState.coolDownScreen.update(); 
        
        //change state
        if(gameState.coolDownScreen.isStartButtonPressed(touchEvents))
        {
            //ready the cool down screen for later use
            gameState.coolDownScreen.finish();
            
            //start new game
            startNewGame(gameState, touchEventHandler, false);
        }
        
        //launch full version store page
        if(gameState.coolDownScreen.isPurchaseButtonPressed(touchEvents))
        {
            // This is checked on its own, not as an else, so it runs even in a frame where the
            // start button was also handled.
            SnowSlopes.platformInterface.launchFullVersionStorePage(); 
        }
    }
    
    /**
     * Update function for the bonus coins screen.
     * 
     * @param gameState The current game state.
     */
    private void bonusCoinsScreenUpdate(GameState gameState, List<TouchEvent> touchEvents,
                                        TouchEventHandler touchEventHandler, float deltaTime)
    {
        //update snowflakes
        gameState.snowflakes.update(gameState.world, deltaTime);
        
        //change state
        if(gameState.bonusCoinsScreen.isContinueButtonPressed(touchEvents))
        {
            changeState(gameState, GameState.State.START_SCREEN, touchEventHandler);
        }
    }
    
    /**
     * Update function for the review prompt screen.
     * 
     * @param gameState The current game state.
     */
    private void reviewPromptScreenUpdate(GameState gameState, List<TouchEvent> touchEvents,
                                          TouchEventHandler touchEventHandler, float deltaTime)
    {
        //update snowflakes
        gameState.snowflakes.update(gameState.world, deltaTime);
        
        //change state
        if(gameState.reviewPromptScreen.isReviewButtonPressed(touchEvents))
        {
            //launch store page review
            if(SnowSlopes.sIsFreeVersion)
            {
                // The review button opens the store page that matches the build but leaves this
                // screen up; only skip moves on.
                SnowSlopes.platformInterface.launchFreeVersionStorePage();
            }
            else
            {
                SnowSlopes.platformInterface.launchFullVersionStorePage();
            }
        }
        else if(gameState.reviewPromptScreen.isSkipButtonPressed(touchEvents))
        {
            // checkCooldown is false, so leaving the review prompt goes straight to play, though
            // the play count still rises again.
            startNewGame(gameState, touchEventHandler, false);
        }
    }
    
    /**
     * Handles updates during active gameplay.
     * 
     * @param gameState The current game state.
     */
    private void inGameUpdate(GameState gameState, List<TouchEvent> touchEvents, float deltaTime)
    {        
        //If pause button was pressed, change to IN_GAME_PAUSED and pause
        //the game char sound
        if(gameState.pauseButton.isButtonPressed(touchEvents))
        {
            // A frame with a pause press skips the simulation entirely.
            gameState.gameChar.inGamePauseSound();
            changeState(gameState, GameState.State.IN_GAME_PAUSED, null);
        }
        else
        {
            //update Box2D world (the gravity force)
            gameState.b2World.update(deltaTime);

            //update game character
            gameState.gameChar.update(deltaTime, gameState.messages, gameState.coinScore);

            //update snow lines
            gameState.snowLines.update(touchEvents, gameState.world, gameState.b2World);

            //update snowflakes
            gameState.snowflakes.update(gameState.world, deltaTime);
            
            //update messages
            gameState.messages.update(deltaTime);
            
            //update timer
            gameState.timer.update(deltaTime);
            
            //update pickups
            gameState.pickups.update(gameState.world, gameState.gameChar,
                                     gameState.coinScore, gameState.timer, gameState.messages);

            //check for game over states
            if(gameState.gameChar.isGameOver() ||
               gameState.timer.isOutOfTime())
            {
                // endGame changes the state but does not return, so the level check and the world
                // follow below still run in this frame.
                endGame(gameState);
            }

            //check for level changes
            int currentLevel = gameState.gameLevel;
            // At most one level is gained per frame. The score is compared only with the threshold
            // at index gameLevel, so a score that jumps past several thresholds advances over
            // successive frames. Index 0 is the bar for leaving level 0, where every game starts.
            int currentScore = gameState.coinScore.getScore();

            //change to the next level if the level score threshold has been met or exceded
            if(currentScore >= GameConstants.LEVEL_SCORE_THRESHOLDS[currentLevel])
            {
                //change to the next level
                currentLevel += 1;
                changeLevel(gameState, currentLevel);
            }

            //World position follows character, maintaining the same relative offset from
            //the character  as it had when it was first drawn.
            gameState.world.setX(gameState.gameChar.getGravCenterX() - gameState.gameChar.getRelativeCenterX());
            // Both world setters must run before recenter, so recenter sees this frame's position.
            gameState.world.setY(gameState.gameChar.getGravCenterY() - gameState.gameChar.getRelativeCenterY());
            
            //recenter game objects around (0, 0) if necessary
            recenter(gameState);
        }

    }
    
    /**
     * Handles updates while the game is paused (and the pause popup is showing).
     * 
     * @param gameState The current state of the game.
     * @param touchEvents A list of touch events that have occured since the last update.
     * @param touchEventHandler Used to cancel the active touch when changing the state.
     * @param deltaTime The time elapsed since the last update.
     */
    private void inGamePausedUpdate(GameState gameState, List<TouchEvent> touchEvents,
                                    TouchEventHandler touchEventHandler, float deltaTime)
    {  
        //change state
        if(gameState.pausePopup.isResumeButtonPressed(touchEvents))
        {         
            //resume play
            changeState(gameState, GameState.State.IN_GAME, touchEventHandler);
        }

        // The three buttons are tested independently rather than as an else chain. Restart goes
        // through startNewGame with the cool down check.
        if(gameState.pausePopup.isRestartButtonPressed(touchEvents))
        {
            startNewGame(gameState, touchEventHandler, true);
        }
        if(gameState.pausePopup.isQuitButtonPressed(touchEvents))
        {
            // Quitting leaves the old run's objects as they are; they are reset only by the next
            // startNewGame.
            changeState(gameState, GameState.State.START_SCREEN, touchEventHandler);
        }
    }
     
    /**
     * Handles updates while the game is in a 'game over' state (and the game
     * over popup is showing).
     * 
     * @param gameState The current state of the game.
     * @param touchEvents The recent touches which have occured.
     * @param deltaTime The time elapsed since the last update.
     */
    private void gameOverUpdate(GameState gameState, List<TouchEvent> touchEvents,
                                TouchEventHandler touchEventHandler, float deltaTime)
    {
        //update Box2D world (the gravity force)
        gameState.b2World.update(deltaTime);

        //update game character
        gameState.gameChar.update(deltaTime, gameState.messages, gameState.coinScore);
        
        //update snow lines
        gameState.snowLines.update(null, gameState.world, gameState.b2World);
        
        //update snowflakes
        gameState.snowflakes.update(gameState.world, deltaTime);

        //World position follows character, maintaining the same relative offset from
        //the character  as it had when it was first drawn.
        gameState.world.setX(gameState.gameChar.getGravCenterX() - gameState.gameChar.getRelativeCenterX());
        // Physics and the view keep running behind the popup. Snow lines get null in place of
        // touches, so input goes only to the popup.
        gameState.world.setY(gameState.gameChar.getGravCenterY() - gameState.gameChar.getRelativeCenterY());
        
        //recenter game objects around (0, 0) if necessary
        recenter(gameState);
        
        //check for game over popup buttons
        if(gameState.gameOverPopup.isRestartButtonPressed(touchEvents))
        {
            startNewGame(gameState, touchEventHandler, true);
            // This follows the state change in both the restart and quit paths.
            gameState.gameChar.inGamePauseSound();
        }
        if(gameState.gameOverPopup.isQuitButtonPressed(touchEvents))
        {
            changeState(gameState, GameState.State.START_SCREEN, touchEventHandler);
            gameState.gameChar.inGamePauseSound();
        }
    } 
    
    /**
     * Handles updates while the game is in a 'game over high score' state (and the
     * high score popup is showing).
     * 
     * @param gameState The current state of the game.
     * @param touchEvents The recent touches which have occured.
     * @param deltaTime The time elapsed since the last update.
     */
    private void gameOverHighScoreUpdate(GameState gameState, List<TouchEvent> touchEvents,
                                         TouchEventHandler touchEventHandler, float deltaTime)
    {
        //update Box2D world (the gravity force)
        gameState.b2World.update(deltaTime);

        //update game character
        gameState.gameChar.update(deltaTime, gameState.messages, gameState.coinScore);
        
        //update snow lines
        gameState.snowLines.update(null, gameState.world, gameState.b2World);
        
        //update snowflakes
        gameState.snowflakes.update(gameState.world, deltaTime);
        
        //World position follows character, maintaining the same relative offset from
        //the character  as it had when it was first drawn.
        gameState.world.setX(gameState.gameChar.getGravCenterX() - gameState.gameChar.getRelativeCenterX());
        gameState.world.setY(gameState.gameChar.getGravCenterY() - gameState.gameChar.getRelativeCenterY());
        
        //recenter game objects around (0, 0) if necessary
        recenter(gameState);
        
        //check for user input (such as changes in name)
        gameState.highScorePopup.handleChangeNameButton(touchEvents);
        if(gameState.highScorePopup.isContinueButtonPressed(touchEvents))
        {
            //Update high score stored on database
            gameState.highScoresDb.addHighScore(gameState.highScorePopup.getName(),
                                                gameState.coinScore.getScore());
            
            //set the recent name used as the most recently used name in the high score popup
            gameState.settingsDb.setRecentNameUsed(gameState.highScorePopup.getName());
            
            //prepare the game over popup
            int highScore = gameState.highScoresDb.getHighScore(1);
            // The score is stored first, so the best score read back here may be the one just
            // entered.
            gameState.gameOverPopup.update(gameState.coinScore.getScore(), highScore);
            
            //change state
            changeState(gameState, GameState.State.GAME_OVER, touchEventHandler);
        }
    }    
     
    /**
     * Draws the current state of the game to the screen.
     */
    public void draw(GameState gameState, SpriteBatch renderer, BitmapFont font)
    {     
        //aliases
        Rectangle world = gameState.world;
        
        //draw snowflakes (underneath)
        gameState.snowflakes.draw(renderer, world);
        
        //draw fps display
        gameState.fpsDisplay.draw(renderer, font, gameState.world);
        
        // Snowflakes and the fps display are drawn before the state switch, so every screen and
        // popup draws over them.
        switch(gameState.state)
        {
            case START_SCREEN:
                gameState.startScreen.draw(renderer, world);
                break;
            case SHOP_SCREEN:
                gameState.shopScreen.draw(renderer, font, world);
                // The coin score here shows the balance synced in shopScreenUpdate.
                gameState.coinScore.draw(renderer, font, world);
                break;
            case HIGH_SCORE_SCREEN:
                gameState.highScoresScreen.draw(renderer, font, world);
                break;
            case SOUND_SCREEN:
                gameState.soundScreen.draw(renderer, font, world);
                break;
            case HELP_SCREEN:
            case HELP_SCREEN_NEW_GAME:
                gameState.helpScreen.draw(renderer, world);
                break;
            case COOL_DOWN_SCREEN:
                gameState.coolDownScreen.draw(renderer, font, world);
                break;
            case BONUS_COINS_SCREEN:
                gameState.bonusCoinsScreen.draw(renderer, font, world);
                break;
            case REVIEW_PROMPT_SCREEN:
                gameState.reviewPromptScreen.draw(renderer, font, world);
                break;
            case IN_GAME:
            case IN_GAME_PAUSED:
            case GAME_OVER:
            case GAME_OVER_HIGH_SCORE:
                //draw the snow lines under everything
                gameState.snowLines.draw(renderer, gameState.world);
                
                //draw the pickups (under the character)
                gameState.pickups.draw(renderer);
                
                //draw the character
                gameState.gameChar.draw(renderer);
                
                //draw messages
                gameState.messages.draw(renderer, font, gameState.world);
                
                //draw timer
                gameState.timer.draw(renderer, font, gameState.world);
                
                //draw coin score
                gameState.coinScore.draw(renderer, font, gameState.world);
                
                //draw current level
                gameState.level.draw(renderer, font, gameState.world);
                
                //draw pause button
                if(gameState.state == GameState.State.IN_GAME)
                {
                    // At most one overlay matches the state. It is drawn last, so it sits over the
                    // play scene that the four in-game states share.
                    gameState.pauseButton.draw(renderer, gameState.world);
                }
                //draw pause popup
                if(gameState.state == GameState.State.IN_GAME_PAUSED)
                {
                    gameState.pausePopup.draw(renderer, gameState.world);
                }
                //draw gameOverPopup
                if(gameState.state == GameState.State.GAME_OVER)
                {
                    gameState.gameOverPopup.draw(renderer, font, gameState.world);
                }
                //draw game over high score popup
                if(gameState.state == GameState.State.GAME_OVER_HIGH_SCORE)
                {
                    gameState.highScorePopup.draw(renderer, font, world);
                }
                break;
            default:
                break;
        }
    }
     
    /** 
     * Converts all of the touches for this frame from the coordinate system of the
     * screen (top left origin) to the coordinate system of the game world
     * (bottom left origin).
     * 
     * @param touchEvents The touch events to convert.
     * @param screen The screen coordinate system.
     * @param world The game world coordinate system.
     */
    private void convertTouchToWorld(List<TouchEvent> touchEvents,
                                     Rectangle screen, Rectangle world)
    {
        //get the ratio for conversion between world and screen pixels (used to convert touch positions)
        float widthRatio = world.width / screen.width;
        // Touch positions arrive in screen pixels and leave in world units, measured from the
        // world rectangle's own origin; world.x and world.y are not added, so the results are
        // relative to the view, not to the drifting world. Example: with an 800 by 480 screen and
        // a 26 by 15.6 world, both ratios are 0.0325, and a touch at (400, 120) becomes (13, 15.6
        // - 3.9 = 11.7).
        float heightRatio = world.height / screen.height;

        for(int i = 0; i < touchEvents.size(); ++i)
        {
            // Events are changed in place, so a list must be converted exactly once, before any
            // screen reads it.
            TouchEvent touchEvent = touchEvents.get(i);

            //convert to world coordinates

            //convert x using a simple ratio
            touchEvent.x *= widthRatio;

            //convert y using a ratio, and also subtract the touch y from
            //the total world height to change from top left to bottom left
            touchEvent.y = world.height - touchEvent.y * heightRatio;
        }
    }
}
