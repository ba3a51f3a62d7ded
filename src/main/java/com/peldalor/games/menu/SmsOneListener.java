/*
 * Handler for login-screen slot 1. A release inside the button calls SmsBilling.showNotice2, but
 * only when GameHost.data is set; otherwise the tap does nothing.
 */
package com.peldalor.games.menu;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.peldalor.games.GameHost;
import com.core.sms.SmsBilling;

final class SmsOneListener extends InputListener {
	final LoginScreen owner;

	SmsOneListener(final LoginScreen owner) {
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
		// Bounds are checked against menuButtons[1] in the button's own coordinates, so dragging
		// off before release cancels the tap.
		if (x <= 0.0F || x >= owner.menuButtons[1].getWidth()
				|| y <= 0.0F || y >= owner.menuButtons[1].getHeight()) {
			return;
		}
		if (GameHost.data != null) {
			SmsBilling.showNotice2();
		}
	}
}
