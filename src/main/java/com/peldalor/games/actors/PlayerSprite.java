package com.peldalor.games.actors;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.ParticleEffectPool.PooledEffect;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.MathUtils;
import com.peldalor.games.assets.GameAssets;
import com.peldalor.games.data.AnimationAtlas;
import com.peldalor.games.data.AnimationCache;
import com.peldalor.games.data.BarrageTable;
import com.peldalor.games.data.BulletData;
import com.peldalor.games.data.PatternTable;

import java.util.Vector;

/**
 * Player actor driven once per frame by update() and drawn by draw(). The health field serves as
 * health: collisions subtract from it, and reaching zero or below ends the life and restarts the
 * level. The timed power-ups (bonus types 6-9, bars 17-20 in BattleScene): the magnet (bonuses
 * fly to the ship while magnetActive), the shield (no damage, enemies hit by touch), boost and
 * rage the stronger patterns (mode +2 and +5).
 */
public final class PlayerSprite extends BaseActor {
	
	
	public float scale;
	
	float shieldTimer;
	float shieldDuration;
	
	float boostTimer;
	float boostDuration;
	
	float bannerX;
	float bossTime;
	
	float magnetTimer;
	float magnetDuration;
	
	boolean magnetActive;
	boolean boostActive;
	boolean rageActive;
	
	boolean shieldActive;
	
	int drawOffsetX;
	
	
	float[][] petRects;
	
	public float maxHealth;
	
	public float pendingSteps;
	
	float flashTimer;
	
	float rageTimer;
	float rageDuration;
	
	boolean transforming;
	
	int baseHitSize;
	
	int bannerState;
	
	int phase2;
	
	public com.badlogic.gdx.utils.Array effectList;
	
	public int planeLevel;
	
	ParticleEffect lastEffect;
	
	int stormCounter;
	
	public boolean planeForm;
	
	ParticleEffect magnetEffect;
	ParticleEffect shieldEffect;
	
	BulletData spawnBullet;
	
	int planeIndex;
	
	public boolean storm;
	
	public int offsetY;
	
	public int phase;
	
	int petIndex;
	
	public int petLevel;
	
	/**
	 * Rebuilds patternList from the table rows of the current planeIndex whose column 0 equals
	 * level. The primary table is used while planeForm is true and the alternate one
	 * otherwise. Columns 1 to 8 give period, offsets, speeds, size, power and kind.
	 */
	private void loadPattern(int level) {
		PatternTable table = AnimationAtlas.current.patterns;
		
        Vector V = new Vector();
        
        if (this.planeForm){
        	for (int i = 0; i < table.primary[planeIndex].length; ++i) {
    			if (table.primary[planeIndex][i][0] == level) {
    				BulletData d = new BulletData();
    				d.period = (int) table.primary[planeIndex][i][1];
    				d.offsetX = table.primary[planeIndex][i][2];
    				d.offsetY = table.primary[planeIndex][i][3];
    				d.speedX = table.primary[planeIndex][i][4];
    				d.speedY = table.primary[planeIndex][i][5];
    				d.size = (int) table.primary[planeIndex][i][6];
    				d.power = (int) table.primary[planeIndex][i][7];
    				d.kind = (int) table.primary[planeIndex][i][8];
    				d.timer = 0;
    				// Only rows after index 0 get resetTimer. The first matching row drives the
    				// cycle, and the others reload from resetTimer each time it fires.
    				if (i > 0) {
    					d.resetTimer = d.period;
    				}
    				V.add(d);
    			}
    		}	
        }else{
        	for (int i = 0; i < table.alternate[planeIndex].length; ++i) {
    			if (table.alternate[planeIndex][i][0] == level) {
    				BulletData d = new BulletData();
    				d.period = (int) table.alternate[planeIndex][i][1];
    				d.offsetX = table.alternate[planeIndex][i][2];
    				d.offsetY = table.alternate[planeIndex][i][3];
    				d.speedX = table.alternate[planeIndex][i][4];
    				d.speedY = table.alternate[planeIndex][i][5];
    				d.size = (int) table.alternate[planeIndex][i][6];
    				d.power = (int) table.alternate[planeIndex][i][7];
    				d.kind = (int) table.alternate[planeIndex][i][8];
    				d.timer = 0;
    				if (i > 0) {
    					d.resetTimer = d.period;
    				}
    				V.add(d);
    			}
    		}	
        }
          
		// This replaces the old list, so every entry's timer restarts at zero after a pattern
		// switch.
		this.patternList = V;
		
		
	}
	
