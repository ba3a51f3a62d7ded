package com.peldalor.games.actors;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.peldalor.games.assets.GameAssets;

/**
 * Pooled battle actor: the ship, its shots, enemies, enemy bullets, effects and bonuses. place()
 * takes x, y, velX, velY, hit size, elapsed ms, kind and power; power is the health and
 * the damage a shot deals.
 */
public abstract class BaseActor {
	public BattleScene world;
	public BaseActor target;
	public float posX, posY, velX, velY, width, height, angle, stateTime, elapsed;
	public int hitSize, kind, health, damage;
	public boolean active;

	/**
	 * Pools call place(), which goes through init(), so a subclass's init() runs on every reuse.
	 */
	public void place(float x, float y, float velX, float velY, int size, int elapsed, int kind, int power) {
		init(x, y, velX, velY, size, elapsed, kind, power);
	}

	public void init(float x, float y, float velX, float velY, int size, int elapsed, int kind, int power) {
		posX = x;
		posY = y;
		this.elapsed = elapsed;
		this.kind = kind;
		hitSize = size;
		// Power sets both fields: for an enemy it is health, for a shot it is damage.
		health = damage = power;
		// A reused actor starts its animation over.
		stateTime = 0;
		active = true;
		// Called last, as it also recomputes angle.
		setVelocity(velY, velX);
	}

	/**
	 * Moves by the velocity and advances the clocks; more than 100 units outside the design area
	 * ends the actor.
	 */
	public void update() {
		// Velocity is in units per frame; elapsed (ms) and stateTime (s) follow the real frame
		// time.
		posX += velX;
		posY += velY;
		elapsed += 1000 * Gdx.graphics.getDeltaTime();
		stateTime += Gdx.graphics.getDeltaTime();
		// The 100-unit margin lets actors enter and leave off screen without ending at once.
		if (posX < -100 || posY < -100 || posX > GameAssets.designWidth + 100 || posY > GameAssets.designHeight + 100) {
			active = false;
		}
	}

	public abstract void draw(SpriteBatch batch);

	// Ends the actor; EntityManager.applyEffects() runs it on a whole pool to clear it.
	public void applyEffect() {
		active = false;
	}

	// 0 contact, 1 cleared, 3 collected: each ends the actor, a collected one through its effect.
	public void setState(int state) {
		if (state == 3) {
			applyEffect();
		}
		active = false;
	}

	// 1 destroys the actor, 0 only removes it.
	public void hit(int destroyed) {
		active = false;
	}

	public void onContact() {
	}

	// The angle follows the velocity, in radians from straight up: art that points up is drawn as it
	// flies.
	public void setVelocity(float vy, float vx) {
		velY = vy;
		velX = vx;
		updateFrame();
	}

	public void updateFrame() {
		// With velocity (0, 1), straight up, atan2 gives pi/2, so the angle is 0. With (1, 0) the
		// angle is -pi/2.
		angle = (float) (Math.atan2(velY, velX) - Math.PI / 2);
	}

	public final boolean isActive() {
		return active;
	}

	public final float getPosX() {
		return posX;
	}

	public final float getPosY() {
		return posY;
	}

	public final int getHitSize() {
		return hitSize;
	}

	public void dispose() {
	}
}
