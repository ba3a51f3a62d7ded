package com.peldalor.games.menu;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont.HAlignment;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.peldalor.games.assets.GameAssets;

/**
 * Pet panel overlay: the gems to spend (the panel covers the header) and, under the right arrow,
 * which pet of four is shown.
 */
final class LevelSelectActor extends Actor {
	final MenuScreen owner;

	LevelSelectActor(final MenuScreen owner) {
		this.owner = owner;
	}

	@Override
	public final void draw(final SpriteBatch batch, final float parentAlpha) {
		batch.draw(GameAssets.xzFrames[8], 30, 545);
		GameAssets.mainFont.setColor(Color.WHITE);
		GameAssets.mainFont.drawMultiLine(batch, "" + GameAssets.gemCount, 70, 570);
		// The count is 1-based, so selectedIndex 0 reads "1/" followed by maxPets. Width 0 with
		// CENTER centres the text on its x.
		GameAssets.mainFont.drawMultiLine(batch, (owner.selectedIndex + 1) + "/" + GameAssets.maxPets,
				GameAssets.designWidth - 39, 340, 0, HAlignment.CENTER);
	}
}
