package com.peldalor.games.menu;

import com.badlogic.gdx.Screen;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.ui.CheckBox;
import com.peldalor.games.assets.GameAssets;
import com.peldalor.games.assets.GameSettings;

/**
 * The music checkbox of the settings panel and of the battle's pause menu: keeps its state as
 * GameSettings.musicEnabled. The menu's own track follows at once; the battle's resumes with it.
 */
final class MusicToggleListener extends InputListener {
	final Screen owner;

	MusicToggleListener(final Screen owner) {
		this.owner = owner;
	}

	/**
	 * Returning true claims the touch, so touchUp reaches this listener; with false the touchUp
	 * would never arrive.
	 */
	@Override
	public final boolean touchDown(InputEvent event, final float x,
			final float y, final int pointer, final int button) {
		return true;
	}

	@Override
	public final void touchUp(InputEvent event, final float x, final float y,
			final int pointer, final int button) {
		GameSettings.musicEnabled = ((CheckBox) event.getListenerActor()).isChecked();
		// Only the menu plays its track here; any other owner, the battle, just stores the
		// setting.
		if (owner instanceof MenuScreen) {
			if (GameSettings.musicEnabled) {
				GameAssets.playMusic(0);
			} else {
				GameAssets.bgMusics[0].pause();
			}
		}
		// Saved on every change, so the choice survives a restart.
		GameSettings.save();
	}
}
