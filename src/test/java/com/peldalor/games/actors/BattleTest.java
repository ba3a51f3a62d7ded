/*
 * Plays the battle screen end to end through TestBackend's host, input processor and frame
 * stepping. Almost every test starts from toBattle, which taps the menu's play button and renders
 * until the scene and the ship are ready; the other two go through TestBackend.toMenu themselves.
 * scene() reads the current PlayScreen's player scene, active and first scan a pool, and chase
 * steers the ship with a dragged finger. Tests set static GameAssets values (shield time, plane
 * levels, gems, match flags) and verify calls on the music mocks. Of that state, noShield only
 * resets boughtShieldTime after each test.
 */
package com.peldalor.games.actors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.mockito.Mockito.atLeastOnce;
import static org.mockito.Mockito.verify;

import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.graphics.Texture;
import com.core.sms.SmsBilling;
import com.peldalor.games.TestBackend;
import com.peldalor.games.assets.GameAssets;
import com.peldalor.games.assets.GameSettings;
import com.peldalor.games.data.AnimationAtlas;
import com.peldalor.games.menu.MenuScreen;
import com.peldalor.games.menu.PlayScreen;
import java.util.Arrays;
import java.util.function.BooleanSupplier;
import org.junit.After;
import org.junit.Test;

/** The battle screen's jobs through GameHost and the real PlayScreen, then its rules. */
public class BattleTest {
	/**
	 * The cast only holds while the host is showing a PlayScreen; on any other screen it throws
	 * ClassCastException.
	 */
	static BattleScene scene() {
		return ((PlayScreen) TestBackend.host.getScreen()).player;
	}

	/** From the menu's play button through the loading steps until the ship has made its entry. */
	public static PlayScreen toBattle() {
		TestBackend.toMenu();
		TestBackend.touch(240, 691);
		// The ship is read once before the wait, so the condition keeps tracking that ship object:
		// scene phase at least 0, ship phase 2 and its delayTimer run out.
		PlayerSprite ship = scene().ship;
		assertTrue(TestBackend.renderUntil(() -> scene().phase >= 0 && ship.phase == 2 && ship.delayTimer <= 0));
		return (PlayScreen) TestBackend.host.getScreen();
	}

	/**
	 * Counts the active slots; an empty pool gives 0.
	 */
	static int active(EntityManager pool) {
		int n = 0;
		for (int i = 0; i < pool.count(); i++)
			n += pool.get(i).isActive() ? 1 : 0;
		return n;
	}

	/**
	 * Returns the first active actor in pool order whose kind is at least minKind, or null.
	 * Callers pass 0 for any enemy, 10 for the boss and 300 for the robot pattern's shots.
	 */
	static BaseActor first(EntityManager pool, int minKind) {
		for (int i = 0; i < pool.count(); i++)
			if (pool.get(i).isActive() && pool.get(i).kind >= minKind)
				return pool.get(i);
		return null;
	}

	/** Frames with a finger keeping the ship under the first enemy in range (on it, with ram), until done. */
	static boolean chase(boolean ram, BooleanSupplier done) {
		BattleScene s = scene();
		// A drag moves the ship by the finger's offset with y flipped: dragging from (240,400) to
		// (300,350) moves it +60 in x and +50 in posY. So adding the centre difference to fx lines
		// the ship up under the enemy, and with ram, taking the y gap off fy moves the ship up
		// onto it; for example, an enemy 200 above the ship lowers fy by 200.
		int fx = 240, fy = 600;
		TestBackend.processor.touchDown(fx, fy, 0, 0);
		// Capped at 4000 frames; the result is done's final value, so callers assert it.
		for (int i = 0; i < 4000 && !done.getAsBoolean(); i++) {
			BaseActor e = first(s.enemies, 0);
			// Enemies at y 700 or above are ignored, so the ship does not chase one that has not
			// yet come onto the screen.
			if (e != null && e.posY < 700) {
				fx += (int) (e.posX + e.width / 2 - s.ship.posX - s.ship.width / 2);
				fy -= ram ? (int) (e.posY - s.ship.posY) : 0;
				TestBackend.processor.touchDragged(fx, fy, 0);
			}
			TestBackend.render(1);
		}
		// The finger is lifted so that later taps are not taken as part of this drag.
		TestBackend.processor.touchUp(fx, fy, 0, 0);
		return done.getAsBoolean();
	}

