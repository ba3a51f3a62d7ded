/*
 * A plane or pet unlock button that draws its own up and down images, then writes the price given
 * to setPrice, centred across it in the menu font.
 */
package com.peldalor.games.actors;

import com.badlogic.gdx.graphics.g2d.BitmapFont.HAlignment;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.peldalor.games.assets.GameAssets;

/**
 * The unlock button of a locked plane or pet, with its price written over it.
 */
public final class PricePanel extends ImageButton {
	/**
	 * Stays 0 until setPrice is called, so a new panel reads 0.
	 */
	int price;

	public PricePanel() {
		super(new TextureRegionDrawable(GameAssets.gmFrames[0]), new TextureRegionDrawable(GameAssets.gmFrames[1]));
	}

	public final void setPrice(int price) {
		this.price = price;
	}

	@Override
	public final void draw(SpriteBatch batch, float parentAlpha) {
		super.draw(batch, parentAlpha);
		// drawMultiLine takes y as the top of the text, so starting 8 above the middle lets the
		// line hang across the centre.
		GameAssets.menuFont.drawMultiLine(batch, "" + price, getX() + getWidth() / 2, getY() + getHeight() / 2 + 8, 0,
				HAlignment.CENTER);
	}
}
