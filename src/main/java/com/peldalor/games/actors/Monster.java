/*
 * Moves a monster each update and tests it against the world's enemies, with behavior chosen by
 * kind in bands of 100. init must run first: it sizes the monster from its animation frame and,
 * for some bands, reads its velocity arguments as speed and cooldown. Kinds 100-199 and 500-599
 * open with a dash that settles at a velY of 10, after which kinds 100-199 track one enemy and
 * steer toward it. On contact an enemy loses health, and the monster either stops or calls
 * onContact.
 */
package com.peldalor.games.actors;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.peldalor.games.assets.FileUtil;
import com.peldalor.games.assets.GameAssets;
import com.peldalor.games.data.AnimationAtlas;

public final class Monster extends BaseActor {
	/**
	 * stepX and stepY are the per-update velocity changes used while steering toward targetVx and
	 * targetVy; attackTimer counts seconds up to attackCooldown.
	 */
	float stepX, stepY, speed, attackTimer, attackCooldown, rotation, targetVx, targetVy;
	/**
	 * A targetIndex of -1 means no enemy is tracked; retries caps how many times a lost target
	 * triggers a new search.
	 */
	int targetIndex, retries = 1;
	boolean dashing;
	ParticleEffect particles;

	public Monster(BattleScene world) {
		this.world = world;
	}

	/**
	 * Contact means the two centers are closer than the mean of both hit sizes, e.g. hit sizes 40
	 * and 60 touch under 50. Damage applies only when the enemy is below the top band (100 units,
	 * or its height if taller). The shared target field is overwritten with each enemy scanned.
	 */
	private void damageNearby(boolean stop) {
		for (int j = 0; j < world.enemies.count(); j++) {
			target = world.enemies.get(j);
			if (target.isActive()) {
				double dist = Math
						.hypot(posX + width / 2 - target.getPosX() - target.width / 2, posY + height / 2
								- target.getPosY() - target.height / 2);
				if (dist < (hitSize + target.getHitSize()) / 2) {
					if (target.getPosY() < GameAssets.designHeight
							- (target.height < 100 ? 100 : target.height)) {
						target.health -= damage;
						if (target.health < 0) {
							target.hit(1);
						}
					}
					if (stop) {
						setState(0);
					} else {
						onContact();
					}
				}
			}
		}
	}

	/**
	 * Vertical motion is split into steps of at most 10 units, with a contact check after each, so
	 * a fast monster cannot pass over an enemy between frames; velY 25 moves 10, 10, 5. A monster
	 * stopped by a contact takes no further step, so it deals its damage once.
	 */
	private void advance(boolean stop) {
		// Stepping on a copy leaves velY unchanged for the next update.
		float v = velY;
		while (v != 0 && active) {
			if (v > 10) {
				posY += 10;
				v -= 10;
			} else {
				posY += v;
				v = 0;
			}
			damageNearby(stop);
		}
	}

	/**
	 * Aims at the first active enemy more than 100 units below the top, setting a velocity of
	 * magnitude speed toward its center.
	 */
	private void aimAtTarget() {
		target = null;
		for (int j = 0; j < world.enemies.count(); j++) {
			target = world.enemies.get(j);
			if (target.isActive() && target.getPosY() < GameAssets.designHeight - 100) {
				targetIndex = j;
				break;
			}
		}
		// target stays null only when the enemy list is empty; otherwise it holds the chosen enemy
		// or, if none qualified, the last one scanned.
		if (target != null) {
			angle = FileUtil.angleBetween(posX + width / 2, posY + height / 2, target.posX + target.width / 2,
					target.posY + target.height / 2);
			// For example, an angle of 90 with speed 5 gives velY 5 and velX about 0.
			velY = (float) Math.sin((angle * Math.PI) / 180) * speed;
			velX = (float) Math.cos((angle * Math.PI) / 180) * speed;
		} else {
			velX = 0;
		}

		setVelocity(velY, velX);
	}

	/**
	 * Each call eases velX toward zero by 0.2 and raises velY by 0.5; when velY reaches 10 the
	 * dash ends with velX cleared. From init's velY of -10 this takes 40 calls.
	 */
	private void stepDash() {
		if (velX < 0)
			velX += 0.2f;
		else if (velX > 0)
			velX -= 0.2f;

		if (velY < 10) {
			velY += 0.5f;
			if (velY >= 10) {
				velY = 10;
				velX = 0;
				dashing = false;
			}
		}
		updateFrame();
	}

