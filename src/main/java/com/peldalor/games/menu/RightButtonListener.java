/*
 * Ends match mode on release: the flag is cleared first, then the owner closes the panel.
 */
package com.peldalor.games.menu;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.peldalor.games.assets.GameAssets;

/**
 * Match mode, mode 1 right button (no opponent found): leaves the match mode.
 */
final class RightButtonListener extends InputListener {
	final MenuScreen owner;

	RightButtonListener(final MenuScreen owner) {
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
		// Clearing the flag ends the match; closePanel separately takes the panel off the screen.
		GameAssets.matchMode = false;
		owner.closePanel();
	}
}