	Vector patternList;
	
	/**
	 * Runs in the boss fight for up to 5 seconds of bossTime. Phase 0 moves to 1 after 2 seconds.
	 * Phase 2 moves to 3 at 4 seconds. From 5 seconds on, an enemy is placed at the top centre.
	 */
	private void updateBossWarning() {
		// Once bossTime reaches 5 this returns early, so the spawn block below runs on only one
		// frame per boss.
		if (!this.bossFight || this.bossTime >= 5) 
			return;
		
		
		this.bossTime += Gdx.graphics.getDeltaTime();
		
		if (this.bossTime > 2 && this.bannerState == 0) {
			this.bannerState = 1;
			this.bannerX = GameAssets.designWidth;
		}
		if (this.bossTime >= 4 && this.bannerState == 2) {

			world.effects.applyEffects();
			if (!this.world.ghost)
				GameAssets.soundEffects[4].stop();	
			this.bannerState = 3;
		}
		if (this.bossTime >= 5) {
			target = this.world.enemies.nextAvailable();
			if (target != null) {
				GameAssets.bgMusics[1].stop();
				GameAssets.playMusic(2);
				// The spawn frame cycles 10 to 13 as the round grows, and the last value scales
				// with the round. Round 1 gives frame 10 and 50000; round 5 gives frame 10 again
				// and 250000.
				target.place(GameAssets.designWidth/2, GameAssets.designHeight, 0, -2, 180, 0, 
						10 + (this.world.round - 1) % 4, 50000 * this.world.round);
			}
		}
	}

	
	/**
	 * Entry animation gate, which returns true only once phase reaches 2. Nothing happens before
	 * scale reaches 1. Phase 0 raises offsetY by 3 per call, because the int cast drops the 0.3,
	 * until it passes 430. Phase 1 then lowers it by 10 per call down to 0.
	 */
	private boolean updateEntry() {
		if (this.scale >= 1.0f) {
			
			if (this.phase >= 2) 
				return true;
			
			if (this.phase == 0) {
				// The cast truncates, so 3.3 + 0 gives 3 and each step adds exactly 3. About 144
				// calls take offsetY past 430.
				this.offsetY = (int) (3.3 + this.offsetY);
				if (this.offsetY > 430) {
					this.phase = 1;
				}
				return false;
			}else {
				this.offsetY -= 10;
				if (this.offsetY > 0) {
					return false;
				}else {
					this.offsetY = 0;
					this.phase = 2;
					
					if (!this.world.ghost) {
						GameAssets.playSound(9);
					}
					
					return true;
				}
			}
		}
		return false;
	}
	
	public PlayerSprite(BattleScene world) {
		width = 132;
		height = 145;
		scale = 0.5f;
		petRects = new float[2][6];
		spawnPosX = 0;
		spawnPosY = 0;
		delayTimer = 1;
		bossFight = false;
		storm = false;
		bannerState = 0;
		phase2 = 0;
		
		
		planeIndex = 0;
		planeLevel = 1;
		petIndex = -1;
		petLevel = 1;
		
		planeForm = true;
		
		shieldActive = false;
		magnetActive = false;
		boostActive = false;
		rageActive = false;
		
		
		drawOffsetX = 50;
		offsetY = 0;
		phase = 0;
		effectList = new com.badlogic.gdx.utils.Array();
		
		this.world = world;
	}
	
