/*
 * Quit path for the play screen, the same as QuitClickListener's, preceded by playing sound effect
 * 3 directly when soundEnabled is set.
 */
package com.peldalor.games.menu;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.peldalor.games.assets.GameAssets;
import com.peldalor.games.assets.GameSettings;

final class QuitSoundClickListener extends InputListener {
	final PlayScreen owner;

	QuitSoundClickListener(final PlayScreen owner) {
		this.owner = owner;
	}

	@Override
	public final boolean touchDown(InputEvent event, final float x,
			final float y, final int pointer, final int button) {
		return true;
	}

	@Override
	public final void touchUp(InputEvent event, final float x, final float y,
			final int pointer, final int button) {
		// This plays the effect straight from soundEffects, without going through playSound.
		if (GameSettings.soundEnabled) {
			GameAssets.soundEffects[3].play();
		}
		// Runs regardless of the soundEnabled check above.
		GameAssets.playSound(3);
		GameAssets.bgMusics[1].stop();
		GameAssets.bgMusics[2].stop();
		// The play screen is disposed before the switch, so the owner must not be used after this
		// call.
		owner.dispose();
		owner.game.setScreen(new MenuScreen(owner.game));
	}
}
