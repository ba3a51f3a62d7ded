/*
 * Leaves the menu for a new battle on release, paying one life.
 */
package com.peldalor.games.menu;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.peldalor.games.assets.GameAssets;
import com.peldalor.games.assets.GameSettings;

/**
 * The play button: opens the battle for one life; with no life left it says so.
 */
final class PlayClickListener extends InputListener {
	final MenuScreen owner;

	PlayClickListener(final MenuScreen owner) {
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
		GameAssets.playSound(3);
		// At zero lives or fewer, the message is shown and nothing else changes.
		if (GameAssets.lives <= 0) {
			owner.showMessage("No lives left: one comes back every 5 minutes");
			return;
		}
		// The life is taken and saved before the switch, so a restart does not give it back.
		GameAssets.lives--;
		GameAssets.bgMusics[0].stop();
		GameSettings.save();
		// The menu's music is stopped and the screen disposed before the new PlayScreen is set.
		owner.dispose();
		owner.game.setScreen(new PlayScreen(owner.game));
	}
}