	@Override
	public final void update() {
		super.update();
		
		if (!this.active) {
			return;
		}
		
		// Each call moves at most one pending step into health, and health is clamped to
		// maxHealth, which place() sets from its power argument.
		if (this.pendingSteps > 0) {
			this.health++;
			pendingSteps--;
			if (this.health > this.maxHealth) {
				this.health = (int) this.maxHealth;
				this.pendingSteps = 0;
			}
		}
		
		// While the world phase is negative, only the entry animation advances. Combat, spawning
		// and the timers below are all skipped.
		if (world.phase < 0) {
			updateEntry();
			return;
		}
		
		if (!updateEntry()) {
			return;
		}
		
		// delay
		if (this.delayTimer > 0) {
			
			this.delayTimer -= Gdx.graphics.getDeltaTime();
			
			// Resetting elapsed when the delay ends makes the timed waves in waveList count from
			// the end of the delay, not from placement.
			if(delayTimer <= 0) {
				
				this.elapsed = 0;
				
			}
			
			return;
		}
		
		// While the shield or the storm is on, the hit circle widens to the full sprite width.
		// Otherwise it goes back to the size stored by place(), which ghost mode has already
		// divided by 5.
		if (this.shieldActive || this.storm) {
			this.hitSize = (int) width;
		}else{
			this.hitSize = baseHitSize;			
		}
		
		// The do/while(false) runs the body exactly once. After it, the effect timers below still
		// tick.
		do {

			
		
			// During the shield or the storm the player damages enemies by touch and takes no damage.
			// At most one enemy is hit per frame because of the break.
			if (this.storm || this.shieldActive) {

				
				for (int i = 0; i < this.world.enemies.count(); ++i) {
					target = this.world.enemies.get(i);
					
					if (!target.isActive()) {
						continue;
					}
					
					if (((this.hitSize + target.getHitSize()) / 2) > Math.hypot(this.posX + width/2 - target.getPosX() - target.width/2, this.posY + height/2 - target.getPosY() - target.height/2)) {
						target.hit(1);	
						break;
					}
				}
			} else {

				for (int i = 0; i < this.world.bullets.count(); ++i) {
					target = this.world.bullets.get(i);

					if (!target.isActive()) {
						continue;
					}
					
					// Unlike the enemy checks, this distance does not subtract half of the
					// target's width on the x axis.
					if (((this.hitSize + target.getHitSize()) / 2) > Math.hypot(this.posX + width/2 - target.getPosX() , this.posY + height/2 - target.getPosY() - target.height/2)) {
						System.out.println("击中了");
						// No damage is taken while the shield or a bought shield is on. In ghost mode
						// a shield charge is spent first if one is available.
						if (!this.shieldActive && GameAssets.boughtShieldTime <= 0) {
							if (!this.world.ghost || !this.world.useShield(target.health)) {
								// Damage equals the target's own health value, and the player's
								// health reaching zero or below calls shipDown().
								this.health -= target.health;
								this.flashTimer = 10;
								if (this.health <= 0) {
									this.hit(1);
									this.world.shipDown();
								}
							}
						}
						
						
						target.hit(0);
						break;
					}

				}
				
				for (int i = 0; i < this.world.enemies.count(); ++i) {
					target = this.world.enemies.get(i);
					
					if (!target.isActive()) {
						continue;
					}
					
					if (((this.hitSize + target.getHitSize()) / 2) > Math.hypot(this.posX + width/2 - target.getPosX() - target.width/2, this.posY + height/2 - target.getPosY() - target.height/2)) {
						target.hit(1);	
						
						if (!this.shieldActive && GameAssets.boughtShieldTime <= 0) {
							// Touching an enemy always costs 100 health, and the enemy takes
							// hit(1) whether or not the player is hurt.
							if (!this.world.ghost || !this.world.useShield(100)) {
								this.health -= 100;
								this.flashTimer = 10;
								if (this.health <= 0) {
									this.hit(1);
									this.world.shipDown();
								}
							}
						}
						
						break;
					}
				}
			}
			
			// Each of the two companion rects eases toward posX/posY plus its own offset, columns
			// 2 and 3. A gap over 100 snaps to exactly 100. Gaps over 50 move 5 to 10 per frame,
			// over 10 move 2 to 5, and smaller gaps move 0 to 1.
			if (this.petIndex >= 0) {
				for (int i = 0; i < 2; ++i) {
					float dx = 0;
					if (petRects[i][0] < this.posX + petRects[i][2]) {
						dx = this.posX + petRects[i][2] - petRects[i][0];
						if (dx > 100) {
							petRects[i][0] = this.posX + petRects[i][2] - 100;
						} else if (dx > 50) {
							petRects[i][0] += MathUtils.random(5, 10);
						} else if (dx > 10) {
							petRects[i][0] += MathUtils.random(2, 5);
						} else {
							petRects[i][0] += MathUtils.random(0, 1);
						}
					} else if (petRects[i][0] > this.posX + petRects[i][2]) {
						dx = this.posX + petRects[i][2] - petRects[i][0];

						if (dx < -100) {
							petRects[i][0] = 100 + (this.posX + petRects[i][2]);
						} else if (dx < -50) {
							petRects[i][0] -= MathUtils.random(5, 10);
						} else if (dx < -10) {
							petRects[i][0] -= MathUtils.random(2, 5);
						} else {
							petRects[i][0] -= MathUtils.random(0, 1);
						}
					}

					if (petRects[i][1] < this.posY + petRects[i][3]) {
						dx = this.posY + petRects[i][3] - petRects[i][1];
						if (dx > 100) {
							petRects[i][1] = this.posY + petRects[i][3] - 100;
						} else if (dx > 50) {
							petRects[i][1] += MathUtils.random(5, 10);
						} else if (dx > 10) {
							petRects[i][1] += MathUtils.random(2, 5);
						} else {
							petRects[i][1] += MathUtils.random(0, 1);
						}
					} else if (petRects[i][1] > this.posY + petRects[i][3]) {
						dx = this.posY + petRects[i][3] - petRects[i][1];
						if (dx < -100) {
							petRects[i][1] = 100 + (this.posY + petRects[i][3]);
						} else if (dx < -50) {
							petRects[i][1] -= MathUtils.random(5, 10);
						} else if (dx < -10) {
							petRects[i][1] -= MathUtils.random(2, 5);
						} else {
							petRects[i][1] -= MathUtils.random(0, 1);
						}
					}

				}
				
				// Same timer scheme as patternList below, but every entry fires one shot from each
				// companion. Rect 1 gets offsetX and speedX mirrored.
				for (int i = 0; i < petPatterns.size(); ++i) {

					BulletData bd = (BulletData) petPatterns.get(i);

					// Entry 0 counts down from 0 toward minus period, in milliseconds. When it
					// gets there, all later entries reload their resetTimer and have their period
					// cleared, and entry 0 fires.
					if (i == 0) {
						if (bd.timer + bd.period > 0) {

							bd.timer -= 1000 * Gdx.graphics.getDeltaTime();
							continue;
						}

						for (int j = 1; j < petPatterns.size(); ++j) {
							bd = (BulletData) petPatterns.get(j);
							bd.timer = bd.resetTimer;
							bd.period = 0;
						}

						bd = (BulletData) petPatterns.get(i);
					} else if (bd.timer > 0) {
						if (bd.timer > 1) {
							bd.timer -= 1000 * Gdx.graphics.getDeltaTime();
							if (bd.timer == 1) {
								bd.timer -= 1000 * Gdx.graphics.getDeltaTime();
							}
						}
						continue;
					}

					// A timer of 1 marks the entry as fired. For entry 0 this means the next
					// countdown starts at 1 - period.
					bd.timer = 1;
					for (int j = 0; j < 2; ++j) {
						target = this.world.shots.nextAvailable();

						if (target == null) {
							continue;
						}

						float dx = petRects[j][0];
						float dy = petRects[j][1];
						float w = petRects[j][4];
						float h = petRects[j][5];

						// The factor (1 - j*2) is +1 for rect 0 and -1 for rect 1, so the two
						// shots mirror horizontally.
						target.place(dx + w/2 + (j==0?bd.offsetX:-bd.offsetX), dy + h + bd.offsetY, bd.speedX * (1- j * 2), bd.speedY, bd.size, 0,
								bd.kind, bd.power);
					}

				}
			}
			
		
			// Entry 0 sets the volley period. The later entries fire once their resetTimer delay,
			// in milliseconds, has run down past 1. Timers at 1 or below stay put until entry 0
			// reloads them.
			for (int i = 0; i < patternList.size(); ++i) {

				BulletData bd = (BulletData) patternList.get(i);

				if (i == 0) {
					if (bd.timer + bd.period > 0) {

						bd.timer -= 1000 * Gdx.graphics.getDeltaTime();
						continue;
					}

					for (int j = 1; j < patternList.size(); ++j) {
						bd = (BulletData) patternList.get(j);
						bd.timer = bd.resetTimer;
						bd.period = 0;
					}

					bd = (BulletData) patternList.get(i);
				} else if (bd.timer > 0) {
					if (bd.timer > 1) {
						bd.timer -= 1000 * Gdx.graphics.getDeltaTime();
						if (bd.timer == 1) {
							bd.timer -= 1000 * Gdx.graphics.getDeltaTime();
						}
					}
					continue;
				}

				bd.timer = 1;
	
				
				target = this.world.shots.nextAvailable();

				// When the shot pool is empty the shot is dropped, but the timer has already been
				// set to 1, so this volley is lost.
				if (target == null) {
					continue;
				}

				target.place(this.posX + width/2 + bd.offsetX, this.posY + height + bd.offsetY, bd.speedX, bd.speedY, bd.size, 0,
						bd.kind, bd.power);
			}
			
		
			if (this.storm) {
				
				// A negative clearTimer counts up by one per frame before the storm's spawns begin.
				if (this.world.clearTimer < 0) {
					this.world.clearTimer++;
					
				} else {
					this.stormCounter++;
					
					// Every third frame, one random enemy type from 0 to round+2 spawns at the
					// top. Types with no wave group named after the index are skipped.
					if (this.stormCounter % 3 == 0) {
						target = this.world.enemies.nextAvailable();
						if (target != null) {
							int enemyIndex = MathUtils.random(0, this.world.round + 2);
							if (AnimationAtlas.current.waves.groups.get("" + enemyIndex) != null) {
								target = this.world.enemies.nextAvailable();
								if (target != null) {
									target.place(MathUtils.random(100, GameAssets.designWidth-100), GameAssets.designHeight, 0, -15 - MathUtils.random(3), 50, 0, enemyIndex, enemyIndex * 100);
								}
							}
						}
					}
				}
			} else if (this.bossFight) {
				// the boss
				this.updateBossWarning();
			}else {
				for (int i = 0; i < this.waveList.size(); ++i) {
					// timed enemy waves
					BulletData data = (BulletData) this.waveList.get(i);
					
					// A wave fires when elapsed lies strictly inside (timer, resetTimer) and
					// adding this frame's milliseconds would cross a multiple of period. A period
					// of 0 causes a modulo by zero.
					if (this.elapsed > data.timer && this.elapsed < data.resetTimer && elapsed % data.period + 1000 * Gdx.graphics.getDeltaTime() >= data.period) {
						// A negative group, or more than 90 seconds elapsed, starts the boss
						// sequence. The lookup below still runs with that id.
						if (data.kind < 0 || this.elapsed > 90 * 1000) {
							
							this.bossFight = true;
							this.bannerState = 0;
							this.bossTime = 0;
						}
	
						spawnList = AnimationAtlas.current.waves.lookup(data.kind);
	
						for (int j = 0; j < spawnList.size(); ++j) {
							target = this.world.enemies.nextAvailable();
	
							if (target == null) {
								continue;
							}
	
							spawnBullet = (BulletData) spawnList.get(j);
							
							// Entry 0 sets an anchor with random horizontal spread. The later
							// entries are placed relative to it, so the whole group keeps its
							// shape.
							if (j == 0) {
								spawnPosX = spawnBullet.offsetX + MathUtils.random(spawnBullet.spread);
								spawnPosY = spawnBullet.offsetY;
							}
	
							target.place(j == 0 ? spawnPosX : spawnPosX + spawnBullet.offsetX, 
										 j == 0 ? spawnPosY : spawnPosY + spawnBullet.offsetY, 
										 spawnBullet.speedX, spawnBullet.speedY, 
										 spawnBullet.size, 0, spawnBullet.kind,
									     spawnBullet.power * data.power);

						}
					}
				}	
			}
			
			
		} while (false);
	
		if (this.scale < 1.0f)
			return;
		
		if (this.delayTimer > 0)
			return;
		
		if (this.magnetActive) {
			magnetTimer -= Gdx.graphics.getDeltaTime();
			if (magnetTimer <= 0) {
				setMagnet(false, 0);
			}
		}
		
		// While a bought shield lasts, its own time runs down first and the shield timer pauses. Once
		// it ends, the shield timer is set to 0, so the shield clears on the next frame unless
		// the storm keeps it on.
		if (this.shieldActive || this.storm || GameAssets.boughtShieldTime > 0) {

			if (GameAssets.boughtShieldTime > 0) {
				GameAssets.boughtShieldTime -= Gdx.graphics.getDeltaTime();
				if (GameAssets.boughtShieldTime <= 0) {
					this.shieldTimer = 0;
				}
			} else {
				shieldTimer -= Gdx.graphics.getDeltaTime();
				if (shieldTimer <= 0 && !this.storm) {
					setShield(false, 0);
				}
			}

		}
		if (this.boostActive) {
			this.boostTimer -= Gdx.graphics.getDeltaTime();
			if (this.boostTimer <= 0) {
				setBoost(false, 0);
			}
		}
		
		if (this.rageActive) {
			this.rageTimer -= Gdx.graphics.getDeltaTime();
			if (this.rageTimer <= 0) {
				setRage(false, 0);
			}
		}
	}
	
