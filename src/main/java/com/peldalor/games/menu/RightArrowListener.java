/*
 * Opens the plane panel through the owner when the button is released, with no click sound of its
 * own; LeftArrowListener does the same for pets.
 */
package com.peldalor.games.menu;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;

/**
 * The select button right of the hangar preview: opens the plane panel.
 */
final class RightArrowListener extends InputListener {
	final MenuScreen owner;

	RightArrowListener(final MenuScreen owner) {
		this.owner = owner;
	}

	/**
	 * Returning true is needed for touchUp to be called on this listener.
	 */
	@Override
	public final boolean touchDown(InputEvent event, final float x,
			final float y, final int pointer, final int button) {
		return true;
	}

	@Override
	public final void touchUp(InputEvent event, final float x, final float y,
			final int pointer, final int button) {
		owner.showPlanePanel();
	}
}
