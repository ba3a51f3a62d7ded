/*
 * Touch listener that, on release, plays sound 3 and clears the owning LoginScreen's
 * overlayVisible flag.
 */
package com.peldalor.games.menu;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.peldalor.games.assets.GameAssets;

final class CancelButtonListener extends InputListener {
    final LoginScreen owner;

    CancelButtonListener(LoginScreen owner) {
        this.owner = owner;
    }

    @Override
    public final boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
        // Claiming the touch-down is required, because scene2d only delivers touchUp to a listener
        // that returned true here.
        return true;
    }

    @Override
    public final void touchUp(InputEvent event, float x, float y, int pointer, int button) {
        GameAssets.playSound(3);
        this.owner.overlayVisible = false;
    }
}
