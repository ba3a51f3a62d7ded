/*
 * Opens the about overlay from the login screen's help button. On a release inside menuButtons[3],
 * it replaces whatever the overlay stage held with an AboutActor and a close button. It then marks
 * the overlay visible, so LoginScreen draws it and sends it touches.
 */
package com.peldalor.games.menu;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.peldalor.games.assets.GameAssets;

final class HelpButtonListener extends InputListener {
	final LoginScreen owner;

	HelpButtonListener(final LoginScreen owner) {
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
		if (x <= 0.0F
				|| x >= owner.menuButtons[3].getWidth() || y <= 0.0F
				|| y >= owner.menuButtons[3].getHeight()) {
			return;
		}
		// Clearing first drops an earlier about panel or the login form, so repeated taps don't
		// stack actors.
		owner.overlayStage.clear();
		owner.overlayVisible = true;
		AboutActor aboutPanel = new AboutActor(owner);
		owner.overlayStage.addActor(aboutPanel);
		ImageButton closeButton = new ImageButton(new TextureRegionDrawable(
				GameAssets.aaFrames[6]), new TextureRegionDrawable(
				GameAssets.aaFrames[7]));
		closeButton.setPosition(GameAssets.designWidth - 80,
				530.0F);
		// The close button only hides the overlay; its actors stay on the stage until the next
		// clear.
		closeButton.addListener(new CloseOverlayListener(
				owner));
		owner.overlayStage.addActor(closeButton);
	}
}
