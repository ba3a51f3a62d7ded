package com.peldalor.games.menu;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.peldalor.games.assets.GameAssets;
import com.peldalor.games.assets.GameSettings;

/**
 * Item dialog, left button: buys item id, spending its price in gems, and closes the dialog; with
 * too few gems it says so.
 */
final class DialogLeftListener extends InputListener {
	final MenuScreen owner;
	final int id;

	DialogLeftListener(final MenuScreen owner, final int id) {
		this.owner = owner;
		this.id = id;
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
		// A balance equal to the price is enough and leaves zero gems.
		if (GameAssets.gemCount < GameAssets.itemPrices[id]) {
			owner.showMessage("Not enough gems");
			// With too few gems the dialog stays open and nothing is saved.
			return;
		}
		// The second argument is the balance after paying, e.g. 50 gems and a price of 30 pass 20.
		GameAssets.applyItem(id, GameAssets.gemCount - GameAssets.itemPrices[id]);
		GameSettings.save();
		owner.dialogShown = false;
	}
}
