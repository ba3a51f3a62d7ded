/*
 * Draws the help overlay that HelpButtonListener puts on the login screen's overlay stage. Each
 * frame it paints the ground image over the full design area, then a nine-patch panel, then a
 * header bar with a title frame centred on it, and finally the owner's aboutText in white from the
 * left edge.
 */
package com.peldalor.games.menu;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont.HAlignment;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.peldalor.games.assets.GameAssets;

final class AboutActor extends Actor {
	final LoginScreen owner;

	AboutActor(final LoginScreen owner) {
		this.owner = owner;
	}

	@Override
	public final void draw(final SpriteBatch spriteBatch,
			float parentAlpha) {
		spriteBatch.draw(GameAssets.groundRegion, 0.0F, 0.0F,
				GameAssets.designWidth, GameAssets.designHeight);
		// The panel nine-patch is built once and stored on the owner, so later frames and later
		// openings of the overlay reuse it.
		if (owner.panelPatch == null) {
			owner.panelPatch = new NinePatch(GameAssets.addFrames[0], 132,
					132, 64, 64);
		}
		owner.panelPatch.draw(spriteBatch, 0.0F, 180.0F,
				GameAssets.designWidth, 400.0F);
		spriteBatch.draw(
				GameAssets.aaFrames[0],
				GameAssets.designWidth / 2
						- GameAssets.aaFrames[0].getRegionWidth() / 2, 560.0F);
		spriteBatch.draw(
				GameAssets.titleFrames[22],
				GameAssets.designWidth / 2
						- GameAssets.titleFrames[22].getRegionWidth() / 2,
				568.0F);
		GameAssets.mainFont.setColor(Color.WHITE);
		GameAssets.mainFont.drawMultiLine(spriteBatch, owner.aboutText,
				40, GameAssets.designHeight / 2 + 120, 0.0F,
				HAlignment.LEFT);
	}
}
