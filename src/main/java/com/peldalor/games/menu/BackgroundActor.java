/*
 * Paints the background sprite stretched over the whole design area.
 */
package com.peldalor.games.menu;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.peldalor.games.assets.GameAssets;

final class BackgroundActor extends Actor {
    final MenuScreen owner;

    BackgroundActor(MenuScreen owner) {
        this.owner = owner;
    }

    @Override
    public final void draw(SpriteBatch batch, float parentAlpha) {
        // Resets the tint to opaque white so a colour left by earlier draws does not tint the
        // sprite; parentAlpha is ignored.
        batch.setColor(1.0F, 1.0F, 1.0F, 1.0F);
        batch.draw(GameAssets.backSprite, 0.0F, 0.0F, GameAssets.designWidth, GameAssets.designHeight);
    }
}
