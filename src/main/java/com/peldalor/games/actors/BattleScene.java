/*
 * Runs one side of a vertical-scrolling shooter as a scene2d Actor: five EntityManager pools
 * (enemies, shots, bullets, bonuses, effects) and a PlayerSprite share this scene as their owner.
 * Each frame act advances the pools and the ship and, for a ghost scene, steers the ship
 * automatically; update counts down bomb bursts, scrolls the tile queue and moves rain streaks;
 * draw renders tiles, entities, power-up bars, the banner, the stage-clear panel and the finish
 * overlay. loadTextures must run before the first draw, because draw reads the texture slots while
 * phase is -1. Results and music go through static GameAssets state, so ghost and player scenes
 * write to the same globals.
 */
package com.peldalor.games.actors;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont.HAlignment;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.peldalor.games.GameHost;
import com.peldalor.games.assets.GameAssets;
import com.peldalor.games.data.AnimationAtlas;
import com.core.sms.SmsBilling;

import java.util.Vector;

/**
 * A ghost instance is drawn at 0.4 alpha, plays no sounds and drives its own ship; a player
 * instance is steered through shiftX and shiftY.
 */
public final class BattleScene extends Actor {
    public EntityManager enemies;
    public EntityManager shots;
    public EntityManager bullets;
    public EntityManager bonuses;
    public EntityManager effects;
    public PlayerSprite ship;
    /**
     * Starts at -100 and grows by speed each update. While it is at or below zero the intro runs;
     * once positive, normal scrolling begins.
     */
    private int offsetY;
    /**
     * Screen y of tile 0 in the queue. It falls by speed each update, and draw adds one screen
     * height back each time a tile scrolls off.
     */
    private int scrollY;
    /**
     * Pixels scrolled per update, ramped toward maxSpeed in 0.25 steps while more than three tiles
     * are queued and eased back to 1 otherwise.
     */
    private float speed;
    private float maxSpeed;
    /**
     * Queue of texture slot indices, one per screen height, with index 0 at the bottom of the
     * screen.
     */
    private Vector tiles;
    /**
     * Four slots filled by loadTextures: 0 and 2 hold backgrounds, 1 the sea, 3 the image drawn at
     * footerY. Slot 2 first holds the intro image drawn while phase is -1.
     */
    private Texture[] textures;
    public int score;
    /**
     * Stage-clear counter: draw advances it while positive, and at 300 it resets to -120 and
     * reloads the tiles.
     */
    public int clearTimer;
    /**
     * Set to 1 by shipDown and advanced once per drawOverlay call after that.
     */
    public int finishTimer;
    public int pauseTimer;
    public int diamonds;
    public int kills;
    public int round;
    /**
     * These three values are added to base frame indices to pick the drawn frames of the three
     * overlay buttons.
     */
    public int centerPressed;
    public int leftPressed;
    public int rightPressed;
    public int counter;
    /**
     * Scratch reference reused by findBlocker and the ghost targeting loops; any call to
     * findBlocker overwrites it.
     */
    BaseActor probe;
    NinePatch panel;
    TextureRegion barRegion;
    ParticleEffect effect;
    /**
     * Five rain streaks, each stored as {x, y, length}, created on the first storm update.
     */
    int[][] drops;
    public boolean ghost;
    public int rank;
    /**
     * Ghost steering target, and the per-frame steps toward it on each axis.
     */
    float targetX;
    float targetY;
    float speedX;
    float stepY;
    /**
     * Counts down in seconds between shield-time decisions to jump to a random height.
     */
    float shootTimer;
    float moveTimer;
    /**
     * Seconds until the ghost's next transform decision; firePending says whether a transform
     * starts when it runs out.
     */
    float actionTimer;
    /**
     * Distance from the top of the screen to the first power-up bar; the later bars sit 70 pixels
     * apart below it.
     */
    int bannerHeight;
    /**
     * Charges left for useShield; only a ghost is given any.
     */
    int shields;
    /**
     * Set to 50 by dropBomb; update spawns an explosion each time it reaches a multiple of 5.
     */
    int bombTimer;
    /**
     * Screen y of texture slot 3; it is treated as hidden while at or below minus one screen
     * height.
     */
    int footerY;
    /**
     * -1 during the intro, then toggles 0 and 1 each time the tile queue drains to three.
     */
    public int phase;
    protected BaseActor spawned;
    /**
     * Whether the ghost is still travelling toward its target on each axis; when both are false a
     * new target is chosen.
     */
    boolean movingX;
    boolean movingY;
    boolean firePending;

