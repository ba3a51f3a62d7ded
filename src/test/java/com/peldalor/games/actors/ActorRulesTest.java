/*
 * Drives the real game into a running battle and checks the rules that pooled actors follow once
 * placed by hand. held() takes the battle from BattleTest.toBattle, holds the ship and runs
 * applyEffects on the shot pool. Each test then calls place(...) on slots from nextAvailable and
 * steps frames with TestBackend.render or renderUntil. It reads the results back from the scene's
 * health, score, kills and diamonds and from pool counts made by BattleTest.active and first.
 */
package com.peldalor.games.actors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.peldalor.games.TestBackend;
import com.peldalor.games.data.AnimationAtlas;
import org.junit.Test;

/** The rules the pooled actors carry, in a running battle (ship held, so only the placed actors act). */
public class ActorRulesTest {
	/**
	 * Going by the last test, where applyEffects leaves a placed actor inactive, calling it here
	 * clears any shot the ship fired during its entry, so only the shots placed by each test are
	 * in flight.
	 */
	static BattleScene held() {
		BattleScene s = BattleTest.toBattle().player;
		s.ship.setSpawning(true);
		s.shots.applyEffects();
		return s;
	}

	@Test
	public void shotsDamageEnemiesLowEnoughOnScreenAndAKillPaysOut() {
		// The same 30-power shot hits both enemies, but only the one at y 400 loses health, 100 -
		// 30 = 70; the one at y 720 keeps its 100, so it counts as too high on screen to be
		// damaged.
		BattleScene s = held();
		BaseActor high = s.enemies.nextAvailable();
		high.place(100, 720, 0, 0, 60, 0, 2, 100);
		BaseActor enemy = s.enemies.nextAvailable();
		enemy.place(300, 400, 0, 0, 60, 0, 2, 100);
		BaseActor shot = s.shots.nextAvailable();
		shot.place(100, 600, 0, 25, 20, 0, 0, 30);
		BaseActor shot2 = s.shots.nextAvailable();
		shot2.place(300, 300, 0, 25, 20, 0, 0, 30);
		TestBackend.render(10);
		assertFalse(shot.isActive() || shot2.isActive());
		assertEquals(100, high.health);
		assertEquals(70, enemy.health);

		// An 80-power shot on the enemy left with 70 brings it below zero, which counts one kill,
		// adds 200 to the score, starts one effect and drops a bonus of kind 2.
		int kills = s.kills, score = s.score;
		s.shots.nextAvailable().place(300, 300, 0, 25, 20, 0, 0, 80);
		TestBackend.render(10);
		assertFalse(enemy.isActive());
		assertEquals(kills + 1, s.kills);
		assertEquals(score + 200, s.score);
		assertEquals(1, BattleTest.active(s.effects));
		assertEquals(2, BattleTest.first(s.bonuses, 0).kind);
		// The effect started by the kill must end on its own within the frames renderUntil allows.
		assertTrue(TestBackend.renderUntil(() -> BattleTest.active(s.effects) == 0));
	}

	@Test
	public void aBonusPaysByItsTypeAndAClearedPoolGrantsNoPowerUp() {
		BattleScene s = held();
		PlayerSprite ship = s.ship;
		int score = s.score, diamonds = s.diamonds;
		BaseActor bonus = s.bonuses.nextAvailable();
		// Placed at the ship's horizontal centre and 50 above its posY, the bonus is collected in
		// a single frame; type 6 pays 70 score and 7 diamonds and turns the magnet on.
		bonus.place(ship.posX + ship.width / 2, ship.posY + 50, 0, 0, 40, 0, 6, 0);
		TestBackend.render(1);
		assertFalse(bonus.isActive());
		assertEquals(score + 70, s.score);
		assertEquals(diamonds + 7, s.diamonds);
		assertTrue(ship.magnetActive);
		// The magnet is only waited out after the ship is released, and nextRound after it has
		// ended must not turn it back on.
		ship.setSpawning(false);
		assertTrue(TestBackend.renderUntil(() -> !ship.magnetActive));
		s.nextRound();
		assertFalse(ship.magnetActive);
	}

