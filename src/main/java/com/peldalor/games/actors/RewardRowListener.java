/*
 * Shows a row as pressed while it is held. Releasing inside the row's bounds opens the owner's
 * dialog for the row's index.
 */
package com.peldalor.games.actors;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;

final class RewardRowListener extends InputListener {
    final RewardRow row;

    RewardRowListener(RewardRow row) {
        this.row = row;
    }

    @Override
    public final boolean touchDown(InputEvent e, float x, float y, int point, int button) {
        row.pressed = true;
    	return true;
    }

    @Override
    public final void touchUp(InputEvent e, float x, float y, int point, int button) {
   		// The bounds are checked in row-local coordinates. Dragging off before release opens
   		// nothing but still clears pressed.
   		if ((x > 0 && x < row.getWidth())
   				&& (y > 0 && y < row.getHeight())) row.owner.showDialog(row.index); 
        row.pressed = false;
    }
}
