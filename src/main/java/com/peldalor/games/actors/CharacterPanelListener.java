/*
 * Treats a strip of a CharacterPanel as pressable: 50 units in from each side and below y 80.
 * touchPressed is set while a press that began there is held, and a release inside the strip plays
 * the click sound if sound is on.
 */
package com.peldalor.games.actors;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.peldalor.games.assets.GameAssets;
import com.peldalor.games.assets.GameSettings;

final class CharacterPanelListener extends InputListener {
    final CharacterPanel panel;

    CharacterPanelListener(CharacterPanel panel) {
        this.panel = panel;
    }

    @Override
    public final boolean touchDown(InputEvent e, float x, float y, int point, int button) {
		if (x > 50 && x < panel.getWidth()-50 && y > 0 && y < 80)
			panel.touchPressed = 1;
        // Returning true for every touch, even outside the strip, is what delivers the matching
        // touchUp, which always clears touchPressed.
        return true;
    }

    @Override
    public final void touchUp(InputEvent e, float x, float y, int point, int button) {
        if (!e.isCancelled() && x > 50 && x < panel.getWidth()-50 && y > 0 && y < 80) {
        	if (GameSettings.soundEnabled) GameAssets.soundEffects[3].play();
		}
    	panel.touchPressed = 0;
    }
}
