package com.peldalor.games.actors;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.ParticleEffectPool.PooledEffect;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.peldalor.games.assets.GameAssets;

/**
 * Effect of pool "Hiệu ứng": kind 8 is the big blast (res/eff/dbz), any other kind an explosion
 * (res/eff/bz). It ends when its particles have.
 */
public final class Turret extends BaseActor {
	PooledEffect particles;

	public Turret(BattleScene world) {
		this.world = world;
	}

	@Override
	public final void init(float x, float y, float velX, float velY, int size, int elapsed, int kind, int power) {
		super.init(x, y, velX, velY, size, elapsed, kind, power);
		// A reused actor hands its last effect back to its pool before taking a new one.
		if (particles != null)
			particles.free();
		// Kind 8 takes from the big-blast pool; every other kind takes from the blast pool.
		particles = (kind == 8 ? GameAssets.bigBlastEffectPool : GameAssets.blastEffectPool).obtain();
		particles.setPosition(x, y);
	}

	@Override
	public final void update() {
		super.update();
		// The actor ends when its particles finish, or earlier if it leaves the area.
		if (particles.isComplete())
			active = false;
	}

	@Override
	public final void draw(SpriteBatch batch) {
		// Drawing also advances the particles by the frame time.
		particles.draw(batch, Gdx.graphics.getDeltaTime());
	}
}
