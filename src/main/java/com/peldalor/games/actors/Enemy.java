package com.peldalor.games.actors;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.MathUtils;
import com.peldalor.games.assets.FileUtil;
import com.peldalor.games.assets.GameAssets;
import com.peldalor.games.data.AnimationAtlas;

/**
 * Enemy plane of pool "Kẻ thù", placed centred on x. Its row of levelData (row = kind) holds kind,
 * fire period ms, bullets a volley, fan angle, bullet speed, size and damage, score and the bonus
 * type dropped (-1 none). Kinds 10 and up are bosses.
 */
public final class Enemy extends BaseActor {
	float[] row;

	public Enemy(BattleScene world) {
		this.world = world;
	}

	@Override
	public final void init(float x, float y, float velX, float velY, int size, int elapsed, int kind, int power) {
		super.init(x, y, velX, velY, size, elapsed, kind, power);
		// The row is fixed at placement; levelData needs a row for every kind placed.
		row = AnimationAtlas.current.levelData[kind];
		width = animation().getKeyFrame(0).getRegionWidth() * GameAssets.spriteScale;
		height = animation().getKeyFrame(0).getRegionHeight() * GameAssets.spriteScale;
		// Turns the given centre x into the left edge.
		posX -= width / 2;
	}

	private Animation animation() {
		return (Animation) AnimationAtlas.current.enemyAnimations.get("" + kind);
	}

	@Override
	public final void update() {
		super.update();
		// A boss stops once it is wholly on screen and sways from edge to edge.
		if (kind >= 10 && posY + height < GameAssets.designHeight) {
			velY = 0;
			// A velX of 0 starts the sway to the right at 1 unit a frame; each edge turns it back.
			if (posX <= 0 || velX == 0)
				velX = 1;
			else if (posX + width >= GameAssets.designWidth)
				velX = -1;
		}
		// Every period a fan of bullets leaves the centre, aimed at the centre of the ship.
		if (row[1] > 0 && elapsed >= row[1]) {
			// Set to 0, not reduced by the period, so time past the period in that frame is
			// dropped.
			elapsed = 0;
			float aim = FileUtil.angleBetween(posX + width / 2, posY + height / 2,
					world.ship.posX + world.ship.width / 2, world.ship.posY + world.ship.height / 2);
			for (int i = 0; i < row[2]; i++) {
				target = world.bullets.nextAvailable();
				// When the bullet pool is full, the rest of the volley is skipped.
				if (target == null)
					break;
				// The bullets spread evenly about the aim: 3 bullets with a fan of 15 leave at
				// -15, 0 and +15 degrees.
				double a = Math.toRadians(aim + (i - (row[2] - 1) / 2) * row[3]);
				// Kind 1000 is the key Boss.draw() looks up in the shot animations.
				target.place(posX + width / 2, posY + height / 2, (float) Math.cos(a) * row[4],
						(float) Math.sin(a) * row[4], (int) row[5], 0, 1000, (int) row[6]);
			}
		}
	}

	@Override
	public final void draw(SpriteBatch batch) {
		batch.draw(animation().getKeyFrame(stateTime), posX, posY, width, height);
	}

	/**
	 * Destroyed: counts the kill and its score, leaves an explosion and drops its bonus. A boss
	 * ends the round.
	 */
	@Override
	public final void hit(int destroyed) {
		super.hit(destroyed);
		world.kills++;
		world.score += (int) row[7];
		if (!world.ghost)
			GameAssets.playSound(1);
		target = world.effects.nextAvailable();
		if (target != null)
			target.place(posX + width / 2, posY + height / 2, 0, 0, (int) width, 0, kind >= 10 ? 8 : 1, 0);
		if (kind >= 10) {
			world.clearTimer = 1;
			world.nextRound();
		}
		// target is reused for the bonus. It leaves with velY 5, a random velX from -2 to 2 and
		// hit size 40.
		if (row[8] >= 0 && (target = world.bonuses.nextAvailable()) != null)
			target.place(posX + width / 2, posY + height / 2, MathUtils.random(-2f, 2f), 5, 40, 0, (int) row[8], 0);
	}

	// A clear destroys every enemy on screen but a boss.
	@Override
	public final void setState(int state) {
		if (active && kind < 10)
			hit(1);
	}
}
