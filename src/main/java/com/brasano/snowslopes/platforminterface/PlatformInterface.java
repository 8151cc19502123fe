package com.brasano.snowslopes.platforminterface;

/**
 * What the game asks of the platform it runs on: ads and the app store's pages.
 */
public interface PlatformInterface
{
    /**
     * Opens the free version's page in the app store.
     */
    void launchFreeVersionStorePage();

    /**
     * Opens the full version's page in the app store.
     */
    void launchFullVersionStorePage();

    /**
     * Shows the banner ad.
     */
    void showAdBanner();

    /**
     * Shows an interstitial ad.
     */
    void showIntersitialAd();

    /**
     * Hides the banner ad.
     */
    void hideAdBanner();
}
