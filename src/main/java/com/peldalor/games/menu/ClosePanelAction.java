package com.peldalor.games.menu;

import com.badlogic.gdx.scenes.scene2d.Action;

/**
 * Ends the panel once it has slid away: panelStage is no longer drawn nor touched.
 */
final class ClosePanelAction extends Action {
	final MenuScreen owner;

	ClosePanelAction(final MenuScreen owner) {
		this.owner = owner;
	}

	@Override
	public final boolean act(final float delta) {
		owner.panelShown = false;
		// Returning true ends the action at once, so the flag is cleared a single time.
		return true;
	}
}
