/*
 * Image button that flips the global sound setting when touched, through its listener. It draws
 * from that shared setting rather than its own button state, so it shows the enabled image
 * whenever sound is on.
 */
package com.peldalor.games.actors;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.peldalor.games.assets.GameSettings;

/**
 * Sound toggle button with an On, Off image pair
 * 
 */
public final class SoundToggleButton extends ImageButton {
	TextureRegion enabledRegion;
	TextureRegion disabledRegion;

	public SoundToggleButton(TextureRegion enabledRegion, TextureRegion disabledRegion) {
		super(new TextureRegionDrawable(enabledRegion), new TextureRegionDrawable(disabledRegion));
		this.enabledRegion = enabledRegion;
		this.disabledRegion = disabledRegion;

		this.addListener(new SoundToggleListener(this)); // Add the input
															// listener
	}

	@Override
	public final void draw(SpriteBatch batch, float depth) {
		// Drawing at the region's own size ignores the actor's width and height.
		batch.draw(GameSettings.soundEnabled ? enabledRegion : disabledRegion, getX(), getY());
	}
}