    /**
     * Builds the five pools with capacities 50, 400, 500, 400 and 50, calls applyEffects on each,
     * and places the ship centred horizontally at y 90.
     */
    public BattleScene(boolean ghost) {
        this.ghost = false;
        this.round = GameAssets.currentStage;
        this.phase = -1;
        this.speedX = 10.0F;
        this.movingX = false;
        this.movingY = false;
        this.actionTimer = 0.0F;
        this.shields = 0;
        this.footerY = -GameAssets.designHeight;
        this.tiles = new Vector();
        this.speed = 1.0F;
        this.maxSpeed = 1.0F;
        this.offsetY = -100;
        this.bannerHeight = 160;
        this.ghost = ghost;
        this.enemies = new EntityManager("K\u1ebb th\u00f9", 50, this);
        this.bullets = new EntityManager("\u0110\u1ea1n", 400, this);
        this.shots = new EntityManager("B\u1eafn", 500, this);
        this.effects = new EntityManager("Hi\u1ec7u \u1ee9ng", 400, this);
        this.bonuses = new EntityManager("M\ufffdc", 50, this);
        this.ship = new PlayerSprite(this);
        AnimationAtlas.levelLabel.setText("" + this.round);
        this.shots.applyEffects();
        this.bullets.applyEffects();
        this.enemies.applyEffects();
        this.effects.applyEffects();
        this.bonuses.applyEffects();
        int planeIndex;
        int petIndex;
        int planeLevel;
        int petLevel;
        // A ghost gets a random loadout: the layout indices are 0 to 3, and the step values are
        // taken from the stage tables plus 0 to 5, capped at each table's maximum (its pet's level
        // is the saved level of that pet, as the player may have none). It also gets 2
        // to 5 shields. The player instead uses the current GameAssets selections and has no
        // shields.
        if (ghost) {
            planeIndex = MathUtils.random(0, 3);
            petIndex = MathUtils.random(0, 3);
            // For example, with a saved level of 3 and a maximum of 6, 3 + 5 exceeds 6, so the
            // level is random(3, 6), both ends inclusive.
            planeLevel = MathUtils.random(GameAssets.planeLevels[planeIndex],
                    GameAssets.planeLevels[planeIndex] + 5 > GameAssets.maxPlaneLevels[planeIndex] ?
                            GameAssets.maxPlaneLevels[planeIndex] :
                            GameAssets.planeLevels[planeIndex] + 5);
            petLevel = MathUtils.random(GameAssets.petLevels[petIndex],
                    GameAssets.petLevels[petIndex] + 5 > GameAssets.maxPetLevels[petIndex] ?
                            GameAssets.maxPetLevels[petIndex] :
                            GameAssets.petLevels[petIndex] + 5);
            // The last argument comes from GameAssets.interpolate for the chosen layout, cast to
            // int.
            this.ship.place(GameAssets.designWidth / 2, 90.0F, 0.0F, 0.0F, 10, 0, 0,
                    (int) GameAssets.interpolate(true, planeIndex, 0));
            this.ship.setLayout(planeIndex, planeLevel, petIndex, petLevel);
            this.shields = MathUtils.random(2, 5);
        } else {
            this.ship.place(GameAssets.designWidth / 2, 90.0F, 0.0F, 0.0F, 10, 0, 0,
                    (int) GameAssets.interpolate(true, GameAssets.currentPlane, 0));
            // A negative currentPet means no pet is chosen, so its level is 0.
            petLevel = GameAssets.currentPet >= 0 ? GameAssets.petLevels[GameAssets.currentPet] : 0;
            this.ship.setLayout(GameAssets.currentPlane, GameAssets.planeLevels[GameAssets.currentPlane],
                    GameAssets.currentPet, petLevel);
        }

    }

    // Returns 1 when an enemy is in the way, 2 when a bullet is, 0 when the spot is free.
    private int findBlocker(float destX, float destY, float ignoreDist) {
        // The spot tested is the ship's centre if it stood at (destX, destY), compared with each
        // active entity's centre. Enemies are checked first, so an enemy overlap returns 1 even
        // when a bullet also overlaps.
        for (int i = 0; i < this.enemies.count(); ++i) {
            this.probe = this.enemies.get(i);
            if (this.probe.isActive()) {
                // The enemy reach is the summed hit sizes divided by ignoreDist. For example,
                // sizes 20 and 30 with ignoreDist 2 block within 25 pixels, and with 1.0 within
                // 50.
                if (((float) this.ship.hitSize + this.probe.getHitSize()) / ignoreDist > Math
                        .hypot(destX + this.ship.width / 2.0F - this.probe.getPosX() - this.probe.width / 2.0F,
                                destY + this.ship.height / 2.0F - this.probe.getPosY() -
                                        this.probe.height / 2.0F)) {
                    return 1;
                }
            }
        }

        for (int i = 0; i < this.bullets.count(); ++i) {
            this.probe = this.bullets.get(i);
            if (this.probe.isActive()) {
                // Bullets always use the full summed hit size, whatever ignoreDist is passed.
                if (((float) this.ship.hitSize + this.probe.getHitSize()) / 1.0F > Math
                        .hypot(destX + this.ship.width / 2.0F - this.probe.getPosX() - this.probe.width / 2.0F,
                                destY + this.ship.height / 2.0F - this.probe.getPosY() -
                                        this.probe.height / 2.0F)) {
                    return 2;
                }
            }
        }

        return 0;
    }

