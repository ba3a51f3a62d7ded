/*
 * Draws a 40-unit-high bar from the ground texture, 200 units below the top of the design area,
 * that widens by 60 units each draw call around the horizontal center. Once the bar passes the
 * design width it is clamped to that width, and from then on the text is drawn centered on it.
 */
package com.peldalor.games.actors;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.peldalor.games.assets.GameAssets;

/**
 * Banner that widens until it spans the screen, then shows its text
 * 
 */
public final class BannerLabel extends Actor {
	String text;
	int revealedWidth;

	public BannerLabel(String text) {
		this.text = text;
	}

	public final void setText(String txt) {
		this.text = txt;
	}

	@Override
	public final void draw(SpriteBatch batch, float delta) {
		// Null or empty text draws nothing and leaves the bar width where it was.
		if (text != null && text.length() != 0) {
			batch.setColor(1, 1, 1, 1);
			batch.draw(GameAssets.groundRegion,
					GameAssets.designWidth / 2 - revealedWidth / 2,
					GameAssets.designHeight - 200, revealedWidth,
					40);

			revealedWidth = revealedWidth + 60;
			if (revealedWidth > GameAssets.designWidth) {
				revealedWidth = GameAssets.designWidth;
				// Center text
				GameAssets.mainFont.drawMultiLine(batch, text, GameAssets.designWidth / 2,
						GameAssets.designHeight - 170,
						0,
						BitmapFont.HAlignment.CENTER);
			}
		}
	}
}
