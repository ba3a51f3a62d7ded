/*
 * Quit button of the play screen. On release it plays sound 3, stops music tracks 1 and 2,
 * disposes the play screen and switches to a new MenuScreen.
 */
package com.peldalor.games.menu;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.peldalor.games.assets.GameAssets;

final class QuitClickListener extends InputListener {
	final PlayScreen owner;

	QuitClickListener(final PlayScreen owner) {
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
		// Both tracks are stopped because ResumeClickListener starts either one, depending on the
		// boss fight.
		GameAssets.bgMusics[1].stop();
		GameAssets.bgMusics[2].stop();
		owner.dispose();
		owner.game.setScreen(new MenuScreen(owner.game));
	}
}