    /**
     * Does nothing until shipDown has set finishTimer. Each call advances the timer by one, so the
     * screen switch at 199 comes 198 calls after shipDown.
     */
    private void drawOverlay(SpriteBatch batch) {
        if (this.finishTimer > 0) {
            if (this.panel == null) {
                this.panel = new NinePatch(GameAssets.addFrames[0], 132, 132, 64, 64);
            }

            // The totals are written to GameAssets on every overlay frame while matchMode is set. A
            // ghost scene records only its score as highScore.
            if (GameAssets.matchMode) {
                if (this.ghost) {
                    GameAssets.highScore = this.score;
                } else {
                    GameAssets.score = this.score;
                    GameAssets.coins = getCoins();
                }
            }

            ++this.finishTimer;
            if (this.finishTimer < 200) {
                // Only the player scene switches screens and reports the score, and only when a
                // GameHost instance exists.
                if (this.finishTimer == 199 && !this.ghost) {
                    GameAssets.playSound(8);
                    if (GameHost.instance != null) {
                        GameHost.instance.showScreen(2);
                        SmsBilling.reportScore(this.score);
                    }
                }
            } else {
                // The same fade-in as the stage-clear panel: alpha 0.4 at 200, rising to 1 at 230.
                if (this.finishTimer < 230) {
                    batch.setColor(1.0F, 1.0F, 1.0F, 1.0F + 0.02F * (this.finishTimer - 230));
                }

                batch.draw(GameAssets.groundRegion, 0.0F, 0.0F, GameAssets.designWidth,
                        GameAssets.designHeight);
                // In match mode the overlay stops after the ground image; the stats panel is
                // not drawn.
                if (GameAssets.matchMode) {
                    return;
                }

                this.panel.draw(batch, 0.0F, 220.0F, GameAssets.designWidth, 420.0F);
                batch.draw(GameAssets.aaFrames[0],
                        GameAssets.designWidth / 2 - GameAssets.aaFrames[0].getRegionWidth() / 2, 620.0F);
                batch.draw(GameAssets.titleFrames[11],
                        GameAssets.designWidth / 2 - GameAssets.titleFrames[11].getRegionWidth() / 2,
                        628.0F);

                // Four row backgrounds at y 530, 455, 380 and 305; each label and value below is
                // drawn 40 pixels above its row.
                for (int i = 0; i < 4; ++i) {
                    batch.draw(GameAssets.addFrames[1], 25.0F, 530 - i * 75);
                }

                GameAssets.mainFont.setColor(0.25490198F, 0.8039216F, 1.0F, 1.0F);
                GameAssets.mainFont.drawMultiLine(batch, "Ti\u00eau di\u1ec7t", 80.0F, 570.0F);
                GameAssets.mainFont.drawMultiLine(batch, "" + this.kills, 250.0F, 570.0F);
                GameAssets.mainFont.drawMultiLine(batch, "Kim c\u01b0\u01a1ng", 80.0F, 495.0F);
                GameAssets.mainFont.drawMultiLine(batch, "" + this.diamonds, 250.0F, 495.0F);
                GameAssets.mainFont.drawMultiLine(batch, "\u0110i\u1ec3m", 80.0F, 420.0F);
                GameAssets.mainFont.drawMultiLine(batch, "" + this.score, 250.0F, 420.0F);
                GameAssets.mainFont.drawMultiLine(batch, "Xu", 80.0F, 345.0F);
                GameAssets.mainFont.drawMultiLine(batch, "" + this.getCoins(), 250.0F, 345.0F);
                // The centre button frame is region 24 offset by centerPressed, but it is centred
                // using region 24's width.
                batch.draw(AnimationAtlas.regions[24 + this.centerPressed],
                        GameAssets.designWidth / 2 - AnimationAtlas.regions[24].getRegionWidth() / 2, 250.0F);
                batch.draw(GameAssets.startFrames[this.leftPressed + 0], 0.0F, 180.0F);
                batch.draw(GameAssets.startFrames[this.rightPressed + 2],
                        GameAssets.designWidth - GameAssets.startFrames[this.rightPressed + 2].getRegionWidth(),
                        180.0F);
            }
        }

    }

    /**
     * Both resources may still be null if loadTextures or the banner effect never ran.
     */
    public final void disposeResources() {
        if (this.textures != null) {
            for (int i = 0; i < this.textures.length; ++i) {
                this.textures[i].dispose();
            }
        }

        if (this.effect != null) {
            this.effect.dispose();
        }

    }

    /**
     * Returns true when a shield charge was spent on a bomb instead of the hit. A lethal hit uses
     * a charge whenever one is left; otherwise the chance depends on the health left after the
     * damage.
     */
    public final boolean useShield(float damage) {
        if (this.shields > 0) {
            if (this.ship.health - damage <= 0.0F) {
                this.dropBomb();
                --this.shields;
                return true;
            }

            // For example, with maxHealth 100, health 60 and damage 5, 55 is at least 50, so
            // roughly half of calls use a charge; below half health roughly four in five do.
            // MathUtils.random(100) returns 0 to 100 inclusive.
            if (this.ship.health - damage >= this.ship.maxHealth / 2.0F) {
                if (MathUtils.random(100) < 50) {
                    this.dropBomb();
                    --this.shields;
                    return true;
                }
            } else if (MathUtils.random(100) < 80) {
                this.dropBomb();
                --this.shields;
                return true;
            }
        }

        return false;
    }

