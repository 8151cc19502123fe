/*
 * Plays one looping background track, loaded from bgm.mp3 and started in the constructor. Muting
 * lowers the volume to zero instead of stopping playback, so the track keeps advancing while
 * silent.
 */
package com.brasano.snowslopes.gamecomponents;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;

public class BgMusic { 
    private static final float BACKGROUND_MUSIC_VOLUME = 0.25f;

    private Music mBackgroundMusic; 

    public BgMusic(boolean soundEnabled) {
        mBackgroundMusic = Gdx.audio.newMusic(Gdx.files.internal("bgm.mp3"));
        // Volume is set before play, so a disabled track never starts audibly.
        enableSound(soundEnabled);
        mBackgroundMusic.setLooping(true);
        mBackgroundMusic.play(); 
    }

    public void pauseSound() {
        mBackgroundMusic.pause(); 
    }

    public void resumeSound() {
        mBackgroundMusic.play(); 
    }

    /**
     * Only volume changes here, so the track keeps its place and its play or pause state.
     */
    public void enableSound(boolean soundEnabled) {
        if (soundEnabled)
            mBackgroundMusic.setVolume(BACKGROUND_MUSIC_VOLUME);
        else
            mBackgroundMusic.setVolume(0f);
    }
}
