/*
 * Draws the item dialog at fixed design coordinates: the frame behind it, then the item's icon,
 * name, wrapped description and price, each looked up by id in parallel GameAssets arrays.
 */
package com.peldalor.games.menu;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.peldalor.games.assets.GameAssets;

/**
 * The item dialog: icon, name, description and price of item id, above its buy and close buttons.
 */
final class DialogActor extends Actor {
	final MenuScreen owner;
	final int id;

	DialogActor(final MenuScreen owner, final int id) {
		this.owner = owner;
		this.id = id;
	}

	@Override
	public final void draw(final SpriteBatch batch, final float parentAlpha) {
		// The frame keeps a 20-unit margin on each side of the design width and runs from y 200 up
		// to 560.
		owner.frame.draw(batch, 20, 200, GameAssets.designWidth - 40, 360);
		batch.draw(GameAssets.scFrames[id], 50, 440);
		GameAssets.mainFont.setColor(Color.WHITE);
		GameAssets.mainFont.drawMultiLine(batch, GameAssets.itemNames[id], 130, 490);
		// A wrap width of designWidth - 100 leaves 50 units on each side, matching the x of 50.
		GameAssets.mainFont.drawWrapped(batch, GameAssets.itemDescriptions[id], 50, 420, GameAssets.designWidth - 100);
		batch.draw(GameAssets.xzFrames[8], 170, 330);
		GameAssets.menuFont.drawMultiLine(batch, "" + GameAssets.itemPrices[id], 210, 355);
	}
}
