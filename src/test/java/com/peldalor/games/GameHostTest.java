/*
 * Tests GameHost on the headless TestBackend: saved settings and progress coming back after a
 * restart, the life timer's refill, and purchases through SmsBilling, both paid and unpaid.
 */
package com.peldalor.games;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.core.sms.SmsBilling;
import com.peldalor.games.assets.GameAssets;
import com.peldalor.games.assets.GameSettings;
import org.junit.After;
import org.junit.Test;

public class GameHostTest {
	/**
	 * Resets the billing double after every test so that a paid state does not carry into the next
	 * one.
	 */
	@After
	public void unpaid() {
		SmsBilling.paid = false;
	}

	@Test
	public void settingsAndProgressSurviveARestart() {
		TestBackend.start();
		// A first run starts with the default plane levels and no pet chosen (-1).
		assertArrayEquals(new int[] { 1, 0, 0, 0, 3 }, GameAssets.planeLevels);
		assertEquals(-1, GameAssets.currentPet);
		GameSettings.musicEnabled = false;
		GameSettings.account = "pilot007";
		GameAssets.gemCount = 4321;
		GameAssets.lives = 2;
		GameAssets.planeLevels[2] = 4;
		GameAssets.planeLevels[4] = 7;
		GameAssets.petLevels[1] = 3;
		GameAssets.currentPlane = 2;
		GameAssets.currentPet = 1;
		GameSettings.save();
		GameSettings.saveScore(900);
		// These changes come after the save, so the restart must bring back the saved values, not
		// these.
		GameAssets.gemCount = 0;
		GameAssets.petLevels[1] = 0;
		TestBackend.restart();
		assertFalse(GameSettings.musicEnabled);
		// soundEnabled was never changed, so its default true is what was saved.
		assertTrue(GameSettings.soundEnabled);
		assertEquals("pilot007", GameSettings.account);
		assertEquals(4321, GameAssets.gemCount);
		assertEquals(2, GameAssets.lives);
		assertArrayEquals(new int[] { 1, 0, 4, 0, 7 }, GameAssets.planeLevels);
		assertArrayEquals(new int[] { 0, 3, 0, 0 }, GameAssets.petLevels);
		assertEquals(2, GameAssets.currentPlane);
		assertEquals(1, GameAssets.currentPet);
		GameSettings.saveScore(500);
		// The stored best stays 900 after saving 500, so saveScore keeps the higher score.
		assertEquals(900, com.badlogic.gdx.Gdx.app.getPreferences("com.peldalor.games").getInteger("best"));
	}

	@Test
	public void livesRefillOneEveryFiveMinutesUpToFive() {
		GameHost host = TestBackend.start();
		// The timer started six minutes ago: one five-minute period has passed and one minute is
		// left over.
		long start = System.currentTimeMillis() - 300000L - 60000L;
		GameAssets.lives = 2;
		host.lifeTimerStart = start;
		TestBackend.render(1);
		assertEquals(3, GameAssets.lives);
		// The timer moves forward by exactly one period rather than to now, so the spare minute
		// carries over.
		assertEquals(start + 300000L, host.lifeTimerStart);
		GameSettings.save();
		host = TestBackend.restart();
		assertEquals(3, GameAssets.lives);
		assertEquals(start + 300000L, host.lifeTimerStart);
		// ten more periods: only two lives are missing
		host.lifeTimerStart -= 3000000L;
		TestBackend.render(1);
		// 3 + 10 would be 13 lives; the cap holds it at 5.
		assertEquals(5, GameAssets.lives);
	}

	@Test
	public void unpaidPurchaseLeavesGemsAndLives() {
		GameHost host = TestBackend.start();
		host.handleAction(5);
		host.handleAction(6);
		// Unpaid, lives and gems stay at their starting 5 and 1000, and SmsBilling records the
		// last attempt.
		assertEquals(5, GameAssets.lives);
		assertEquals(1000, GameAssets.gemCount);
		assertEquals("purchase 6: unpaid", SmsBilling.last);
		SmsBilling.paid = true;
		host.handleAction(5);
		// Once paid, action 5 adds five lives: 5 becomes 10.
		assertEquals(10, GameAssets.lives);
	}
}
