/*
 * Draws the play screen's banner: a nine-patch band across the design width, with a header bar and
 * a title frame centred near its top.
 */
package com.peldalor.games.menu;

import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.peldalor.games.assets.GameAssets;

final class BannerDrawActor extends Actor {
	final PlayScreen owner;

	BannerDrawActor(final PlayScreen owner) {
		this.owner = owner;
	}

	@Override
	public final void draw(final SpriteBatch spriteBatch, float parentAlpha) {
		// The nine-patch is created on first draw and stored on the owning PlayScreen, so it is
		// built only once.
		if (owner.panelPatch == null) {
			owner.panelPatch = new NinePatch(GameAssets.addFrames[0], 132,
					132, 64, 64);
		}
		owner.panelPatch.draw(spriteBatch, 0.0F, 240.0F,
				GameAssets.designWidth, 330.0F);
		spriteBatch.draw(
				GameAssets.aaFrames[0],
				GameAssets.designWidth / 2
						- GameAssets.aaFrames[0].getRegionWidth() / 2, 550.0F);
		spriteBatch.draw(
				GameAssets.titleFrames[14],
				GameAssets.designWidth / 2
						- GameAssets.titleFrames[11].getRegionWidth() / 2,
				558.0F);
	}
}
