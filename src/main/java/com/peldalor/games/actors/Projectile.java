/*
 * Acts as a collectible bonus in the battle. init sizes it from its bonus animation. Each update
 * applies gravity and sideways drag, homes onto the ship while the magnet is on and grows toward
 * full scale. On overlap with the ship it changes state and adds score and diamonds based on kind.
 * applyEffect grants a timed ship power for kinds 6 to 9.
 */
package com.peldalor.games.actors;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.peldalor.games.assets.FileUtil;
import com.peldalor.games.assets.GameAssets;
import com.peldalor.games.data.AnimationAtlas;

public final class Projectile extends BaseActor{
	/**
	 * Set in init when the item starts moving left. It decides the push direction when velX is
	 * exactly zero.
	 */
	boolean reversed = false;
	float scale;

	public Projectile(BattleScene world) {
		this.world = world;
	}

    @Override
    public final void update() {
        super.update();
        // Gravity is 0.3 per update, and the fall speed is capped at 10.
        velY = (float) (velY - 0.3);
        if (velY < -10) {
            velY = -10;
        }
        // Sideways speed changes only while rising, by 0.2 toward zero each update. Because it
        // steps past zero, 0.5 goes to roughly 0.3, 0.1, -0.1, 0.1 and keeps jittering. An exactly
        // zero velX is pushed 0.2 in the starting direction.
        if (velY > 0) {
            if (velX > 0) {
                velX = (float) (velX - 0.2);
            } else {
                if (velX < 0) {
                    velX = (float) (velX + 0.2);
                } else if (reversed) {
                    velX = (float) (velX - 0.2);
                } else {
                    velX = (float) (velX + 0.2);
                }
            }
        }
        // homing: fly straight towards the ship
        if (world.ship.magnetActive) {
        	// angle is in degrees, as the PI/180 conversion shows. The speed is a fixed 20 along
        	// it and replaces the gravity and drag result.
        	angle = FileUtil.angleBetween(posX + width / 2, posY + height / 2,
					world.ship.posX + world.ship.width / 2, world.ship.posY + world.ship.height / 2);
            velX = 20 * (float) Math.cos(angle * Math.PI / 180);
			velY = 20 * (float) Math.sin(angle * Math.PI / 180);
        }
        if (scale < 1) {
            // Scale rises by 0.03 per update from the 0.5 set in init, reaching 1 after about 17
            // updates.
            scale = (float) (scale + 0.03);
        }
        // The item is collected when the centre distance is under half of hitSize plus the ship
        // width.
        if (Math.hypot(posX + width / 2 - world.ship.posX - world.ship.width / 2,
                posY + height / 2 - world.ship.posY - world.ship.height / 2) < (hitSize + world.ship.width) / 2) {
            setState(3);
            // kind+1 scales the rewards: kind 6 gives 70 score and 7 diamonds.
            world.score = world.score + (kind + 1) * 10;
            world.diamonds = world.diamonds + (kind + 1);
            // No sound plays while world.ghost is set. Kinds above 5 use sound 2 and the rest use
            // sound 5.
            if (!world.ghost) {
            	if (kind > 5) {
                GameAssets.playSound(2);
            	} else GameAssets.playSound(5);
            }
        }
    }
    
    @Override
    public final void init(float x, float y, float velX, float velY, int size, int elapsed, int kind, int power) {
		super.init(x, y, velX, velY, size, elapsed, kind, power);
		if (this.velX < 0) reversed = true;
		else reversed = false;
		// Every item starts at half scale and grows in update.
		scale = 0.5f;
		// Size comes from the current key frame, multiplied by GameAssets.spriteScale.
		this.width = AnimationAtlas.bonusAnimations[this.kind].getKeyFrame(stateTime).getRegionWidth() * GameAssets.spriteScale;
		this.height = AnimationAtlas.bonusAnimations[this.kind].getKeyFrame(stateTime).getRegionHeight() * GameAssets.spriteScale;
	}
    
    @Override
	public final void draw(SpriteBatch batch) {
		// Scaled about its centre, with the origin at width/2 and height/2, and drawn with no
		// rotation.
		batch.draw(AnimationAtlas.bonusAnimations[kind].getKeyFrame(stateTime), posX, posY, width/2, height/2, width, height, scale, scale, 0);
	}

    @Override
    public final void applyEffect() {
        // Clearing the pool reaches every item: a bonus already collected or lost grants nothing.
        if (!active) return;
        super.applyEffect();
        // Kinds 0 to 5 grant nothing here. Each listed kind calls a ship setter with true and a
        // duration argument: 5 for the magnet, 6 for the others.
        switch(kind) {
        case 6:
        	world.ship.setMagnet(true, 5);
        	break;
        case 7:
        	world.ship.setBoost(true, 6);
        	break;
        case 8:
        	world.ship.setRage(true, 6);
        	break;
        case 9:
        	world.ship.setShield(true, 6);
        	break;	
        }
    }

}
