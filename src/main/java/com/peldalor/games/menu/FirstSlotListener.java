package com.peldalor.games.menu;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.peldalor.games.assets.GameAssets;

/**
 * The "+" after the lives: buys five lives through the billing SDK. Unpaid, it opens the match mode
 * instead, which takes no life and gives one each time a ship there, yours or the opponent's, is
 * shot down: the panel with its STOP button while the countdown runs, the opponent found or not
 * (opponentFound) when it ends.
 */
final class FirstSlotListener extends InputListener {
	final MenuScreen owner;

	FirstSlotListener(final MenuScreen owner) {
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
		// Payment is judged only by lives changing across handleAction.
		int before = GameAssets.lives;
		owner.game.handleAction(5);
		if (GameAssets.lives == before) {
			// Type 13 gets no close button, so this panel is left through the buttons that setMode
			// adds.
			owner.showPanel(180, GameAssets.designWidth, 400, 13);
			GameAssets.matchMode = true;
			// In seconds; render subtracts each frame's delta until it reaches zero.
			GameAssets.matchCountdown = 3;
			// The result is drawn now but only acted on once the countdown ends.
			GameAssets.opponentFound = MathUtils.randomBoolean();
			owner.setMode(0);
			owner.showMessage("Not paid: win lives in a match");
		}
	}
}
