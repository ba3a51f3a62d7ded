package com.peldalor.games.menu;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.Actor;

/**
 * The header (avatar, lives, gems, title) and the preview of the chosen plane and pet.
 */
final class CharacterBackdropActor extends Actor {
	final MenuScreen owner;

	CharacterBackdropActor(final MenuScreen owner) {
		this.owner = owner;
	}

	@Override
	public final void draw(final SpriteBatch batch, final float parentAlpha) {
		// MenuScreen does all the drawing; this actor only fixes where it falls in the stage's
		// draw order.
		owner.drawHeader(batch);
	}
}
