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
	public final boolean touchDown(final InputEvent arg0, final float arg1, final float arg2,
			final int arg3, final int arg4) {
        // Returning true claims the touch, so touchUp is delivered to this listener.
        return true;
    }

    @Override
    public final void touchUp(final InputEvent arg0, final float arg1, final float arg2,
            final int arg3, final int arg4) {
        GameAssets.playSound(3);
		screen.closePanel();
    }
}
