package com.peldalor.games.actors;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.peldalor.games.menu.PlayScreen;

/**
 * The battle screen's action (transform) button, an up and a down image.
 */
public final class ToggleButton extends ImageButton {
	final PlayScreen owner;

	/**
	 * The up image shows at rest, the down image while pressed.
	 */
	public ToggleButton(PlayScreen owner, TextureRegion up, TextureRegion down) {
		super(new TextureRegionDrawable(up), new TextureRegionDrawable(down));
		this.owner = owner;
	}
}
