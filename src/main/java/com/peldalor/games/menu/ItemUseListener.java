/*
 * Play-screen button that spends one unit of planeLevels[4] to make the player drop a bomb when
 * the touch is released.
 */
package com.peldalor.games.menu;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.peldalor.games.assets.GameAssets;

final class ItemUseListener extends InputListener {
	final PlayScreen owner;

	ItemUseListener(final PlayScreen owner) {
		this.owner = owner;
	}

	@Override
	public final boolean touchDown(final InputEvent event, final float x,
			final float y, final int pointer, final int button) {
		return true;
	}

	@Override
	public final void touchUp(final InputEvent event, final float x,
			final float y, final int pointer, final int button) {
		// With the count at zero the tap does nothing, so this listener never takes the count
		// below zero.
		if (GameAssets.planeLevels[4] > 0) {
			GameAssets.planeLevels[4]--;
			owner.player.dropBomb();
		}
	}
}
