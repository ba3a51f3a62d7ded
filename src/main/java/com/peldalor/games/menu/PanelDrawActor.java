/*
 * Stage actor that draws nothing; each draw runs the opponent's update unless the play screen is
 * paused.
 */
package com.peldalor.games.menu;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.Actor;

final class PanelDrawActor extends Actor {
	final PlayScreen owner;

	PanelDrawActor(final PlayScreen owner) {
		this.owner = owner;
	}

	@Override
	public final void draw(final SpriteBatch spriteBatch, float parentAlpha) {
		if (!owner.paused) {
			owner.opponent.update();
		}
	}
}
