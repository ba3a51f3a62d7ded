/*
 * Switches the owner's tab on any release of the button. It plays the click sound when enabled,
 * stores the button's index as tabIndex and asks the owner to refresh its list.
 */
package com.peldalor.games.actors;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.peldalor.games.assets.GameAssets;
import com.peldalor.games.assets.GameSettings;

final class SelectButtonListener extends InputListener {
    final SelectButton button;

    SelectButtonListener(SelectButton button) {
        this.button = button;
    }

    @Override
    public final boolean touchDown(InputEvent e, float x, float y, int point, int button) {
        // Returning true is what delivers touchUp. touchUp checks no bounds, so releasing off the
        // button still switches the tab.
        return true;
    }

    @Override
    public final void touchUp(InputEvent e, float x, float y, int point, int button) { 
        if (GameSettings.soundEnabled) GameAssets.soundEffects[3].play();
        this.button.owner.tabIndex = this.button.index;
        this.button.owner.refreshList();
    }
}
