/*
 * Closes the item dialog on release by clearing the owner's dialogShown flag after the click
 * sound; nothing is bought or saved.
 */
package com.peldalor.games.menu;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.peldalor.games.assets.GameAssets;

/**
 * Item dialog, right button: closes the dialog.
 */
final class DialogRightListener extends InputListener {
	final MenuScreen owner;

	DialogRightListener(final MenuScreen owner) {
		this.owner = owner;
	}

	/**
	 * Claiming touchDown is what lets touchUp reach this listener.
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
		owner.dialogShown = false;
	}
}