	/**
	 * Moves by velX, accumulates elapsed in milliseconds and stateTime in seconds, and deactivates
	 * the monster once it is more than 100 units outside the design area.
	 */
	@Override
	public final void update() {
		posX += velX;
		elapsed += 1000 * Gdx.graphics.getDeltaTime();
		stateTime += Gdx.graphics.getDeltaTime();

		if (posX < -100 || posY < -100 || posX > GameAssets.designWidth + 100 || posY > GameAssets.designHeight + 100) {
			active = false;
		}

		// Kinds 300-399 also spin 15 degrees per update, and kinds 400-499 keep moving after
		// contact because they call onContact instead of stopping.
		if (kind < 100) {
			advance(true);
		} else if (kind < 200) {
			// During a dash the vertical move is one step with no contact check.
			if (dashing) {
				stepDash();
				posY += velY;
			} else {
				if (kind >= 100) {
					// With no tracked enemy, the first qualifying one is picked and its index kept
					// for later updates.
					if (targetIndex < 0) {
						for (int j = 0; j < world.enemies.count(); j++) {
							target = world.enemies.get(j);
							if (target.isActive() && target.getPosY() < GameAssets.designHeight - 100) {
								targetIndex = j;
								break;
							}
						}
					} else {
						// Steer the velocity toward the target velocity
						if (targetVx != 0 && targetVy != 0) {
							setVelocity(velY, velX);
							// Each axis moves by its step and is clamped so it never overshoots
							// its target.
							if (velX < targetVx) {
								velX += stepX;
								if (velX > targetVx) {
									velX = targetVx;
								}
							} else if (velX > targetVx) {
								velX -= stepX;
								if (velX < targetVx) {
									velX = targetVx;
								}
							}
							if (velY < targetVy) {
								velY += stepY;
								if (velY > targetVy) {
									velY = targetVy;
								}
							} else if (velY > targetVy) {
								velY -= stepY;
								if (velY < targetVy) {
									velY = targetVy;
								}
							}
						}
						// Re-aim at the tracked target once the cooldown has passed
						if (attackTimer >= attackCooldown) {
							// init sets attackTimer equal to attackCooldown, so the first pass
							// after the dash aims immediately.
							attackTimer = 0;
							target = world.enemies.get(targetIndex);
							if (target.isActive()) {
								angle = FileUtil.angleBetween(posX + width / 2, posY + height / 2,
										target.posX + target.width / 2, target.posY + target.height / 2);
								targetVx = (float) Math.cos((Math.PI * angle) / 180) * speed;
								targetVy = (float) Math.sin((Math.PI * angle) / 180) * speed;
								// Each step is the velocity gap divided by speed, so a gap closes
								// in about speed updates: speed 4, velX 0 and targetVx 4 give
								// stepX 1, four updates.
								stepX = Math.abs((velX - targetVx) / speed);
								stepY = Math.abs((velY - targetVy) / speed);
								setVelocity(velY, velX);
							} else if (retries > 0) {
								retries--;
								targetIndex = -1;
							}
						} else {
							attackTimer += Gdx.graphics.getDeltaTime();
						}
					}
				}
				// Unlike advance, this is one vertical step followed by a single contact check.
				posY += velY;
				damageNearby(true);
			}
		} else if (kind < 300) {
			advance(true);
		} else if (kind < 400) {
			rotation += 15;
			advance(true);
		} else if (kind < 500) {
			advance(false);
		} else if (kind < 600) {
			if (dashing) {
				stepDash();
				posY += velY;
			} else {
				advance(true);
			}
		} else if (kind < 700) {
			advance(true);
		}
	}

