package com.peldalor.games.actors;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.peldalor.games.data.AnimationAtlas;

/**
 * Enemy bullet of pool "Đạn", centred on x, as wide and high as its hit size; it flies straight
 * and hurts the ship by its health.
 */
public final class Boss extends BaseActor {
	public Boss(BattleScene world) {
		this.world = world;
	}

	@Override
	public final void init(float x, float y, float velX, float velY, int size, int elapsed, int kind, int power) {
		super.init(x, y, velX, velY, size, elapsed, kind, power);
		// Square: both sides equal the hit size.
		width = height = size;
	}

	@Override
	public final void draw(SpriteBatch batch) {
		// Found by kind as a string, a region name of the shot atlas. It is centred on x, rotated
		// about its centre, and the angle is turned to degrees.
		batch.draw(((Animation) AnimationAtlas.animations.get(kind + "")).getKeyFrame(stateTime), posX - width / 2, posY,
				width / 2, height / 2, width, height, 1, 1, (float) (180 * angle / Math.PI));
	}
}
