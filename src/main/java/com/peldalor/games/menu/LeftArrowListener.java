/*
 * Opens the pet panel through the owner when the button is released; it plays no click sound of
 * its own.
 */
package com.peldalor.games.menu;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;

/**
 * The select button left of the hangar preview: opens the pet panel.
 */
final class LeftArrowListener extends InputListener {
	final MenuScreen owner;

	LeftArrowListener(final MenuScreen owner) {
		this.owner = owner;
	}

	/**
	 * Returns true so the release is reported back to this listener.
	 */
	@Override
	public final boolean touchDown(InputEvent event, final float x,
			final float y, final int pointer, final int button) {
		return true;
	}

	@Override
	public final void touchUp(InputEvent event, final float x, final float y,
			final int pointer, final int button) {
		owner.showPetPanel();
	}
}
