/*
 * An image button for one tab. It highlights itself by drawing the down image over its normal
 * drawing whenever the owner's tabIndex equals its index. Its listener sets that tabIndex on
 * release.
 */
package com.peldalor.games.actors;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.peldalor.games.menu.MenuScreen;

public final class SelectButton extends ImageButton {
    TextureRegion selectedIcon;
    MenuScreen owner;
	int index;

    public SelectButton(MenuScreen owner, int index, TextureRegion up, TextureRegion down) {
        super(new TextureRegionDrawable(up), new TextureRegionDrawable(down));
        this.owner = owner;
        this.index = index;
        selectedIcon = down;
        addListener(new SelectButtonListener(this));
    }

    @Override
    public final void draw(SpriteBatch batch, float f) {
    	super.draw(batch, f);
        // Checked every frame, so selecting another tab removes this highlight with no extra
        // state.
        if (owner.tabIndex == index) {
            batch.draw(selectedIcon, getX(), getY());
        }
    }

}