    /**
     * Pools act in a fixed order (shots, bullets, enemies, effects, bonuses) before the ship
     * updates; the ghost steering then reads the positions they leave.
     */
    @Override
    public final void act(float delta) {
        this.shots.act();
        this.bullets.act();
        this.enemies.act();
        this.effects.act();
        this.bonuses.act();
        this.ship.update();
        // Computer-controlled steering for the ghost player
        if (this.ghost && this.phase >= 0 && this.ship.phase >= 2) {
            // actionTimer is in seconds, from the frame delta.
            if (this.actionTimer > 0.0F) {
                this.actionTimer -= Gdx.graphics.getDeltaTime();
                if (this.actionTimer <= 0.0F && this.firePending) {
                    this.ship.startTransform();
                }
            } else {
                // In a boss fight while not transforming, no timer is set, so this decision is
                // taken again on each frame.
                if (this.ship.bossFight) {
                    if (this.ship.transforming) {
                        if (MathUtils.random(100) < 10) {
                            this.firePending = true;
                        }

                        this.actionTimer = MathUtils.random(2, 5);
                    }
                } else if (this.ship.storm) {
                    if (!this.ship.transforming) {
                        this.firePending = true;
                        this.actionTimer = MathUtils.random(2, 5);
                    }
                } else {
                    this.firePending = false;
                    if (MathUtils.random(100) < 10) {
                        this.firePending = true;
                    }

                    this.actionTimer = MathUtils.random(15, 30);
                }
            }

            // A new target starts from the ship's current position. Boss fights use a slower
            // horizontal step of 1 to 2 instead of 2 to 6.
            if (!this.movingX && !this.movingY) {
                this.targetX = this.ship.posX;
                this.targetY = this.ship.posY;
                this.movingX = true;
                this.movingY = true;
                this.speedX = MathUtils.random(this.ship.bossFight ? 1 : 2, this.ship.bossFight ? 2 : 6);
                this.stepY = MathUtils.random(2, 5);
                if (!this.ship.storm) {
                    if (!this.ship.transforming) {
                        // When not transforming, the ship holds its horizontal position for 5 to 10
                        // seconds at a time. moveTimer counts down only on frames that pick a new
                        // target.
                        if (this.moveTimer <= 0.0F) {
                            this.moveTimer = MathUtils.random(5, 10);
                            this.speedX = 0.0F;
                            this.movingX = false;
                        } else {
                            this.moveTimer -= Gdx.graphics.getDeltaTime();
                        }
                    }

                    // Takes the first active enemy, in pool order, whose y lies between the ship's
                    // top and 800, and aims at a random x across its width. If none qualifies,
                    // nearestY stays at 800.
                    int index = 0;
                    float nearestY;
                    while (true) {
                        if (index >= this.enemies.count()) {
                            nearestY = 800.0F;
                            break;
                        }
                        if ((this.probe = this.enemies.get(index)).isActive()
                                && !(this.probe.getPosY() < this.targetY + this.ship.height)
                                && !(800.0F < this.probe.getPosY())) {
                            this.targetX = this.probe.getPosX() + MathUtils.random(0.0F, this.probe.width);
                            nearestY = this.probe.getPosY();
                            break;
                        }
                        index++;
                    }

                    // The first active bonus between the ship's top and nearestY replaces the
                    // enemy as the target.
                    for (int i = 0; i < this.bonuses.count(); ++i) {
                        if ((this.probe = this.bonuses.get(i)).isActive()
                                && !(this.probe.getPosY() < this.targetY + this.ship.height)
                                && !(nearestY < this.probe.getPosY())) {
                            this.targetX = this.probe.getPosX() + MathUtils.random(0.0F, this.probe.width);
                            nearestY = this.probe.getPosY();
                            break;
                        }
                    }

                    // The ship moves just below the found object only when the gap is between 0
                    // and 100. For example, nearestY 150 with height 80 gives targetY 70; nearestY
                    // 800 gives 720, so the ship drops to 0 if it was higher.
                    if (this.targetY > 0.0F) {
                        if (nearestY - this.ship.height > 0.0F && nearestY - this.ship.height < 100.0F) {
                            this.targetY = nearestY - this.ship.height;
                        } else {
                            this.targetY = 0.0F;
                        }
                    } else if (nearestY - this.ship.height > 0.0F && nearestY - this.ship.height < 100.0F) {
                        this.targetY = nearestY - this.ship.height;
                    }

                    // While shielded, every 5 to 10 seconds there is about an even chance of
                    // jumping to a height of 200 to 600. During a stage clear without a shield,
                    // each new target takes such a height.
                    if (this.ship.shieldActive || this.clearTimer > 0) {
                        if (this.ship.shieldActive) {
                            if (this.shootTimer <= 0.0F) {
                                if (MathUtils.random(100) < 50) {
                                    this.targetY = MathUtils.random(200, 600);
                                }

                                this.shootTimer = MathUtils.random(5, 10);
                            } else {
                                this.shootTimer -= Gdx.graphics.getDeltaTime();
                            }
                        } else {
                            this.targetY = MathUtils.random(200, 600);
                        }
                    }
                } else {
                    // During a storm the ship sweeps fast to the opposite side. It goes to a
                    // 100-pixel strip at the right edge when left of centre, otherwise to one at
                    // the left edge, at a height of 200 to 400.
                    this.speedX = MathUtils.random(20, 30);
                    this.stepY = MathUtils.random(10, 20);
                    this.targetY = MathUtils.random(200, 400);
                    if (this.targetX < GameAssets.designWidth / 2) {
                        this.targetX = MathUtils.random(GameAssets.designWidth - this.ship.width /
                                2.0F - 100.0F,
                                GameAssets.designWidth - this.ship.width / 2.0F);
                    } else {
                        this.targetX = MathUtils
                                .random(-this.ship.width / 2.0F, 100.0F + -this.ship.width / 2.0F);
                    }
                }

                // The left bound snaps to 0 rather than to minus half a width.
                if (this.targetX < -this.ship.width / 2.0F) {
                    this.targetX = 0.0F;
                }

                if (this.targetX > GameAssets.designWidth - this.ship.width) {
                    this.targetX = GameAssets.designWidth - this.ship.width;
                }

                // A target that would collide cancels both axes, so a new target is drawn next
                // frame. This is skipped during the shield or storm.
                if (!this.ship.shieldActive && !this.ship.storm
                        && this.findBlocker(this.targetX, this.targetY, 1.0F) != 0) {
                    this.movingX = false;
                    this.movingY = false;
                }
            } else {
                // Each axis steps toward its target, testing the next position at half enemy reach
                // (ignoreDist 2). A free step is taken and clamped so it does not overshoot; an
                // enemy in the way stops that axis.
                int blocker;
                if (this.movingX) {
                    if (this.targetX < this.ship.getPosX()) {
                        blocker = this.findBlocker(this.ship.getPosX() - this.speedX, this.ship.getPosY(), 2.0F);
                        if (blocker == 0) {
                            this.ship.posX -= this.speedX;
                            if (this.targetX > this.ship.posX) {
                                this.ship.posX = this.targetX;
                            }
                        } else if (blocker == 2) {
                            // A bullet in the way slows the axis to 3 and turns the target 3
                            // pixels back the opposite way, so the ship backs off.
                            this.speedX = 3.0F;
                            this.targetX = this.ship.getPosX() + this.speedX;
                        } else {
                            this.movingX = false;
                        }
                    } else if (this.targetX > this.ship.getPosX()) {
                        blocker = this.findBlocker(this.ship.getPosX() + this.speedX, this.ship.getPosY(), 2.0F);
                        if (blocker == 0) {
                            this.ship.posX += this.speedX;
                            if (this.targetX < this.ship.posX) {
                                this.ship.posX = this.targetX;
                            }
                        } else if (blocker == 2) {
                            this.speedX = 3.0F;
                            this.targetX = this.ship.getPosX() - this.speedX;
                        } else {
                            this.movingX = false;
                        }
                    } else {
                        this.movingX = false;
                    }
                }

                if (this.movingY) {
                    if (this.targetY < this.ship.getPosY()) {
                        blocker = this.findBlocker(this.ship.getPosX(), this.ship.getPosY() - this.stepY, 2.0F);
                        if (blocker == 0) {
                            this.ship.posY -= this.stepY;
                            if (this.targetY > this.ship.posY) {
                                this.ship.posY = this.targetY;
                            }
                        } else if (blocker == 2) {
                            this.stepY = 3.0F;
                            this.targetY = this.ship.getPosY() + this.stepY;
                        } else {
                            this.movingY = false;
                        }
                    } else if (this.targetY > this.ship.getPosY()) {
                        blocker = this.findBlocker(this.ship.getPosX(), this.ship.getPosY() + this.stepY, 2.0F);
                        if (blocker == 0) {
                            this.ship.posY += this.stepY;
                            if (this.targetY < this.ship.posY) {
                                this.ship.posY = this.targetY;
                            }
                        } else if (blocker == 2) {
                            this.stepY = 3.0F;
                            this.targetY = this.ship.getPosY() - this.stepY;
                        } else {
                            this.movingY = false;
                        }
                    } else {
                        this.movingY = false;
                    }
                }

                // Leaving the left edge stops both axes, which forces a new target on the next
                // frame.
                if (this.ship.posX < 0.0F) {
                    this.ship.posX = 0.0F;
                    this.movingX = false;
                    this.movingY = false;
                }
            }
        }

    }

