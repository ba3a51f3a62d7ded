package com.peldalor.games.menu;

import com.badlogic.gdx.Screen;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.ui.CheckBox;
import com.peldalor.games.assets.GameSettings;

/**
 * The sound checkbox of the settings panel and of the battle's pause menu: keeps its state as
 * GameSettings.soundEnabled.
 */
final class SfxToggleListener extends InputListener {
	final Screen owner;

	SfxToggleListener(final Screen owner) {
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
		// The listener must sit on a CheckBox; on any other actor this cast throws.
		GameSettings.soundEnabled = ((CheckBox) event.getListenerActor()).isChecked();
		// Saved on every change, so the choice survives a restart.
		GameSettings.save();
	}
}
