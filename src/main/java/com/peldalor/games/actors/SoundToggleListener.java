package com.peldalor.games.actors;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.peldalor.games.assets.GameAssets;
import com.peldalor.games.assets.GameSettings;

/**
 * One touch flips sound and music together.
 */
final class SoundToggleListener extends InputListener {

	final SoundToggleButton button;

	SoundToggleListener(SoundToggleButton button) {
		this.button = button;
	}

	@Override
	public final boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
		// Claim the touch so that touchUp is delivered
		return true;
	}

	@Override
	public final void touchUp(InputEvent event, float x, float y, int pointer, int button) {
		// Toggle sound settings
		GameSettings.soundEnabled = !GameSettings.soundEnabled;
		// Buttons clicked means music and sound have been enabled
		if (GameSettings.soundEnabled) {
			GameSettings.musicEnabled = true;
			// Turning sound on also restarts track 0; turning it off only pauses that track, so
			// other tracks are left as they are.
			GameAssets.playMusic(0);
		} else { // Buttons mean music and sound have been disabled
			GameSettings.musicEnabled = false;
			GameAssets.bgMusics[0].pause();
		}
		GameSettings.save();
	}
}
