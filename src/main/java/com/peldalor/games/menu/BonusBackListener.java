package com.peldalor.games.menu;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.peldalor.games.assets.GameAssets;

/**
 * The plane panel, left arrow: moves to the previous plane. One panel is as wide as the scroll
 * pane.
 */
final class BonusBackListener extends InputListener {
	final MenuScreen owner;

	BonusBackListener(final MenuScreen owner) {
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
		// At plane 0 nothing moves, though the click sound still plays.
		if (owner.selectedIndex > 0) {
			owner.selectedIndex--;
			// Page n starts at n page widths: plane 2 scrolls to 2 x pageWidth.
			owner.itemScroll.setScrollX(owner.selectedIndex * GameAssets.pageWidth);
			owner.updateButtons(true, owner.selectedIndex);
		}
	}
}