    /**
     * Runs bomb bursts, then scrolls only when textures are loaded and neither finishTimer nor
     * pauseTimer is positive.
     */
    public final void update() {
        if (this.bombTimer > 0) {
            --this.bombTimer;
            // After dropBomb sets 50, the timer reaches 45, 40, ... 0, giving ten bursts over 50
            // updates. Each burst clears enemies again, and a burst is skipped when the effects
            // pool has no free slot.
            if (this.bombTimer % 5 == 0 && (this.spawned = this.effects.nextAvailable()) != null) {
                if (!this.ghost) {
                    GameAssets.playSound(1);
                }

                this.enemies.clear();
                this.bullets.applyEffects();
                this.spawned.place(MathUtils.random(100, GameAssets.designWidth - 100),
                        MathUtils.random(100, GameAssets.designHeight - 100), 0.0F, 0.0F, 100, 0, 8, 5);
            }
        }

        if (this.textures != null && this.finishTimer <= 0 && this.pauseTimer <= 0) {
            if (this.offsetY > 0) {
                // More than three queued tiles means a long stretch lies ahead. For example,
                // ramping from 1 to 30 at 0.25 per update takes 116 updates.
                if (this.tiles.size() > 3) {
                    if (this.speed < this.maxSpeed) {
                        this.speed += 0.25F;
                    }
                } else if (this.speed > 1.0F) {
                    this.speed -= 0.25F;
                    if (this.speed < 1.0F) {
                        this.speed = 1.0F;
                    }
                }

                // Scrolling waits until the ship has finished its entry: its phase is non-zero,
                // or its offsetY has reached 430. Until then the speed goes into offsetY and
                // the rest of update is skipped, including the storm drops.
                if (this.ship.phase != 0 || this.ship.offsetY >= 430) {
                    this.offsetY = (int) (this.offsetY + this.speed);
                    if (this.footerY >= -GameAssets.designHeight) {
                        this.footerY = (int) (this.footerY - this.speed);
                    }

                    this.scrollY = (int) (this.scrollY - this.speed);
                    // The ship, shrunk to 0.5 by loadTextures, grows by 0.005 per update once
                    // offsetY passes half a screen, reaching full size after 100 updates.
                    if (this.ship.scale < 1.0F && this.offsetY > GameAssets.designHeight / 2) {
                        this.ship.scale += 0.005F;
                        if (this.ship.scale > 1.0F) {
                            this.ship.scale = 1.0F;
                        }
                    }
                } else {
                    this.ship.offsetY = (int) (this.ship.offsetY + this.speed);
                    return;
                }
            } else {
                // During the intro, the entry sound and ship effect fire once offsetY plus speed
                // passes zero.
                this.offsetY = (int) (this.offsetY + this.speed);
                if (this.offsetY + this.speed > 0.0F) {
                    if (!this.ghost) {
                        GameAssets.playSound(0);
                    }

                    this.ship.addEffect();
                }
            }

            if (this.ship.storm && this.clearTimer >= 0) {
                if (this.drops == null) {
                    this.drops = new int[5][3];
                }

                // Each streak falls 50 pixels per update. Once wholly below the screen it respawns
                // at x 30 to width minus 30, up to half a screen above the top, with a length of
                // 100 to 400.
                for (int i = 0; i < this.drops.length; ++i) {
                    this.drops[i][1] -= 50;
                    if (this.drops[i][1] < -this.drops[i][2]) {
                        this.drops[i][0] = MathUtils.random(30, GameAssets.designWidth - 30);
                        this.drops[i][1] = GameAssets.designHeight + MathUtils.random(GameAssets.designHeight / 2);
                        this.drops[i][2] = MathUtils.random(100, 400);
                    }
                }
            }
        }

    }

