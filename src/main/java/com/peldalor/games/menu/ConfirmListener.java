/*
 * Sets the chosen plane or pet from the panel's pending index when the button is released, then
 * saves, so the choice is kept after a restart.
 */
package com.peldalor.games.menu;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.peldalor.games.assets.GameAssets;
import com.peldalor.games.assets.GameSettings;

/**
 * Plane or pet panel, right button of an owned one: chooses it (plane: currentPlane, pet:
 * currentPet).
 */
final class ConfirmListener extends InputListener {
	final MenuScreen owner;

	ConfirmListener(final MenuScreen owner) {
		this.owner = owner;
	}

	/**
	 * Returning true claims the touch, which is what makes touchUp reach this listener.
	 */
	@Override
	public final boolean touchDown(InputEvent event, final float x,
			final float y, final int pointer, final int button) {
		return true;
	}

	@Override
	public final void touchUp(InputEvent event, final float x, final float y,
			final int pointer, final int button) {
		GameAssets.playSound(3);
		// planeMode decides which of the two selections pendingIndex is written to.
		if (owner.planeMode) {
			GameAssets.currentPlane = owner.pendingIndex;
		} else {
			GameAssets.currentPet = owner.pendingIndex;
		}
		GameSettings.save();
	}
}