	@After
	public void noShield() {
		// GameAssets fields are static and outlive each test, so a shield given to one chase must
		// not carry into the next test.
		GameAssets.boughtShieldTime = 0;
	}

	@Test
	public void loadingStepsLeadToTheBattle() {
		toBattle();
		// These are loaded by the loading steps: atlas region 34, 14 rows of level data and enemy
		// animation "13".
		assertNotNull(AnimationAtlas.regions[34]);
		assertEquals(14, AnimationAtlas.current.levelData.length);
		assertNotNull(AnimationAtlas.current.enemyAnimations.get("13"));
		assertEquals(1, scene().ship.planeLevel);
		// bgMusics entries are mocks, so verify can check that the battle music was started.
		verify(GameAssets.bgMusics[1], atLeastOnce()).play();
	}

	@Test
	public void dragMovesTheShipWhoseShotsBringDownTheWavesAndTheirBonuses() {
		toBattle();
		BattleScene s = scene();
		float x = s.ship.posX, y = s.ship.posY;
		TestBackend.processor.touchDown(240, 400, 0, 0);
		TestBackend.processor.touchDragged(300, 350, 0);
		TestBackend.processor.touchUp(300, 350, 0, 0);
		// The drag of (+60, -50) in touch coordinates moves posY by +50 because touch y grows
		// downward.
		assertEquals(x + 60, s.ship.posX, 0.01f);
		assertEquals(y + 50, s.ship.posY, 0.01f);
		assertTrue(TestBackend.renderUntil(() -> active(s.shots) > 0 && active(s.bullets) > 0));
		// Both the shield time and its duration are set to 60, giving the ship a bought shield for
		// the chase.
		GameAssets.boughtShieldTime = GameAssets.boughtShieldDuration = 60;
		assertTrue(chase(false, () -> s.kills > 0 && s.diamonds > 0));
		assertTrue(s.score >= 100);
	}

	@Test
	public void bonusesOfTypes6To9TurnOnTheirPowerUpsUntilTheirTimeRunsOut() {
		toBattle();
		BattleScene s = scene();
		PlayerSprite ship = s.ship;
		for (int type = 6; type < 10; type++)
			s.bonuses.nextAvailable().place(ship.posX + ship.width / 2, ship.posY + 50, 0, 0, 40, 0, type, 0);
		TestBackend.render(1);
		// Types 6, 7 and 8 turn on magnet, shield and rage, while boost stays off after this
		// frame.
		assertTrue(ship.magnetActive && ship.shieldActive && ship.rageActive);
		assertFalse(ship.boostActive);
		BaseActor far = s.bonuses.nextAvailable();
		// With the magnet on, a bonus far from the ship at (20,700) gets a velocity toward it, to
		// the right and downward, and collecting it raises the diamond count.
		far.place(20, 700, 0, 0, 40, 0, 0, 0);
		TestBackend.render(1);
		assertTrue(far.velX > 0 && far.velY < 0);
		assertTrue(TestBackend.renderUntil(() -> !far.isActive()));
		assertTrue(s.diamonds > 0);
		assertTrue(TestBackend.renderUntil(() -> !ship.magnetActive && !ship.shieldActive && !ship.rageActive));
	}

	@Test
	public void itemButtonAndDoubleTapSpendABombEachToClearTheScreen() {
		toBattle();
		BattleScene s = scene();
		assertTrue(TestBackend.renderUntil(() -> active(s.enemies) > 0 && active(s.bullets) > 0));
		// The item button at (45,675) clears all enemies and bullets. planeLevels[4] holds the
		// bomb stock, which drops from its starting 3 to 2.
		TestBackend.touch(45, 675);
		assertEquals(2, GameAssets.planeLevels[4]);
		assertEquals(0, active(s.enemies) + active(s.bullets));
		// Thirty frames separate the button tap from the double tap that follows.
		TestBackend.render(30);
		TestBackend.touch(240, 400);
		TestBackend.touch(240, 400);
		// A third quick tap does not chain onto the double tap.
		TestBackend.touch(240, 400);
		assertEquals(1, GameAssets.planeLevels[4]);
		// With the stock at 0, the button spends nothing and the enemies stay.
		GameAssets.planeLevels[4] = 0;
		TestBackend.render(30);
		assertTrue(TestBackend.renderUntil(() -> active(s.enemies) > 0));
		TestBackend.touch(45, 675);
		assertEquals(0, GameAssets.planeLevels[4]);
		assertTrue(active(s.enemies) > 0);
	}

