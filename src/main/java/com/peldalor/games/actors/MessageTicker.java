/*
 * Scrolls the first queued message leftward one unit per draw call along a 40-unit strip at the
 * top, then drops it so the next message starts. A delta of -1 switches every coordinate from the
 * design size to the real screen size.
 */
package com.peldalor.games.actors;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Array;
import com.peldalor.games.assets.GameAssets;

public final class MessageTicker extends Actor {
	int scrollOffset;
	Array<String> messages = new Array<String>();

	@Override
	public final void draw(SpriteBatch batch, float delta) {
		if (messages.size > 0) {
			batch.draw(GameAssets.groundRegion, 0, (delta == -1 ? GameAssets.realHeight : GameAssets.designHeight) - 40,
					delta == -1 ? GameAssets.realWidth : GameAssets.designWidth, 40);
			GameAssets.mainFont.setColor(Color.WHITE);
			GameAssets.mainFont.draw(batch, messages.get(0), (delta == -1 ? GameAssets.realWidth : GameAssets.designWidth) + scrollOffset,
					(delta == -1 ? GameAssets.realHeight : GameAssets.designHeight) - 10);

			scrollOffset--;
			int borderComp = (delta == -1 ? GameAssets.realWidth : GameAssets.designWidth);
			// Drop the message once it has scrolled fully out of view
			if (scrollOffset + borderComp < -messages.get(0).length() * 19) {
				// Resetting the offset starts the next message at the right edge.
				scrollOffset = 0;
				messages.removeIndex(0);
			}
		}
	}
}