    /**
     * Moves the ship directly and zeroes its velocity, clamped so at most half the ship leaves the
     * screen. For example, a ship 80 wide stops at x -40 on the left.
     */
    public final void shiftX(float dx) {
        this.ship.velX = 0.0F;
        this.ship.posX += dx;
        if (this.ship.posX < -this.ship.width / 2.0F) {
            this.ship.posX = -this.ship.width / 2.0F;
        }

        if (this.ship.posX > GameAssets.designWidth - this.ship.width / 2.0F) {
            this.ship.posX = GameAssets.designWidth - this.ship.width / 2.0F;
        }

    }

    /**
     * Integer division: score 12500 with 3 diamonds and 40 kills gives (12500 + 120) / 1000 = 12
     * coins.
     */
    public final int getCoins() {
        return (this.score + this.diamonds * this.kills) / 1000;
    }

    /**
     * Same rule as shiftX on the vertical axis: at most half the ship's height can leave the
     * screen.
     */
    public final void shiftY(float dy) {
        this.ship.velY = 0.0F;
        this.ship.posY += dy;
        if (this.ship.posY < -this.ship.height / 2.0F) {
            this.ship.posY = -this.ship.height / 2.0F;
        }

        if (this.ship.posY > GameAssets.designHeight - this.ship.height / 2.0F) {
            this.ship.posY = GameAssets.designHeight - this.ship.height / 2.0F;
        }

    }

    public final int getScore() {
        return this.score;
    }

