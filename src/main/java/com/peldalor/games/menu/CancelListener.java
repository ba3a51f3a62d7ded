package com.peldalor.games.menu;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.peldalor.games.assets.GameAssets;
import com.peldalor.games.assets.GameSettings;

/**
 * Plane or pet panel, left button of an owned one: upgrades it one level at the price its panel
 * shows (level x 100 for a plane, x 1000 for a pet), up to its top level.
 */
final class CancelListener extends InputListener {
	final MenuScreen owner;

	CancelListener(final MenuScreen owner) {
		this.owner = owner;
	}

	@Override
	public final boolean touchDown(InputEvent event, final float x,
			final float y, final int pointer, final int button) {
		// Returning true claims the touch, so touchUp reaches this listener.
		return true;
	}

	@Override
	public final void touchUp(InputEvent event, final float x, final float y,
			final int pointer, final int button) {
		GameAssets.playSound(3);
		int i = owner.pendingIndex;
		int[] levels = owner.planeMode ? GameAssets.planeLevels : GameAssets.petLevels;
		// The price follows the current level: a plane at level 3 costs 300 gems to reach level 4.
		int price = levels[i] * (owner.planeMode ? 100 : 1000);
		// The top level is tested first, so at the top the gem message never shows.
		if (levels[i] >= (owner.planeMode ? GameAssets.maxPlaneLevels[i] : GameAssets.maxPetLevels[i])) {
			owner.showMessage("Already at the top level");
		} else if (GameAssets.gemCount < price) {
			owner.showMessage("Not enough gems");
		} else {
			GameAssets.gemCount -= price;
			levels[i]++;
			// Saved only when gems were spent.
			GameSettings.save();
		}
	}
}
