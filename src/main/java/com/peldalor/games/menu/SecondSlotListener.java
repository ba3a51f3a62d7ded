package com.peldalor.games.menu;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.peldalor.games.assets.GameAssets;

/**
 * The "+" after the gems: buys 1000 gems through the billing SDK. Unpaid, it opens the list panel
 * instead, the guide that tells how diamonds are won.
 */
final class SecondSlotListener extends InputListener {
	final MenuScreen owner;

	SecondSlotListener(final MenuScreen owner) {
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
		// Payment is seen only as a change in gemCount across handleAction(6); any call that
		// leaves it equal counts as unpaid.
		int before = GameAssets.gemCount;
		owner.game.handleAction(6);
		if (GameAssets.gemCount == before) {
			owner.showListPanel();
			owner.showMessage("Not paid: see how to win diamonds");
		}
	}
}