    @Override
    public final void draw(SpriteBatch batch, float delta) {
        // The tint is set here and not reset in this method.
        if (this.ghost) {
            batch.setColor(1.0F, 1.0F, 1.0F, 0.4F);
        }

        // Tiles are drawn from the top of the queue down, with tile i at scrollY plus i screen
        // heights.
        for (int i = this.tiles.size() - 1; i >= 0; --i) {
            batch.draw(this.textures[(Integer) this.tiles.get(i)], 0.0F,
                    this.scrollY + GameAssets.designHeight * i);
            if (i < this.tiles.size() - 1 && this.tiles.get(i) != this.tiles.get(i + 1) &&
                    (this.footerY <= -GameAssets.designHeight || this.footerY > GameAssets.designHeight)) {
                // The footer image is placed 230 pixels below the top edge of tile i, where tile i
                // differs from the tile above it, and only when the footer is off-screen.
                this.footerY = this.scrollY + GameAssets.designHeight * i + GameAssets.designHeight - 230;
            }

            // When tile 0 is entirely below the screen, scrollY moves up one screen height. The
            // tile is removed only if more than three remain; otherwise the last three keep
            // cycling.
            if (i == 0 && this.scrollY + GameAssets.designHeight * i <= -GameAssets.designHeight) {
                this.scrollY += GameAssets.designHeight;
                if (this.tiles.size() > 3) {
                    this.tiles.remove(0);
                    // Four tiles left means the current stretch is nearly over; this calls
                    // ship.setSpawning(false) outside the intro.
                    if (this.phase >= 0 && this.tiles.size() == 4) {
                        this.ship.setSpawning(false);
                    }

                    // Three tiles left marks the end of a stretch: the intro phase -1 becomes 0,
                    // and then the phase alternates between 0 and 1.
                    if (this.tiles.size() == 3) {
                        switch (this.phase) {
                            case -1:
                                this.phase = 0;
                                break;
                            case 0:
                                this.phase = 1;
                                break;
                            case 1:
                                this.phase = 0;
                        }
                    }
                }
            }
        }

        // Streaks are drawn 5 pixels wide, with the stored length as their height.
        if (this.ship.storm && this.clearTimer >= 0 && this.drops != null) {
            for (int i = 0; i < this.drops.length; ++i) {
                batch.draw(AnimationAtlas.regions[27], this.drops[i][0], this.drops[i][1], 5.0F,
                        this.drops[i][2]);
            }
        }

        if (this.footerY > -GameAssets.designHeight) {
            batch.draw(this.textures[3], 0.0F, this.footerY);
            if (this.ghost) {
                batch.draw(this.textures[3], 0.0F, this.footerY);
                batch.draw(this.textures[3], 0.0F, this.footerY);
            }
        }

        // The intro image stays at the bottom while offsetY is negative, then slides down as
        // offsetY grows.
        if (this.phase == -1) {
            batch.draw(this.textures[2], 29.0F, this.offsetY < 0 ? 0 : -this.offsetY);
        }

        // Enemies, bonuses and shots are drawn under the ship; bullets, ship effects and
        // explosions are drawn over it.
        this.enemies.render(batch);
        this.bonuses.render(batch);
        this.shots.render(batch);
        this.ship.draw(batch);
        this.bullets.render(batch);
        this.ship.drawEffects(batch);
        this.effects.render(batch);
        // The banner height is fixed by the matchMode flag at the first draw, when barRegion is
        // created, and never changes after that.
        if (this.barRegion == null) {
            if (GameAssets.matchMode) {
                this.bannerHeight = 200;
            } else {
                this.bannerHeight = 160;
            }

            this.barRegion = new TextureRegion(AnimationAtlas.regions[21]);
        }

        int barHeight;
        // The power-up bars stack downward in 70-pixel steps in the order magnet, shield, rage,
        // boost, bought shield.
        if (this.ship.magnetActive) {
            batch.draw(AnimationAtlas.regions[17], 0.0F, GameAssets.designHeight - this.bannerHeight);
            // Each power-up bar shows the remaining time over a 73-pixel height, cropped from the
            // bottom of the bar region. For example, with 2.5 of 10 seconds elapsed, barHeight is
            // 73 - 18 = 55. Each bar crops the full bar region 21 again.
            barHeight = 73 - (int) (this.ship.magnetTimer * 73.0F / this.ship.magnetDuration);
            this.barRegion.setRegion(AnimationAtlas.regions[21], 0, AnimationAtlas.regions[21].getRegionHeight() - barHeight,
                    this.barRegion.getRegionWidth(), barHeight);
            batch.draw(this.barRegion, 0.0F, GameAssets.designHeight - this.bannerHeight);
        }

        if (this.ship.shieldActive) {
            batch.draw(AnimationAtlas.regions[18], 0.0F, GameAssets.designHeight - this.bannerHeight - 70);
            barHeight = 73 - (int) (this.ship.shieldTimer * 73.0F / this.ship.shieldDuration);
            this.barRegion.setRegion(AnimationAtlas.regions[21], 0, AnimationAtlas.regions[21].getRegionHeight() - barHeight,
                    this.barRegion.getRegionWidth(), barHeight);
            batch.draw(this.barRegion, 0.0F, GameAssets.designHeight - this.bannerHeight - 70);
        }

        if (this.ship.rageActive) {
            batch.draw(AnimationAtlas.regions[19], 0.0F, GameAssets.designHeight - this.bannerHeight - 140);
            barHeight = 73 - (int) (this.ship.rageTimer * 73.0F / this.ship.rageDuration);
            this.barRegion.setRegion(AnimationAtlas.regions[21], 0, AnimationAtlas.regions[21].getRegionHeight() - barHeight,
                    this.barRegion.getRegionWidth(), barHeight);
            batch.draw(this.barRegion, 0.0F, GameAssets.designHeight - this.bannerHeight - 140);
        }

        if (this.ship.boostActive) {
            batch.draw(AnimationAtlas.regions[20], 0.0F, GameAssets.designHeight - this.bannerHeight - 210);
            barHeight = 73 - (int) (this.ship.boostTimer * 73.0F / this.ship.boostDuration);
            this.barRegion.setRegion(AnimationAtlas.regions[21], 0, AnimationAtlas.regions[21].getRegionHeight() - barHeight,
                    this.barRegion.getRegionWidth(), barHeight);
            batch.draw(this.barRegion, 0.0F, GameAssets.designHeight - this.bannerHeight - 210);
        }

        // The bought shield's time and duration come from GameAssets rather than the ship.
        if (GameAssets.boughtShieldTime > 0.0F) {
            batch.draw(AnimationAtlas.regions[28], 0.0F, GameAssets.designHeight - this.bannerHeight - 280);
            barHeight = 73 - (int) (GameAssets.boughtShieldTime * 73.0F / GameAssets.boughtShieldDuration);
            this.barRegion.setRegion(AnimationAtlas.regions[21], 0, AnimationAtlas.regions[21].getRegionHeight() - barHeight,
                    this.barRegion.getRegionWidth(), barHeight);
            batch.draw(this.barRegion, 0.0F, GameAssets.designHeight - this.bannerHeight - 280);
        }

        // flashTimer drops by one per draw, and the full-screen region 26 shows while it is
        // positive.
        if (this.ship.flashTimer > 0.0F) {
            --this.ship.flashTimer;
            batch.draw(AnimationAtlas.regions[26], 0.0F, 0.0F);
        }

        // bannerState 1 slides the banner left by 40 per draw until it reaches x 0, then switches
        // to state 2 with a sound. State 2 holds it with region 23 and a particle effect, and
        // state 3 slides it off to the left.
        if (this.ship.bannerState > 0) {
            batch.draw(AnimationAtlas.regions[22], this.ship.bannerX, GameAssets.designHeight - 400);
            if (this.ship.bannerState == 1) {
                this.ship.bannerX -= 40.0F;
                if (this.ship.bannerX <= 0.0F) {
                    this.ship.bannerX = 0.0F;
                    this.ship.bannerState = 2;
                    if (!this.ghost) {
                        GameAssets.playSound(4);
                    }
                }
            } else if (this.ship.bannerState == 3) {
                this.ship.bannerX -= 40.0F;
            } else if (this.ship.bannerState == 2) {
                this.ship.bannerX = 0.0F;
                batch.draw(AnimationAtlas.regions[23], 123.0F, GameAssets.designHeight - 400 + 128);
                // The particle effect is loaded on first use and kept until disposeResources.
                if (this.effect == null) {
                    this.effect = new ParticleEffect();
                    this.effect.load(Gdx.files.internal("res/eff/jd"), Gdx.files.internal("res/eff"));
                    this.effect.setPosition(160.0F, GameAssets.designHeight - 400 + 160);
                }

                this.effect.draw(batch, Gdx.graphics.getDeltaTime());
            }
        }

        if (this.clearTimer > 0) {
            if (this.panel == null) {
                this.panel = new NinePatch(GameAssets.addFrames[0], 132, 132, 64, 64);
            }

            ++this.clearTimer;
            if (this.clearTimer < 200) {
                // At clearTimer 2, bullets.applyEffects runs once; at 199 the player scene plays
                // the clear sound.
                if (this.clearTimer == 2) {
                    this.bullets.applyEffects();
                }

                if (this.clearTimer == 199 && !this.ghost) {
                    GameAssets.playSound(7);
                }
            } else {
                // The fade-in starts at clearTimer 200 with alpha 1 + 0.02 × (200 - 230) = 0.4 and
                // reaches 1 at 230. From 270 it fades out by 0.02 per frame. At 300 the next stage
                // loads, and the timer restarts from -120 so it stays idle until it is set again.
                if (this.clearTimer < 230) {
                    batch.setColor(1.0F, 1.0F, 1.0F, 1.0F + 0.02F * (this.clearTimer - 230));
                }

                if (this.clearTimer > 270) {
                    batch.setColor(1.0F, 1.0F, 1.0F, 1.0F - 0.02F * (this.clearTimer - 270));
                }

                batch.draw(GameAssets.groundRegion, 0.0F, 0.0F, GameAssets.designWidth,
                        GameAssets.designHeight);
                this.panel.draw(batch, 0.0F, 250.0F, GameAssets.designWidth, 300.0F);
                batch.draw(GameAssets.aaFrames[0],
                        GameAssets.designWidth / 2 - GameAssets.aaFrames[0].getRegionWidth() / 2, 530.0F);
                batch.draw(GameAssets.titleFrames[0],
                        GameAssets.designWidth / 2 - GameAssets.titleFrames[0].getRegionWidth() / 2,
                        538.0F);
                batch.draw(AnimationAtlas.regions[8], GameAssets.designWidth / 2 - 220, 410.0F);
                // The round number is centred at half the width minus 13 (the -170 + 157).
                GameAssets.numFont3.drawMultiLine(batch, "" + this.round, GameAssets.designWidth / 2 - 170 + 157, 430.0F, 0.0F,
                        HAlignment.CENTER);
                // At 301 the boss fight ends, spawning resumes and loadTextures appends the next
                // stretch, since phase is no longer -1.
                if (this.clearTimer > 300) {
                    this.clearTimer = -120;
                    this.ship.bossFight = false;
                    this.ship.setSpawning(true);
                    this.loadTextures();
                }
            }
        }

        this.drawOverlay(batch);
    }

