package com.peldalor.games.actors;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont.HAlignment;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.peldalor.games.assets.GameAssets;
import com.peldalor.games.menu.MenuScreen;

/**
 * One of the five pages of the list panel, the guide to winning diamonds and lives; the panel's
 * scroll pane is dragged from page to page.
 */
public final class ListRow extends Actor {
	/**
	 * There are five pages to match the "/5" drawn, so index must be 0 to 4.
	 */
	static final String[] PAGES = { "Drag to fly: your plane and your pet\nfire by themselves.",
			"Shoot enemies down: the diamonds\nthey drop are yours to spend.",
			"Double tap or the bomb button:\na bomb clears the screen.",
			"The action button turns your plane\ninto a robot and back.",
			"A match takes no life; you get one\nwhen your plane or your rival's falls." };
	MenuScreen owner;
	int index;

	public ListRow(MenuScreen owner, int index) {
		this.owner = owner;
		this.index = index;
		// Each row is one page wide, so a drag moves a whole page.
		this.setSize(GameAssets.pageWidth, 323);
	}

	@Override
	public final void draw(SpriteBatch batch, float parentAlpha) {
		GameAssets.mainFont.setColor(Color.WHITE);
		// The page number is centred at the top; the text starts 60 units below the top.
		GameAssets.mainFont.drawMultiLine(batch, (index + 1) + "/5", getX() + getWidth() / 2, getY() + getHeight() - 10,
				0, HAlignment.CENTER);
		GameAssets.mainFont.drawMultiLine(batch, PAGES[index], getX() + 20, getY() + getHeight() - 60);
	}
}