	@Override
	public final void init(float x, float y, float velX, float velY, int size, int elapsed, int kind, int power) {
		super.init(x, y, velX, velY, size, elapsed, kind, power);
		// Width and height are taken from the current animation frame, then scaled by the smaller
		// ratio so the longer side matches hitSize.
		width = ((Animation) AnimationAtlas.animations.get(this.kind + "")).getKeyFrame(stateTime).getRegionWidth();
		height = ((Animation) AnimationAtlas.animations.get(this.kind + "")).getKeyFrame(stateTime).getRegionHeight();
		// The larger ratio drives the scaling: an 80x40 frame with hitSize 40 gives reduce 2 and a
		// 40x20 monster.
		float reduce = width / hitSize;
		if (reduce < height / hitSize) {
			reduce = height / hitSize;
		}
		width /= reduce;
		height /= reduce;

		if (this.kind < 100) {

		} else if (this.kind < 200) {
			// Here velX arrives as the speed and velY as the cooldown in seconds; the dash starts
			// with velX -3 left of the ship's center, 3 otherwise, and velY -10.
			speed = this.velX;
			attackTimer = attackCooldown = this.velY;
			if (posX - world.ship.posX - world.ship.width / 2 < 0)
				this.velX = -3;
			else
				this.velX = 3;
			this.velY = -10;
			dashing = true;
		} else if (this.kind < 300) {
			// velY is the speed here; if the aim points to a negative velY, the monster instead
			// moves straight with velX 0 and the velY argument.
			speed = this.velY;
			aimAtTarget();
			if (this.velY < 0) {
				this.velX = 0;
				this.velY = velY;
			}
		} else if (this.kind < 400) {

		} else if (this.kind < 500) {

		} else if (this.kind < 600) {
			speed = this.velX;
			attackTimer = attackCooldown = this.velY;
			if (posX - world.ship.posX - world.ship.width / 2 < 0)
				this.velX = -3;
			else
				this.velX = 3;
			this.velY = -10;
			dashing = true;
		}

		setVelocity(this.velY, this.velX);
		// Starting untracked makes kinds 100-199 search for an enemy once their dash ends.
		targetIndex = -1;
	}

	/**
	 * Kinds 300-399 rotate by the accumulated rotation, the others by a value derived from angle;
	 * kinds 100-199 pivot on the bottom center, the rest on the frame center.
	 */
	@Override
	public final void draw(SpriteBatch batch) {
		if (active) {
			if (kind < 100) {
				batch.draw(((Animation) AnimationAtlas.animations.get(kind + "")).getKeyFrame(stateTime), posX
						- width / 2, posY, width / 2, height / 2, width, height, 1, 1, (float) (180 * angle / Math.PI));
			} else if (kind < 200) {
				batch.draw(((Animation) AnimationAtlas.animations.get(kind + "")).getKeyFrame(stateTime), posX
						- width / 2, posY, width / 2, 0, width, height, 1, 1, (float) (180 * angle / Math.PI));
			} else if (kind < 300) {
				batch.draw(((Animation) AnimationAtlas.animations.get(kind + "")).getKeyFrame(stateTime), posX
						- width / 2, posY, width / 2, height / 2, width, height, 1, 1, (float) (180 * angle / Math.PI));
			} else if (kind < 400) {
				batch.draw(((Animation) AnimationAtlas.animations.get(kind + "")).getKeyFrame(stateTime), posX
						- width / 2, posY, width / 2, height / 2, width, height, 1, 1, rotation);
			} else if (kind < 500) {
				batch.draw(((Animation) AnimationAtlas.animations.get(kind + "")).getKeyFrame(stateTime), posX
						- width / 2, posY, width / 2, height / 2, width, height, 1, 1, (float) (180 * angle / Math.PI));
			} else if (kind < 600) {
				batch.draw(((Animation) AnimationAtlas.animations.get(kind + "")).getKeyFrame(stateTime), posX
						- width / 2, posY, width / 2, height / 2, width, height, 1, 1, (float) (180 * angle / Math.PI));
			} else if (kind < 700) {
				batch.draw(((Animation) AnimationAtlas.animations.get(kind + "")).getKeyFrame(stateTime), posX
						- width / 2, posY, width / 2, height / 2, width, height, 1, 1, (float) (180 * angle / Math.PI));
			}
		}
	}

	/**
	 * Any particle effect set on the monster is freed along with the base resources.
	 */
	@Override
	public final void dispose() {
		super.dispose();
		if (particles != null)
			particles.dispose();
	}
}