	@Test
	public void actionButtonTransformsThePlaneIntoItsRobotPattern() {
		toBattle();
		PlayerSprite ship = scene().ship;
		// The action button at (435,675) starts the transformation. After it ends, the ship is no
		// longer in plane form and fires shots of kind 300 or more.
		TestBackend.touch(435, 675);
		assertTrue(ship.transforming);
		assertTrue(TestBackend.renderUntil(() -> !ship.transforming));
		assertFalse(ship.planeForm);
		assertTrue(TestBackend.renderUntil(() -> first(scene().shots, 300) != null));
	}

	@Test
	public void bossComesAfterItsWarningAndItsEndClearsTheStageForTheNextRound() {
		toBattle();
		BattleScene s = scene();
		PlayerSprite ship = s.ship;
		// Setting elapsed to 49500 brings the boss warning close, so the wait below stays within
		// renderUntil's limit.
		ship.elapsed = 49500;
		// Uneven frames, timed so that no frame expects to cross 51000 inside (50000, 51000).
		TestBackend.frameTimes(0.01f, 0.05f);
		assertTrue(TestBackend.renderUntil(() -> ship.bannerState == 2));
		assertTrue(TestBackend.renderUntil(() -> first(s.enemies, 10) != null));
		// The texture count is taken while the boss is up and compared after the next round's
		// backgrounds are loaded.
		int textures = Texture.getNumManagedTextures();
		verify(GameAssets.bgMusics[2], atLeastOnce()).play();
		GameAssets.boughtShieldTime = GameAssets.boughtShieldDuration = 60;
		// clearTimer turns positive once the boss is beaten. The round goes to 2 and all bullets
		// are removed, then delayTimer rises above 1000 and counts down before new enemies appear.
		assertTrue(chase(false, () -> s.clearTimer > 0));
		assertEquals(2, s.round);
		assertEquals(0, active(s.bullets));
		assertTrue(TestBackend.renderUntil(() -> ship.delayTimer > 1000));
		assertTrue(TestBackend.renderUntil(() -> ship.delayTimer <= 0));
		assertFalse(ship.bossFight);
		assertTrue(TestBackend.renderUntil(() -> active(s.enemies) > 0));
		// The next round's backgrounds replace the old ones, which are released.
		assertEquals(textures, Texture.getNumManagedTextures());
	}

	@Test
	public void deathShowsTheFinishWhoseButtonsBuyOrBankTheCoinsInTheMenu() {
		toBattle();
		BattleScene s = scene();
		// Starting from a score of 4500 lets the test expect at least 4 coins at the finish.
		s.score = 4500;
		int gems = GameAssets.gemCount;
		// Ramming enemies until the ship is inactive ends the run with at least one kill and
		// starts finishTimer.
		assertTrue(chase(true, () -> !s.ship.isActive()));
		assertTrue(s.finishTimer > 0 && s.kills > 0);
		// The finish buttons are only touched after finishTimer has passed 200.
		assertTrue(TestBackend.renderUntil(() -> s.finishTimer > 200));
		int coins = s.getCoins();
		// The left and right finish buttons record unpaid purchases 5 and 6. The middle one at
		// (240,530) returns to the menu and adds the coins to gemCount.
		TestBackend.touch(60, 630);
		assertEquals("purchase 5: unpaid", SmsBilling.last);
		TestBackend.touch(420, 630);
		assertEquals("purchase 6: unpaid", SmsBilling.last);
		TestBackend.touch(240, 530);
		assertTrue(TestBackend.host.getScreen() instanceof MenuScreen);
		assertTrue(coins >= 4);
		assertEquals(gems + coins, GameAssets.gemCount);
	}