	/**
	 * Loads the timed waves, sizes the sprite from frame 0 of its plane animation, and centres it
	 * on x. Its power is also its maxHealth.
	 */
	@Override
	public final void place(float x, float y, float vx, float vy, int size, int elapsed, int kind,
			 int power) {
		
		this.loadWaves();
		
		this.width = GameAssets.planeAnimations[planeIndex].getKeyFrame(0).getRegionWidth() * GameAssets.spriteScale;
		this.height = GameAssets.planeAnimations[planeIndex].getKeyFrame(0).getRegionHeight() * GameAssets.spriteScale;
		
		
		this.maxHealth = power;
		x = x - width/2;
		
		super.place(x, y, vx, vy, size, elapsed, kind, power);
		
		// The base hit size is saved after super.place() sets it, so update() can restore it after
		// the shield or the storm widen it.
		this.baseHitSize = this.hitSize;
		
		if (this.world.ghost) {
			this.hitSize /= 5;
			this.baseHitSize /= 5;
		}
	}
	
	/**
	 * Choosing a plane, its level and an optional pet with its level rebuilds the pattern list. A
	 * petIndex of 0 or more also builds the pet's patterns and lays out the two pet rects.
	 */
	public final void setLayout(int planeIndex, int planeLevel, int petIndex, int petLevel) {
		this.planeIndex = planeIndex;
		this.planeLevel = planeLevel;
		this.petIndex = petIndex;
		this.petLevel = petLevel;

		this.loadPattern(this.planeLevel);
		
		if (this.petIndex >= 0) {
			
			BarrageTable table = AnimationAtlas.current.barrages;

	        Vector V = new Vector();
	        
	        
	        for (int i = 0; i < table.entries[petIndex].length; ++i) {
				if (table.entries[petIndex][i][0] == petLevel) {
					BulletData d = new BulletData();
					d.period = (int) table.entries[petIndex][i][1];
					d.offsetX = table.entries[petIndex][i][2];
					d.offsetY = table.entries[petIndex][i][3];
					d.speedX = table.entries[petIndex][i][4];
					d.speedY = table.entries[petIndex][i][5];
					d.size = (int) table.entries[petIndex][i][6];
					d.power = (int) table.entries[petIndex][i][7];
					d.kind = (int) table.entries[petIndex][i][8];
					d.timer = 0;
					
					if (i > 0) {
						d.resetTimer = d.period;
					}
					V.add(d);
				}
			}
	          
			this.petPatterns = V;

		
		// Rect layout per row: 0 and 1 are the current x and y, 2 and 3 the offset from posX/posY,
		// 4 and 5 the size. Rect 0 sits to the left of the player and rect 1 to the right, and
		// both start below the screen.
		this.petRects[0][4] = GameAssets.petAnimations[this.petIndex].getKeyFrame(0)
				.getRegionWidth() * GameAssets.spriteScale;
		this.petRects[0][5] =  GameAssets.petAnimations[this.petIndex].getKeyFrame(0)
				.getRegionHeight() * GameAssets.spriteScale;
		
		this.petRects[0][2] = 0 - this.petRects[0][4];
		this.petRects[0][3] = this.width/2;
		this.petRects[0][0] = 0;
		this.petRects[0][1] = -this.height;
		
		this.petRects[1][4] = this.petRects[0][4];
		this.petRects[1][5] = this.petRects[0][5];
		this.petRects[1][2] = this.width;
		this.petRects[1][3] = this.width/2;
		this.petRects[1][0] = GameAssets.designWidth;
		this.petRects[1][1] = -this.height;
		
		}
		
	}
	