    /**
     * With phase -1 it creates all four slots and the opening queue; any other phase requires
     * those slots to exist already and extends the queue.
     */
    public final void loadTextures() {
        if (this.tiles == null) {
            this.tiles = new Vector();
        }

        // Slot 1 is disposed before it is reloaded, and so is the background slot below.
        if (this.textures != null && this.textures[1] != null) {
            this.textures[1].dispose();
        }

        int bgSlot;
        if (this.phase != -1) {
            this.textures[1] = new Texture(Gdx.files.internal("res/map/sea.jpg"));
            if (this.phase == 0) {
                bgSlot = 2;
            } else {
                bgSlot = 0;
            }

            // Phase 0 puts the new background in slot 2 and phase 1 puts it in slot 0, so the
            // tiles appended below point at the freshly loaded texture. The old texture in that
            // slot is disposed first.
            this.textures[bgSlot].dispose();
            this.textures[bgSlot] = new Texture(Gdx.files.internal("res/map/bg" + MathUtils.random(1, 4) + ".jpg"));
            this.maxSpeed = 15.0F;
            // The last queued tile is dropped and replaced by ten sea tiles (twenty when matchMode)
            // followed by three background tiles. Those three trailing tiles are what trigger the
            // phase change in draw.
            this.tiles.remove(this.tiles.size() - 1);

            int tileIndex;
            for (int i = 0; i < 10; ++i) {
                this.tiles.add(1);
                if (GameAssets.matchMode) {
                    this.tiles.add(1);
                }
            }

            if (this.phase == 0) {
                tileIndex = 2;
            } else {
                tileIndex = 0;
            }

            this.tiles.add(tileIndex);
            if (this.phase == 0) {
                tileIndex = 2;
            } else {
                tileIndex = 0;
            }

            this.tiles.add(tileIndex);
            if (this.phase == 0) {
                tileIndex = 2;
            } else {
                tileIndex = 0;
            }

            this.tiles.add(tileIndex);
        } else {
            // Opening queue: two sea tiles then three background tiles. Those three trailing tiles
            // move phase from -1 to 0 once the sea has scrolled past.
            this.ship.scale = 0.5F;
            this.textures = new Texture[4];
            this.textures[0] = new Texture(Gdx.files.internal("res/map/bg" + MathUtils.random(1, 4) + ".jpg"));
            this.textures[1] = new Texture(Gdx.files.internal("res/map/sea.jpg"));
            this.textures[2] = new Texture(Gdx.files.internal("res/map/hm.png"));
            this.textures[3] = new Texture(Gdx.files.internal("res/map/tc.png"));
            this.maxSpeed = 30.0F;
            this.tiles.add(1);
            this.tiles.add(1);
            this.tiles.add(0);
            this.tiles.add(0);
            this.tiles.add(0);
        }

    }

    /**
     * Resets the ship's hit count and sets its heal amount to a tenth of maxHealth, for example 20
     * for 200. The player scene also switches music and reports the score.
     */
    public final void nextRound() {
        ++this.round;
        AnimationAtlas.levelLabel.setText("" + this.round);
        this.ship.clearBanner();
        this.ship.hitCount = 0;
        this.ship.healAmount = this.ship.maxHealth / 10.0F;
        this.bullets.applyEffects();
        this.enemies.clear();
        this.bonuses.applyEffects();
        if (!this.ghost) {
            GameAssets.bgMusics[2].stop();
            GameAssets.playMusic(1);
            SmsBilling.reportScore(this.score);
        }

    }

    public final void transform() {
        this.ship.startTransform();
    }

    /**
     * Clears enemies at once, then update spreads ten further bursts over the next 50 updates
     * through bombTimer.
     */
    public final void dropBomb() {
        this.enemies.clear();
        this.bullets.applyEffects();
        this.bombTimer = 50;
    }

    /**
     * The player scene plays the loss sound and pauses both music tracks; the ghost stays silent.
     */
    public final void shipDown() {
        if (!this.ghost) {
            GameAssets.playSound(6);
            GameAssets.bgMusics[1].pause();
            GameAssets.bgMusics[2].pause();
        }

        // In match mode each finished level grants a life, and for the player it picks a new
        // scroll speed between 10 and 30.
        if (GameAssets.matchMode) {
            ++GameAssets.lives;
            if (!this.ghost) {
                GameAssets.scrollSpeed = MathUtils.random(10, 30);
            }
        }

        // Starting at 1 arms drawOverlay, which counts up from here on each draw.
        this.finishTimer = 1;
    }
}
