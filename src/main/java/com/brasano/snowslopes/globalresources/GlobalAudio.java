package com.brasano.snowslopes.globalresources;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;

/**
 * The sounds shared by many components. The callers decide whether sound is on.
 */
public class GlobalAudio
{
    private static Sound sButtonSound;
    private static Sound sBonusSound;

    /**
     * Loads the shared sounds; must run before any of them is played.
     */
    public static void init()
    {
        sButtonSound = Gdx.audio.newSound(Gdx.files.internal("button.wav"));
        sBonusSound = Gdx.audio.newSound(Gdx.files.internal("bonus.wav"));
    }

    /**
     * Plays the sound of a button press.
     */
    public static void playButtonSound()
    {
        sButtonSound.play();
    }

    /**
     * Plays the sound of a bonus or a level up.
     */
    public static void playBonusSound()
    {
        sBonusSound.play();
    }
}
