/*
 * Resume button of the play screen's pause menu. On release it plays sound 3, unpauses, restarts
 * the matching music track and closes the menu.
 */
package com.peldalor.games.menu;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.peldalor.games.assets.GameAssets;

final class ResumeClickListener extends InputListener {
	final PlayScreen owner;

	ResumeClickListener(final PlayScreen owner) {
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
		// Clearing paused lets HudDrawActor and PanelDrawActor update the player and opponent
		// again from the next draw.
		owner.paused = false;
		// The boss, from its warning on (the ship's bossFight), has track 2; normal play uses track 1.
		if (owner.player.ship.bossFight) {
			GameAssets.playMusic(2);
		} else {
			GameAssets.playMusic(1);
		}
		owner.menuOpen = false;
	}
}
