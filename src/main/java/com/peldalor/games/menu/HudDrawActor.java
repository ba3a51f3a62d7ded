/*
 * Stage actor that, when drawn, resets the batch tint to opaque white and runs the player's update
 * unless the play screen is paused.
 */
package com.peldalor.games.menu;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.Actor;

final class HudDrawActor extends Actor {
	final PlayScreen owner;

	HudDrawActor(final PlayScreen owner) {
		this.owner = owner;
	}

	@Override
	public final void draw(final SpriteBatch spriteBatch, float parentAlpha) {
		spriteBatch.setColor(1.0F, 1.0F, 1.0F, 1.0F);
		if (!owner.paused) {
			owner.player.update();
		}
	}
}
