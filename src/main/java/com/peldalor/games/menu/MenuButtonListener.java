/*
 * Opens the battle's pause menu through the owning PlayScreen when the button is released, after
 * the click sound.
 */
package com.peldalor.games.menu;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.peldalor.games.assets.GameAssets;

/**
 * The battle's menu button: opens the pause menu on release.
 */
final class MenuButtonListener extends InputListener {
	final PlayScreen owner;

	MenuButtonListener(final PlayScreen owner) {
		this.owner = owner;
	}

	/**
	 * Claiming touchDown makes the stage send the matching touchUp here; without it the menu would
	 * never open.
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
		owner.showPauseMenu();
	}
}