	@Test
	public void anEnemyFansItsVolleyAtTheShipAndABulletCostsTheShipItsPower() {
		BattleScene s = held();
		PlayerSprite ship = s.ship;
		BaseActor enemy = s.enemies.nextAvailable();
		// The huge health keeps this enemy alive while the test waits for its volley, and placing
		// it at the ship's centre x makes the fan symmetric around straight down.
		enemy.place(ship.posX + ship.width / 2, 500, 0, 0, 60, 0, 2, 1000000);
		assertTrue(TestBackend.renderUntil(() -> BattleTest.active(s.bullets) == 3));
		float[] vx = new float[3];
		int n = 0;
		// Bullets are gathered in pool order, so the asserts below expect that order to run from
		// left to right.
		for (int i = 0; i < s.bullets.count(); i++)
			if (s.bullets.get(i).isActive())
				vx[n++] = s.bullets.get(i).velX;
		// At speed 4 and 15 degrees either side of straight down, vx is -4·sin 15° ≈ -1.04, then
		// 0, then ≈ +1.04.
		assertEquals(-4 * Math.sin(Math.toRadians(15)), vx[0], 0.01);
		assertEquals(0, vx[1], 0.01);
		assertEquals(-vx[0], vx[2], 0.01);

		int health = ship.health;
		// Only after the ship is released does a bullet reach it. It costs levelData[2][6] health
		// and is used up, so 2 of the 3 bullets stay active.
		ship.setSpawning(false);
		assertTrue(TestBackend.renderUntil(() -> ship.health < health));
		assertEquals(health - (int) AnimationAtlas.current.levelData[2][6], ship.health);
		assertEquals(2, BattleTest.active(s.bullets));
	}

	@Test
	public void aBombSparesTheBossWhichStopsOnScreenAndSways() {
		BattleScene s = held();
		BaseActor boss = s.enemies.nextAvailable();
		// Kind 10 marks the boss; it starts at y 800 with velY -2. The wait ends when it has
		// stopped fully below 800 with a sideways velocity.
		boss.place(240, 800, 0, -2, 180, 0, 10, 50000);
		BaseActor enemy = s.enemies.nextAvailable();
		enemy.place(100, 600, 0, 0, 60, 0, 0, 100);
		assertTrue(TestBackend.renderUntil(() -> boss.velY == 0));
		assertTrue(boss.posY + boss.height < 800 && boss.velX != 0);
		int kills = s.kills;
		// dropBomb removes the ordinary enemy and counts it as one kill, but the boss stays
		// active.
		s.dropBomb();
		assertFalse(enemy.isActive());
		assertTrue(boss.isActive());
		assertEquals(kills + 1, s.kills);
	}

	@Test
	public void aPoolHandsOutItsFreeSlotsInTurnUntilFull() {
		BattleScene s = held();
		// A pool of 2 slots: nextAvailable keeps returning the same free slot until that slot is
		// placed, and returns null once both are in use.
		EntityManager pool = new EntityManager("\u0110\u1ea1n", 2, s);
		BaseActor a = pool.nextAvailable();
		assertSame(a, pool.nextAvailable());
		a.place(240, 400, 0, 0, 16, 0, 1000, 10);
		BaseActor b = pool.nextAvailable();
		assertNotSame(a, b);
		b.place(240, 400, 0, 0, 16, 0, 1000, 10);
		assertNull(pool.nextAvailable());
		// After a.hit(0), a is the slot handed out again, and applyEffects on the pool leaves b
		// inactive too.
		a.hit(0);
		assertSame(a, pool.nextAvailable());
		pool.applyEffects();
		assertFalse(b.isActive());
	}
}
