/*
 * Hides the login screen's overlay on release. LoginScreen then stops drawing the overlay stage
 * and routes touches back to the menu stage.
 */
package com.peldalor.games.menu;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;

final class CloseOverlayListener extends InputListener {
	final LoginScreen owner;

	CloseOverlayListener(final LoginScreen owner) {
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
		owner.overlayVisible = false;
	}
}
