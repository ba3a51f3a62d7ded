/*
 * Draws the login form: a full-screen ground texture, a centred title frame, two right-aligned
 * labels and two input-box frames, all placed relative to the design size.
 */
package com.peldalor.games.menu;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.peldalor.games.assets.GameAssets;

final class LoginFormActor extends Actor {
    final LoginScreen owner;

    LoginFormActor(LoginScreen owner) {
        this.owner = owner;
    }

    @Override
    public final void draw(SpriteBatch batch, float parentAlpha) {
        batch.draw(GameAssets.groundRegion, 0.0F, 0.0F, GameAssets.designWidth, GameAssets.designHeight);
        // Centred horizontally, with its top a quarter of the screen height below the top edge;
        // e.g. height 800 and region height 100 give y = 800 - 100 - 200 = 500.
        batch.draw(GameAssets.loginFrames[7], GameAssets.designWidth / 2 - GameAssets.loginFrames[7].getRegionWidth() / 2, GameAssets.designHeight - GameAssets.loginFrames[7].getRegionHeight() - GameAssets.designHeight / 4);
        GameAssets.mainFont.setColor(Color.WHITE);
        // A wrap width of 0 with RIGHT alignment makes the label end at x, so the text sits just
        // left of the box frame drawn at the same x.
        GameAssets.mainFont.drawMultiLine(batch, "账号:", GameAssets.designWidth / 2 - 100 + 32, GameAssets.designHeight / 2 + 120, 0.0F, BitmapFont.HAlignment.RIGHT);
        batch.draw(GameAssets.loginFrames[6], GameAssets.designWidth / 2 - 100 + 32, GameAssets.designHeight / 2 + 85);
        GameAssets.mainFont.drawMultiLine(batch, "密码:", GameAssets.designWidth / 2 - 100 + 32, GameAssets.designHeight / 2 + 45, 0.0F, BitmapFont.HAlignment.RIGHT);
        batch.draw(GameAssets.loginFrames[6], GameAssets.designWidth / 2 - 100 + 32, GameAssets.designHeight / 2 + 10);
    }
}