	@Override
	public final void draw(SpriteBatch batch) {
		if (!active) 
			return;

		

		// This first pass draws half-size translucent black copies, shifted right by drawOffsetX,
		// as shadows.
		batch.setColor(0, 0, 0, 0.4f);
		if (this.transforming) {
			
			batch.draw(GameAssets.transformAnimations[planeIndex].getKeyFrame(this.stateTime), 
					posX + this.width / 2 + drawOffsetX - this.width / 4, posY,
					width / 2, height / 2);
		} else if(this.planeForm){
			if (this.scale >= 0.7) {
				batch.draw(GameAssets.planeAnimations[planeIndex].getKeyFrame(this.stateTime), 
						posX + this.width  / 2 + drawOffsetX - this.width / 4  + this.width/2 - this.width * this.scale/2, 
								posY + offsetY - this.height/2 + this.height * this.scale /2, 
								this.width/2 * this.scale, this.height/2  * this.scale);
			}	
		}else {
			batch.draw(GameAssets.robotAnimations[planeIndex].getKeyFrame(this.stateTime), 
					posX + this.width / 2 + drawOffsetX - this.width / 4, posY,
							width / 2, height / 2);
		}
		
		if (this.petIndex >= 0 && this.world.phase >= 0) {
			batch.draw(GameAssets.petAnimations[this.petIndex].getKeyFrame(this.stateTime),
					petRects[0][0] + petRects[0][4]/2 + drawOffsetX - petRects[0][4]/4,
					petRects[0][1], 
					petRects[0][4]/2, petRects[0][5]/2);
			batch.draw(GameAssets.petAnimations[this.petIndex].getKeyFrame(this.stateTime),
					petRects[1][0] + petRects[1][4]/2 + drawOffsetX - petRects[1][4]/4,
					petRects[1][1], 
					petRects[1][4]/2, petRects[1][5]/2);
		}
		
		batch.setColor(1, 1, 1, 1);
		
		
		if (this.petIndex >= 0 && this.world.phase >= 0) {
			batch.draw(GameAssets.petAnimations[this.petIndex].getKeyFrame(this.stateTime),
					petRects[0][0], petRects[0][1], petRects[0][4], petRects[0][5]);
			
			batch.draw(GameAssets.petAnimations[this.petIndex].getKeyFrame(this.stateTime),
					petRects[1][0], petRects[1][1], petRects[1][4], petRects[1][5]);
		}
		
		if (this.transforming) {
			batch.draw(GameAssets.transformAnimations[planeIndex].getKeyFrame(this.stateTime), 
				posX, posY,
				width, height);
			
			// The transform animation ends by switching planeForm and reloading the pattern, which
			// changes both the table and the sprite set. Until it ends, the normal sprite and the
			// effects are not drawn.
			if (GameAssets.transformAnimations[planeIndex].isAnimationFinished(this.stateTime)) {
				this.planeForm = !this.planeForm;
				this.loadPattern(this.planeLevel);
				this.stateTime = 0;
				this.transforming = false;
			}else {
				return;
			}
		}
		
		if (this.planeForm) {
			batch.draw(GameAssets.planeAnimations[planeIndex].getKeyFrame(this.stateTime), 
					posX + this.width / 2 - this.width * this.scale / 2, 
					posY + offsetY  - this.height/2 + this.height * this.scale /2, 
					width * this.scale, height * this.scale);
		}else {
			batch.draw(GameAssets.robotAnimations[planeIndex].getKeyFrame(this.stateTime), 
					posX, posY,
					width, height);
		}
		
		
		
		if (this.scale < 1.0f) {
			return;
		}

		if (this.delayTimer > 0)
			return;
		
		if (this.magnetActive) {
			magnetEffect.setPosition(this.posX + this.width/2, this.posY + this.height/2);
			magnetEffect.draw(batch, Gdx.graphics.getDeltaTime());
		}
		
		if (this.shieldActive || this.storm || GameAssets.boughtShieldTime > 0) {
			if (this.shieldEffect == null) {
				this.shieldEffect = GameAssets.shieldEffectPool.obtain();
			}
			this.shieldEffect.setPosition(this.posX + this.width/2, this.posY + this.height/2);
			this.shieldEffect.draw(batch, Gdx.graphics.getDeltaTime());
		} 
	}
	
	
	/**
	 * Turning the storm off makes the world clear its enemies. Turning it on restarts the spawn
	 * counter.
	 */
	public final void setStorm(boolean storm) {
		this.storm = storm;

		if (storm) {
			this.stormCounter = 0;
		} else {
			this.world.enemies.clear();
		}
	}
	
