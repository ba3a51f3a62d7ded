/*
 * Plays sound 3 and closes the owning MenuScreen's panel when a touch that began on the listened
 * actor is released.
 */
package com.peldalor.games.menu;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.peldalor.games.assets.GameAssets;

final class ExitTouchListener extends InputListener {
	final MenuScreen screen;

	ExitTouchListener(final MenuScreen screen) {
		super();
		this.screen = screen;
	}

	@Override
	public final boolean touchDown(final InputEvent event, final float x, final float y,
			final int pointer, final int button) {
        // Returning true claims the touch, so scene2d sends the matching touchUp to this listener;
        // without it the release would never arrive.
        return true;
    }

    @Override
    public final void touchUp(final InputEvent event, final float x, final float y,
            final int pointer, final int button) {
        GameAssets.playSound(3);
		screen.closePanel();
    }
}
