package com.brasano.snowslopes.gameengine;

import com.badlogic.gdx.math.Rectangle;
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

/**
 * The model of the game: the screen and world rectangles, the databases, the current state and
 * every game component. GameEngine.initGameState fills it and GameEngine changes it.
 */
public class GameState
{
    /**
     * The screens, popups and play states that GameEngine switches between. NULL is the state
     * before the first screen is shown.
     */
    public enum State
    {
        NULL,
        START_SCREEN,
        SHOP_SCREEN,
        HIGH_SCORE_SCREEN,
        SOUND_SCREEN,
        HELP_SCREEN,
        HELP_SCREEN_NEW_GAME,
        COOL_DOWN_SCREEN,
        BONUS_COINS_SCREEN,
        REVIEW_PROMPT_SCREEN,
        IN_GAME,
        IN_GAME_PAUSED,
        GAME_OVER,
        GAME_OVER_HIGH_SCORE
    }

    //screen in pixels and the part of the world shown on it, in world units
    public Rectangle screen;
    public Rectangle world;

    //databases
    public HighScoresDb highScoresDb;
    public SettingsDb settingsDb;
    public ShopDb shopDb;

    //current state and settings in use
    public State state;
    public int backgroundColor;
    public boolean bgmEnabled;
    public boolean sfxEnabled;
    public int gameLevel;

    //game components
    public B2World b2World;
    public GameCharacter gameChar;
    public PauseButton pauseButton;
    public PausePopup pausePopup;
    public StartScreen startScreen;
    public GameOverPopup gameOverPopup;
    public HighScorePopup highScorePopup;
    public CoinScore coinScore;
    public HighScoresScreen highScoresScreen;
    public Timer timer;
    public Snowflakes snowflakes;
    public ShopScreen shopScreen;
    public SnowLines snowLines;
    public Pickups pickups;
    public BgMusic bgMusic;
    public FPSDisplay fpsDisplay;
    public SoundScreen soundScreen;
    public Messages messages;
    public Level level;
    public HelpScreen helpScreen;
    public CoolDownScreen coolDownScreen;
    public BonusCoinsScreen bonusCoinsScreen;
    public ReviewPromptScreen reviewPromptScreen;
}
