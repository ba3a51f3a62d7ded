package com.peldalor.games.menu;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.peldalor.games.assets.GameAssets;

/**
 * Match mode, mode 0 button (shown while the countdown runs): gives up the search and closes the
 * panel. Once the countdown is over it does nothing, so a touch held past its end is not a stop.
 */
final class CenterButtonListener extends InputListener {
	final MenuScreen owner;

	CenterButtonListener(final MenuScreen owner) {
		this.owner = owner;
	}

	@Override
	public final boolean touchDown(InputEvent event, final float x,
			final float y, final int pointer, final int button) {
		// Returning true claims the touch, so touchUp reaches this listener.
		return true;
	}

	@Override
	public final void touchUp(InputEvent event, final float x, final float y,
			final int pointer, final int button) {
		if (GameAssets.matchCountdown <= 0)
			return;
		GameAssets.playSound(3);
		GameAssets.matchMode = false;
		// A countdown of 0 also makes any later touch here return at once.
		GameAssets.matchCountdown = 0;
		owner.closePanel();
	}
}
