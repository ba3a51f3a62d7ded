package com.peldalor.games.actors;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.peldalor.games.assets.GameAssets;
import com.peldalor.games.menu.MenuScreen;

/**
 * The shield bought as item 0 or 1, waiting for the next battle: its icon and seconds, drawn while
 * boughtShieldTime lasts. Mode 0 pops the icon in (again after each purchase), mode 1 holds it.
 */
public final class BadgeActor extends Actor {
	MenuScreen owner;
	int mode;
	float popTime;

	public BadgeActor(MenuScreen owner, int mode) {
		this.owner = owner;
		setMode(mode);
	}

	public final void setMode(int mode) {
		this.mode = mode;
		// A new purchase sets mode 0 again, and the icon grows in afresh from size 0.
		popTime = 0;
	}

	@Override
	public final void draw(SpriteBatch batch, float parentAlpha) {
		if (GameAssets.boughtShieldTime <= 0) {
			return;
		}
		float scale = 1;
		if (mode == 0) {
			// Grows to full size in 0.3 s.
			popTime += Gdx.graphics.getDeltaTime();
			// After 0.15 s the icon is at half size. Mode 1 then keeps it at full size.
			scale = Math.min(1, popTime / 0.3f);
			if (scale >= 1) {
				mode = 1;
			}
		}
		// Opaque whatever colour the actor before (the shop's fading scroll bar) left in the batch.
		batch.setColor(Color.WHITE);
		float w = GameAssets.scFrames[0].getRegionWidth() * scale, h = GameAssets.scFrames[0].getRegionHeight() * scale;
		// Centred on (310, 315) at any scale, so it grows from its middle.
		batch.draw(GameAssets.scFrames[0], 310 - w / 2, 315 - h / 2, w, h);
		GameAssets.mainFont.setColor(Color.WHITE);
		// Truncated to whole seconds: 12.9 left shows "12s".
		GameAssets.mainFont.drawMultiLine(batch, (int) GameAssets.boughtShieldTime + "s", 340, 322);
	}
}