	/**
	 * Turning the magnet off disposes magnetEffect. This assumes it was obtained earlier, because
	 * it stays null until the first activation. Reactivating only refreshes the timer.
	 */
	public final void setMagnet(boolean active, float duration) {
		if (!active) {
			this.magnetActive = false;
			this.magnetEffect.dispose();
		} else {
			this.magnetDuration = duration;
			this.magnetTimer = duration;
			if (!this.magnetActive) {
				this.magnetEffect = GameAssets.magnetEffectPool.obtain();
				this.magnetActive = true;
			}
		}
	}
	

	public final void drawEffects(SpriteBatch spriteBatch) {
		if (this.effectList.size == 0)
			return;
			
		// Effects are drawn first and then positioned, so the position takes effect on the next
		// frame.
		for (int i = 0; i < this.effectList.size; ++i) {
			ParticleEffect effect = (ParticleEffect) this.effectList.get(i);
			effect.draw(spriteBatch, Gdx.graphics.getDeltaTime());
		}
		
		for (int i = 0; i < this.effectList.size; ++i) {
			this.lastEffect = (ParticleEffect) this.effectList.get(i);
			this.lastEffect.setPosition(this.posX+width/2, this.posY + this.offsetY);
			if (this.lastEffect.isComplete()) {
				// Removing an item while moving forward skips the element that shifts into index
				// i, and that one is checked on the next call.
				this.effectList.removeIndex(i);
			}
		}
	}
	

