package com.brasano.snowslopes.desktop;

import com.badlogic.gdx.backends.lwjgl.LwjglApplication;
import com.badlogic.gdx.backends.lwjgl.LwjglApplicationConfiguration;
import com.brasano.snowslopes.SnowSlopes;

/**
 * Opens the free version of the game in a desktop window.
 */
public class DesktopLauncher
{
    /**
     * Starts the game with the stand-in for the ad network and the app store.
     */
    public static void main(String[] args)
    {
        LwjglApplicationConfiguration config = new LwjglApplicationConfiguration();
        config.title = "Snow Slopes";
        config.width = 800;
        config.height = 480;
        new LwjglApplication(new SnowSlopes(new StandInPlatformInterface(), true), config);
    }
}