	@Test
	public void pauseMenuFreezesTheBattleUntilResumedAndQuitsToTheMenu() {
		toBattle();
		PlayScreen screen = (PlayScreen) TestBackend.host.getScreen();
		PlayerSprite ship = scene().ship;
		// The pause button at (425,60) freezes the ship's elapsed time and pauses the music.
		// (277,342) turns music off and (120,490) resumes. ESC pauses again, and so does
		// screen.pause() right after a resume. (360,490) quits to the menu.
		TestBackend.touch(425, 60);
		float elapsed = ship.elapsed;
		TestBackend.render(10);
		assertEquals(elapsed, ship.elapsed, 0);
		verify(GameAssets.bgMusics[1], atLeastOnce()).pause();
		TestBackend.touch(277, 342);
		assertFalse(GameSettings.musicEnabled);
		TestBackend.touch(120, 490);
		TestBackend.render(10);
		assertTrue(ship.elapsed > elapsed);
		TestBackend.keyUp(Keys.ESCAPE);
		elapsed = ship.elapsed;
		TestBackend.render(10);
		assertEquals(elapsed, ship.elapsed, 0);
		TestBackend.touch(120, 490);
		screen.pause();
		TestBackend.render(10);
		assertEquals(elapsed, ship.elapsed, 0);
		TestBackend.touch(360, 490);
		assertTrue(TestBackend.host.getScreen() instanceof MenuScreen);
	}

	@Test
	public void backOrLosingFocusWhileLoadingLeavesTheLoadingToFinish() {
		TestBackend.toMenu();
		// A first battle in this run: no battle art is loaded yet.
		Arrays.fill(AnimationAtlas.regions, null);
		// The play button is tapped with every region cleared, so loading is still running when
		// ESC and pause arrive, and both must leave it to finish.
		TestBackend.touch(240, 691);
		TestBackend.render(5);
		TestBackend.keyUp(Keys.ESCAPE);
		TestBackend.host.getScreen().pause();
		assertTrue(TestBackend.renderUntil(() -> scene().phase >= 0 && scene().ship.phase == 2));
	}

	@Test
	public void matchBattleRunsTheOpponentBesideUntilTheResultReachesTheMenu() throws Exception {
		TestBackend.toMenu();
		// With match mode on, an opponent found and a near-zero countdown, the menu opens the
		// battle on its own; a high score of -1 shows whether the result writes it.
		GameAssets.matchMode = GameAssets.opponentFound = true;
		GameAssets.matchCountdown = 0.01f;
		GameAssets.highScore = -1;
		assertTrue(TestBackend.renderUntil(() -> TestBackend.host.getScreen() instanceof PlayScreen));
		BattleScene s = scene();
		assertTrue(TestBackend.renderUntil(() -> s.phase >= 0 && s.ship.phase == 2 && s.ship.delayTimer <= 0));
		// opponent is private, so it is read through reflection.
		java.lang.reflect.Field field = PlayScreen.class.getDeclaredField("opponent");
		field.setAccessible(true);
		BattleScene opponent = (BattleScene) field.get(TestBackend.host.getScreen());
		// Paused, the opponent and the shared countdown wait too.
		TestBackend.keyUp(Keys.ESCAPE);
		float clock = opponent.ship.elapsed, countdown = GameAssets.elapsedTime;
		TestBackend.render(10);
		assertEquals(clock, opponent.ship.elapsed, 0);
		assertEquals(countdown, GameAssets.elapsedTime, 0);
		TestBackend.touch(120, 490);
		// A computer opponent flies one of the planes at that plane's own level.
		GameAssets.planeLevels[1] = GameAssets.planeLevels[2] = GameAssets.planeLevels[3] = 8;
		// Thirty fresh scenes each build a computer ship, and every one must fly at least the
		// stored level of whichever plane it took.
		for (int i = 0; i < 30; i++) {
			PlayerSprite ghost = new BattleScene(true).ship;
			assertTrue(ghost.planeLevel >= GameAssets.planeLevels[ghost.planeIndex]);
		}
		float x = opponent.ship.posX;
		// The run ends by ramming. By then the opponent has flown (clock and position changed),
		// GameAssets.score carries the player's score, and leaving through the result sets a high
		// score.
		assertTrue(chase(true, () -> s.finishTimer > 200));
		assertTrue(opponent.ship.elapsed > 0 && opponent.ship.posX != x);
		assertEquals(s.score, GameAssets.score);
		TestBackend.touch(240, 530);
		assertTrue(TestBackend.host.getScreen() instanceof MenuScreen);
		assertTrue(GameAssets.highScore >= 0);
	}
}