	public final void setBoost(boolean active, float duration) {
		if (!active) {
			loadPattern(planeLevel);
			boostActive = false;
		} else {
			// Boost does not change the pattern while rage is active, but its timer is still set.
			if (!this.boostActive && !this.rageActive) {
				this.boostActive = true;
				loadPattern(planeLevel + 2);
			}
			
			this.boostDuration = duration;
			this.boostTimer = duration;
		}
	}
	
	public final void setShield(boolean active, float duration) {
		if (!active) {
			this.shieldActive = false;
			this.shieldEffect.dispose();
		} else {
			this.shieldDuration = duration;
			this.shieldTimer = duration;
			if (!this.shieldActive) {
				this.shieldEffect = GameAssets.shieldEffectPool.obtain();
				this.shieldActive = true;
			}
		}
	}
	
	public final void setRage(boolean active, float duration) {
		if (!active) {
			this.loadPattern(this.planeLevel);
			this.rageActive = false;
		} else {
			if (!this.rageActive) {
				this.rageActive = true;
				// Rage uses pattern mode planeLevel+5, capped at 30, and it cancels boost without
				// reloading boost's pattern.
				this.loadPattern(this.planeLevel + 5 < 30 ? this.planeLevel + 5 : 30);
			}
			this.boostActive = false;
			
			this.rageDuration = duration;
			this.rageTimer = duration;
			
			
		}
	}

