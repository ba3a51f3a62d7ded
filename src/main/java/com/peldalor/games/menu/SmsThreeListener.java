/*
 * Handler for the top-right button, slot 5 of the login screen's buttons. A release inside it
 * calls SmsBilling.showUiPrompt, with no check on GameHost.data.
 */
package com.peldalor.games.menu;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.core.sms.SmsBilling;

final class SmsThreeListener extends InputListener {
	final LoginScreen owner;

	SmsThreeListener(final LoginScreen owner) {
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
		// A release on or beyond an edge, measured in the button's own coordinates, is ignored.
		if (x <= 0.0F || x >= owner.menuButtons[5].getWidth()
				|| y <= 0.0F || y >= owner.menuButtons[5].getHeight()) {
			return;
		}
		SmsBilling.showUiPrompt();
	}
}
