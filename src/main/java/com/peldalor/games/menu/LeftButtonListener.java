/*
 * Restarts the opponent search on release: the countdown goes back to 3, a new outcome is drawn,
 * and the owner returns to mode 0.
 */
package com.peldalor.games.menu;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.peldalor.games.assets.GameAssets;

/**
 * Match mode, mode 1 left button (no opponent found): searches again, as FirstSlotListener does.
 */
final class LeftButtonListener extends InputListener {
	final MenuScreen owner;

	LeftButtonListener(final MenuScreen owner) {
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
		// opponentFound is drawn now, before the countdown runs, so the result shown when it ends
		// is already fixed, with even odds.
		GameAssets.matchCountdown = 3;
		GameAssets.opponentFound = MathUtils.randomBoolean();
		owner.setMode(0);
	}
}