	public final void addEffect() {
		PooledEffect pe = GameAssets.transformEffectPool.obtain();
		this.effectList.add(pe);
	}

	/**
	 * Builds the timed spawn entries from the wave records.
	 */
	public final void loadWaves() {
		AnimationCache waves = AnimationAtlas.current.waves;
		Vector V = new Vector();
		
		// The columns of each record are start time, end time and period in milliseconds, then
		// the group and a power multiplier.
		for (int i = 0; i < waves.records.length; ++i) {
			BulletData d = new BulletData();
			d.timer = (int) waves.records[i][0];
			d.resetTimer = (int) waves.records[i][1];
			d.period = (int) waves.records[i][2];
			d.kind = (int) waves.records[i][3];
			d.power = (int) waves.records[i][4];
			V.add(d);
		}
		
		this.waveList = V;
	}
	
	public final void startTransform() {
		if (this.transforming) {
			return;
		}
		
		if (!this.world.ghost)
			GameAssets.playSound(6);
		
		this.transforming = true;

		addEffect();
		this.stateTime = 0;
		// The transform animation plays in reverse while not in plane form. Since finishing it
		// switches planeForm, consecutive transforms alternate direction.
		if (!this.planeForm) {
			GameAssets.transformAnimations[planeIndex].setPlayMode(Animation.REVERSED);
		}else {
			GameAssets.transformAnimations[planeIndex].setPlayMode(Animation.NORMAL);
		}
	}
	
	/**
	 * The boss is destroyed (BattleScene.nextRound): its warning banner is cleared. bossFight stays
	 * on, so no wave comes while the stage-clear panel shows.
	 */
	public final void clearBanner() {
		this.bannerState = 0;
	}

	/**
	 * Between rounds the ship holds: true when the stage-clear panel ends, false when the next area
	 * scrolls in. Then the 1 second delay runs, and the waves count again from its end.
	 */
	public final void setSpawning(boolean spawning) {
		this.delayTimer = spawning ? Float.MAX_VALUE : 1;
	}

	public int hitCount;
	public float healAmount;
	
	float spawnPosX;
	float spawnPosY;
	
	Vector spawnList;
	
	public float delayTimer;
	public boolean bossFight;
	Vector waveList;
	Vector petPatterns;
}
