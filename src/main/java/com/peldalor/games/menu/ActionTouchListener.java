/*
 * Touch listener for a play-screen control that makes the player transform when the touch is
 * released.
 */
package com.peldalor.games.menu;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;

final class ActionTouchListener extends InputListener {
	final PlayScreen owner;

	ActionTouchListener(final PlayScreen owner) {
		this.owner = owner;
	}

	/**
	 * Returning true claims the touch, so the stage delivers the matching touchUp to this
	 * listener.
	 */
	@Override
	public final boolean touchDown(InputEvent event, final float x,
			final float y, final int pointer, final int button) {
		return true;
	}

	@Override
	public final void touchUp(InputEvent event, final float x, final float y,
			final int pointer, final int button) {
		owner.player.transform();
	}
}
