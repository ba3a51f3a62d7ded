/*
 * Draws a framed panel for MenuScreen, first fading in a full-screen ground image while the panel
 * stage's root sits at y 0. The fade alpha is the screen's shared panelTimer, which each draw
 * advances. The frame patch is drawn at the stored position and size. When tileIndex is not
 * negative, a header image and the chosen title frame are centred at its top.
 */
package com.peldalor.games.menu;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.peldalor.games.assets.GameAssets;

final class PanelActor extends Actor {
    private final int originX, posY, width, height, tileIndex;
    final MenuScreen screen;

    PanelActor(final MenuScreen screen, final int posY, final int width, final int height, final int tileIndex) {
        super();
        this.screen = screen;
        originX = 0;
        this.posY = posY;
        this.width = width;
        this.height = height;
        this.tileIndex = tileIndex;
    }

    @Override
    public final void draw(final SpriteBatch batch, final float alpha) {
        if (screen.panelStage.getRoot().getY() == 0) {
            batch.setColor(1, 1, 1, screen.panelTimer);
            if (screen.panelTimer < 1) {
                // Each frame adds 0.05, so from 0 the fade reaches full opacity after about 20
                // frames and is then clamped to 1.
                screen.panelTimer += 0.05f;
                if (screen.panelTimer > 1) {
                    screen.panelTimer = 1;
                }
            }
            batch.draw(GameAssets.groundRegion, 0, 0, GameAssets.designWidth, GameAssets.designHeight);
            // Restores opaque white so the frame and titles below are not drawn with the fade
            // alpha.
            batch.setColor(1, 1, 1, 1);
        }
        screen.frame.draw(batch, originX, posY, width, height);
        if (tileIndex >= 0) {
            // Centred with integer division: width 400 and a 100-wide region put the left edge at
            // 200 - 50 = 150.
            batch.draw(GameAssets.aaFrames[0], originX + width / 2 - GameAssets.aaFrames[0].getRegionWidth() / 2, posY + height - 20);
            batch.draw(GameAssets.titleFrames[tileIndex],
                    originX + width / 2 - GameAssets.titleFrames[tileIndex].getRegionWidth() / 2,
                    posY + height - 12);
        }
    }
}
