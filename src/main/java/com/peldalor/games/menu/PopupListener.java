/*
 * Buys the locked plane or pet at owner.pendingIndex on release: planeMode picks both the price
 * table and the level table, and the gems are checked, spent and saved before the panel's buttons
 * are refreshed for that index.
 */
package com.peldalor.games.menu;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.peldalor.games.assets.GameAssets;
import com.peldalor.games.assets.GameSettings;

/**
 * Plane or pet panel, the price of a locked one: unlocks it at level 1 for that price.
 */
final class PopupListener extends InputListener {
	final MenuScreen owner;

	PopupListener(final MenuScreen owner) {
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
		int i = owner.pendingIndex;
		int price = owner.planeMode ? GameAssets.planePrices[i] : GameAssets.petPrices[i];
		// Example: 300 gems against a price of 500 shows the message and leaves gems and levels
		// unchanged.
		if (GameAssets.gemCount < price) {
			owner.showMessage("Not enough gems");
			return;
		}
		GameAssets.gemCount -= price;
		(owner.planeMode ? GameAssets.planeLevels : GameAssets.petLevels)[i] = 1;
		GameSettings.save();
		owner.updateButtons(owner.planeMode, i);
	}
}
