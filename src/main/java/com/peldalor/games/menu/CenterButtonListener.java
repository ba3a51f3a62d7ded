package com.peldalor.games.menu;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.peldalor.games.assets.GameAssets;

/**
 * Match mode, mode 0 button (shown while the countdown runs): gives up the search and closes the
 * panel.
 */
final class CenterButtonListener extends InputListener {
	final MenuScreen owner;

	CenterButtonListener(final MenuScreen owner) {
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
		GameAssets.gameOver = false;
		GameAssets.scrollOffset = 0;
		owner.closePanel();
	}
}
