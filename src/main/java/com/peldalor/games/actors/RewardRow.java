/*
 * Draws one shop row once the stage root has no running actions. It first opens its background bar
 * from the middle by 5 units per frame. Then it shows the item icon, an owned count for some rows,
 * the item name and its price. index selects the icon, name, price and which counter is shown.
 * pressed is set by RewardRowListener and switches the background from frame 1 to frame 8.
 */
package com.peldalor.games.actors;

import com.badlogic.gdx.graphics.g2d.BitmapFont.HAlignment;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.peldalor.games.assets.GameAssets;
import com.peldalor.games.menu.MenuScreen;

public final class RewardRow extends Actor {
	MenuScreen owner;
    /**
     * barHeight is half the bar's drawn height. It starts at 0, so the bar opens over the first
     * draws after the stage settles.
     */
    int index, barHeight = 0;
    boolean pressed;
    String label;

    public RewardRow(MenuScreen owner, int index, String label) {
        this.owner = owner;
        this.index = index;
        this.label = label;
        this.setSize(430, 70);
        this.addListener(new RewardRowListener(this));
    }

    @Override
    public final void draw(SpriteBatch b, float parentAlpha) {
        // Nothing is drawn while the stage root still runs actions, so the opening starts only
        // after they finish.
        if (getStage().getRoot().getActions().size <= 0) {
        	// the row background opens vertically before the content is shown
        	b.draw(GameAssets.addFrames[pressed?8:1], getX(), getY()+GameAssets.addFrames[pressed?8:1].getRegionHeight()/2-barHeight, GameAssets.addFrames[pressed?8:1].getRegionWidth(), 2*barHeight);
        	if (barHeight < GameAssets.addFrames[pressed?8:1].getRegionHeight()/2) {
        		barHeight+= 5;
        		// Clamped so that steps of 5 cannot overshoot an odd half height.
        		if (barHeight >= GameAssets.addFrames[pressed?8:1].getRegionHeight()/2)
        			barHeight = GameAssets.addFrames[pressed?8:1].getRegionHeight()/2;
        	} else {

        		b.draw(GameAssets.scFrames[index], 25+getX(), 5+getY());
        		// Only indexes 2 to 5 show a counter, and row 2 reads planeLevels[4].
        		if (index == 2) {
        			GameAssets.bigFont.drawMultiLine(b, "*"+GameAssets.planeLevels[4], getX()+80, getY()+60);
        		} else if (index == 3) {
        			GameAssets.bigFont.drawMultiLine(b, "*"+GameAssets.powerTokens, getX()+80, getY()+60);
        		} else if (index == 4) {
        			GameAssets.bigFont.drawMultiLine(b, "*"+GameAssets.magnetTokens, getX()+80, getY()+60);
        		}
        		else if (index == 5) {
        			GameAssets.bigFont.drawMultiLine(b, "*"+GameAssets.reviveTokens, getX()+80, getY()+60);
        		}
        		GameAssets.mainFont.drawMultiLine(b, GameAssets.itemNames[index], getX()+240, getY()+40, 0, HAlignment.CENTER);
            	GameAssets.menuFont.drawMultiLine(b, GameAssets.itemPrices[index]+"", getX()+350, getY()+40, 0, HAlignment.CENTER);
        	}
        }
    }
}
