/*
 * Stand-in for the ad network and the app store, which are outside services and are not
 * rebuilt here: each call only writes a log line naming what it would do.
 */
package com.brasano.snowslopes.desktop;

import com.badlogic.gdx.Gdx;
import com.brasano.snowslopes.platforminterface.PlatformInterface;

/**
 * Logs each ad and store call, and does nothing else.
 */
public class StandInPlatformInterface implements PlatformInterface
{
    private static final String TAG = "StandInPlatformInterface";

    @Override
    public void launchFreeVersionStorePage()
    {
        Gdx.app.log(TAG, "would open the free version's store page");
    }

    @Override
    public void launchFullVersionStorePage()
    {
        Gdx.app.log(TAG, "would open the full version's store page");
    }

    @Override
    public void showAdBanner()
    {
        Gdx.app.log(TAG, "would show the banner ad");
    }

    @Override
    public void showIntersitialAd()
    {
        Gdx.app.log(TAG, "would show an interstitial ad");
    }

    @Override
    public void hideAdBanner()
    {
        Gdx.app.log(TAG, "would hide the banner ad");
    }
}
