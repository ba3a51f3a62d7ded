/*
 * Handles the first login-screen button. On a release inside it, it plays sound 3, switches the
 * game to a new MenuScreen and constructs a Stages.
 */
package com.peldalor.games.menu;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.peldalor.games.assets.GameAssets;
import com.peldalor.games.stages.Stages;

final class BackToMenuListener extends InputListener {
	final LoginScreen owner;

	BackToMenuListener(final LoginScreen owner) {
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
		// x and y are local to the button, so a release dragged off its bounds, or exactly on an
		// edge, does nothing.
		if (x <= 0.0F || x >= owner.menuButtons[0].getWidth()
				|| y <= 0.0F || y >= owner.menuButtons[0].getHeight()) {
			return;
		}
		GameAssets.playSound(3);
		owner.game.setScreen(new MenuScreen(owner.game));
		new Stages();
	}
}
