/*
 * Makes a 134-unit-wide strip below y 80 act as a LevelPanel's select button. The strip starts
 * half an aaFrames[12] width left of the point 20 units left of the panel centre. Releasing inside
 * it plays the click sound when sound is on and makes this panel's index the currentPet.
 * touchPressed is 1 only while a press that began in the strip is held.
 */
package com.peldalor.games.actors;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.peldalor.games.assets.GameAssets;
import com.peldalor.games.assets.GameSettings;

final class LevelPanelListener extends InputListener {
    final LevelPanel panel;

    LevelPanelListener(LevelPanel panel) {
        this.panel = panel;
    }

    @Override
    public final boolean touchDown(InputEvent e, float x, float y, int point, int button) {
    	if (x > panel.getWidth() / 2 - 20 - GameAssets.aaFrames[12].getRegionWidth()/2 && x < panel.getWidth() / 2 - 20 - GameAssets.aaFrames[12].getRegionWidth()/2 + 134 && y > 0 && y < 80)
			panel.touchPressed = 1;
        return true;
    }

    @Override
    public final void touchUp(InputEvent e, float x, float y, int point, int button) {
        // A cancelled event changes no selection, but touchPressed is still cleared below.
        if (!e.isCancelled() && x > panel.getWidth() / 2 - 20 - GameAssets.aaFrames[12].getRegionWidth()/2 && x < panel.getWidth() / 2 - 20 - GameAssets.aaFrames[12].getRegionWidth()/2 + 134 && y > 0 && y < 80)  {
            if (GameSettings.soundEnabled) GameAssets.soundEffects[3].play();
            GameAssets.currentPet = panel.index;
        }
    	panel.touchPressed = 0;
    }
}
