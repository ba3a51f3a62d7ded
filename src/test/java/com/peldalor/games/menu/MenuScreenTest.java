/*
 * Plays MenuScreen, reached by TestBackend.toMenu, through its shop rows, dialogs, plane and pet
 * panels, settings, billing slots, play button and match flow. actors collects matching actors
 * from a group tree, tap taps whichever actor carries a given listener class, openRow opens a shop
 * dialog and dialogButton works out the dialog buttons' positions. message reads the private
 * message banner, and dismiss takes it away with two touches. Tests set and check static
 * GameAssets values, where a fresh menu starts with 1000 gems, 5 lives and a planeLevels[4] of 3.
 * unpaid resets SmsBilling.paid after each test.
 */
package com.peldalor.games.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyFloat;
import static org.mockito.ArgumentMatchers.eq;
import static org.mockito.Mockito.spy;
import static org.mockito.Mockito.verify;

import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.core.sms.SmsBilling;
import com.peldalor.games.TestBackend;
import com.peldalor.games.actors.ListRow;
import com.peldalor.games.actors.RewardRow;
import com.peldalor.games.assets.GameAssets;
import com.peldalor.games.assets.GameSettings;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import org.junit.After;
import org.junit.Test;

public class MenuScreenTest {
	static MenuScreen menu() {
		TestBackend.toMenu();
		// One frame so the menu is drawn before anything is touched.
		TestBackend.render(1);
		return (MenuScreen) TestBackend.host.getScreen();
	}

	/**
	 * Walks the tree depth first, adding a match before its own children. A nested Group can be
	 * added itself and also searched, and an empty group gives an empty list.
	 */
	static List<Actor> actors(Group group, Class<?> type) {
		List<Actor> found = new ArrayList<Actor>();
		for (Actor a : group.getChildren()) {
			if (type.isInstance(a))
				found.add(a);
			if (a instanceof Group)
				found.addAll(actors((Group) a, type));
		}
		return found;
	}

	/** Taps the actor of the stage that has a listener of this type, then lets a panel slide in. */
	static void tap(Stage stage, Class<?> listener) {
		// The first match in actors' order is tapped. Twenty frames give a panel time to slide in,
		// and AssertionError is thrown when no actor has such a listener.
		for (Actor a : actors(stage.getRoot(), Actor.class))
			for (EventListener l : a.getListeners())
				if (listener.isInstance(l)) {
					TestBackend.tap(a);
					TestBackend.render(20);
					return;
				}
		throw new AssertionError("no " + listener.getSimpleName());
	}

	/** Opens the dialog of shop row i; it is drawn once before it is touched. */
	static void openRow(MenuScreen s, int i) {
		TestBackend.tap(actors(s.mainStage.getRoot(), RewardRow.class).get(i));
		TestBackend.render(1);
	}

	/** The dialog's buttons: 0 the left (buy), 1 the right (close). */
	static void dialogButton(int right) {
		// Both buttons are sized like loginFrames[8]; their centres sit at x 190 - w/2 and 290 +
		// w/2 and at stage y 250 + h/2, turned into touch y as 800 minus that. For example, with w
		// = 100 the buy button is at x 140 and close at x 340.
		int w = GameAssets.loginFrames[8].getRegionWidth(), h = GameAssets.loginFrames[8].getRegionHeight();
		TestBackend.touch(right == 0 ? 190 - w / 2 : 290 + w / 2, 800 - 250 - h / 2);
	}

	static String message(MenuScreen s) throws Exception {
		Field shown = MenuScreen.class.getDeclaredField("messageShown");
		Field stage = MenuScreen.class.getDeclaredField("messageStage");
		shown.setAccessible(true);
		stage.setAccessible(true);
		if (!shown.getBoolean(s))
			return null;
		// The banner is taken as the first actor on messageStage, and its private text field is
		// read through reflection.
		Actor banner = ((Stage) stage.get(s)).getActors().get(0);
		Field text = banner.getClass().getDeclaredField("text");
		text.setAccessible(true);
		return (String) text.get(banner);
	}

	/** The first touch after a message only marks it seen, the second hides it. */
	static void dismiss() {
		TestBackend.touch(240, 400);
		TestBackend.touch(240, 400);
	}

	@After
	public void unpaid() {
		SmsBilling.paid = false;
	}

	@Test
	public void headerShowsLivesAboveFiveGemsTitleAndTheRefill() {
		MenuScreen s = menu();
		// mainFont is replaced by a Mockito spy so the strings it draws can be verified.
		GameAssets.mainFont = spy(GameAssets.mainFont);
		GameAssets.lives = 7;
		GameAssets.gemCount = 1234;
		GameAssets.currentPet = 1;
		TestBackend.render(1);
		// With 7 lives, the header draws only the excess over five, 7 - 5 = "+2".
		verify(GameAssets.mainFont).drawMultiLine(any(), eq("+2"), anyFloat(), anyFloat(), anyFloat(), any());
		verify(GameAssets.mainFont).drawMultiLine(any(), eq("1234"), anyFloat(), anyFloat(), anyFloat(), any());
		verify(GameAssets.mainFont).drawMultiLine(any(), eq(GameAssets.playerTitle), anyFloat(), anyFloat(), anyFloat(), any());
		verify(GameAssets.mainFont).drawMultiLine(any(), eq(GameAssets.planeNames[0]), anyFloat(), anyFloat(), anyFloat(), any());
		// Half of the 5 minutes gone: half of the refilling slot's 30 rows stay covered.
		GameAssets.lives = 3;
		s.game.lifeTimerStart = System.currentTimeMillis() - 150000L;
		TestBackend.render(1);
		// lifeRegion is read after a frame has redrawn the header, so its height reflects the
		// timer.
		assertEquals(15, s.game.lifeRegion.getRegionHeight());
	}

	@Test
	public void shopRowOpensTheDialogAndBuyingSpendsGemsAndShowsTheBadge() {
		MenuScreen s = menu();
		openRow(s, 1);
		assertTrue(s.dialogShown);
		// Buying shop row 1 spends itemPrices[1] gems, sets boughtShieldTime to 30 and puts the
		// badge on mainStage. Row 3 adds a power token, and both purchases survive a restart.
		dialogButton(0);
		assertFalse(s.dialogShown);
		assertEquals(1000 - GameAssets.itemPrices[1], GameAssets.gemCount);
		assertEquals(30, GameAssets.boughtShieldTime, 0);
		TestBackend.render(1);
		assertTrue(s.badge.getStage() == s.mainStage);
		openRow(s, 3);
		dialogButton(0);
		TestBackend.restart();
		s = (MenuScreen) TestBackend.enterMenu().getScreen();
		TestBackend.render(1);
		assertEquals(30, GameAssets.boughtShieldTime, 0);
		assertEquals(1, GameAssets.powerTokens);
		assertTrue(s.badge.getStage() == s.mainStage);
	}

	@Test
	public void tooFewGemsForAnItemSaysSoAndKeepsThem() throws Exception {
		MenuScreen s = menu();
		// 50 gems is too few for row 2. The message shows, and both the gems and planeLevels[4]
		// keep their values; the dialog closes only after the message is dismissed.
		GameAssets.gemCount = 50;
		openRow(s, 2);
		dialogButton(0);
		assertEquals("Not enough gems", message(s));
		assertEquals(50, GameAssets.gemCount);
		assertEquals(3, GameAssets.planeLevels[4]);
		dismiss();
		dialogButton(1);
		assertFalse(s.dialogShown);
	}

	@Test
	public void planePanelMovesUnlocksUpgradesAndChooses() {
		MenuScreen s = menu();
		// The right arrow opens the plane panel at plane 0, and the forward listener moves to
		// plane 1 and scrolls by one pageWidth.
		tap(s.mainStage, RightArrowListener.class);
		assertTrue(s.panelShown);
		tap(s.panelStage, BonusForwardListener.class);
		assertEquals(1, s.selectedIndex);
		assertEquals(GameAssets.pageWidth, s.itemScroll.getScrollX(), 0);
		// Plane 1 is locked: its price, and no upgrade or use.
		assertTrue(s.pricePanel.getStage() == s.panelStage);
		assertNull(s.chooseButton.getStage());
		GameAssets.gemCount = 5000;
		// Unlocking plane 1 costs planePrices[1] and sets its level to 1, an upgrade costs 100
		// more for level 2, and choosing it makes it the current plane.
		TestBackend.tap(s.pricePanel);
		assertEquals(1, GameAssets.planeLevels[1]);
		assertEquals(5000 - GameAssets.planePrices[1], GameAssets.gemCount);
		TestBackend.tap(s.upgradeButton);
		assertEquals(2, GameAssets.planeLevels[1]);
		assertEquals(5000 - GameAssets.planePrices[1] - 100, GameAssets.gemCount);
		TestBackend.tap(s.chooseButton);
		assertEquals(1, GameAssets.currentPlane);
	}

	@Test
	public void lockedPlaneWithTooFewGemsStaysLocked() throws Exception {
		MenuScreen s = menu();
		tap(s.mainStage, RightArrowListener.class);
		tap(s.panelStage, BonusForwardListener.class);
		// With the starting 1000 gems, plane 1 stays at level 0 and no gems are spent.
		TestBackend.tap(s.pricePanel);
		assertEquals("Not enough gems", message(s));
		assertEquals(0, GameAssets.planeLevels[1]);
		assertEquals(1000, GameAssets.gemCount);
	}

	@Test
	public void topLevelPlaneIsNotUpgraded() throws Exception {
		MenuScreen s = menu();
		// Plane 0 is raised to its top level, so the upgrade is refused with a message and spends
		// nothing.
		GameAssets.planeLevels[0] = GameAssets.maxPlaneLevels[0];
		tap(s.mainStage, RightArrowListener.class);
		TestBackend.tap(s.upgradeButton);
		assertEquals("Already at the top level", message(s));
		assertEquals(GameAssets.maxPlaneLevels[0], GameAssets.planeLevels[0]);
		assertEquals(1000, GameAssets.gemCount);
	}

	@Test
	public void petPanelUnlocksChoosesAndUpgrades() {
		MenuScreen s = menu();
		GameAssets.gemCount = 3000;
		// The left arrow opens the pet panel (planeMode false) at pet 0. With 3000 gems, the
		// unlock at petPrices[0] plus the upgrade to level 2 spend exactly all of them, leaving 0.
		tap(s.mainStage, LeftArrowListener.class);
		assertFalse(s.planeMode);
		assertEquals(0, s.selectedIndex);
		TestBackend.tap(s.pricePanel);
		assertEquals(1, GameAssets.petLevels[0]);
		assertEquals(3000 - GameAssets.petPrices[0], GameAssets.gemCount);
		TestBackend.tap(s.chooseButton);
		assertEquals(0, GameAssets.currentPet);
		TestBackend.tap(s.upgradeButton);
		assertEquals(2, GameAssets.petLevels[0]);
		assertEquals(0, GameAssets.gemCount);
		tap(s.panelStage, LevelForwardListener.class);
		assertEquals(1, s.selectedIndex);
	}

	@Test
	public void settingsCheckboxesAreKept() {
		MenuScreen s = menu();
		// The settings panel opens from the actor with UpgradeClickListener. Each checkbox turns
		// its setting off, and both values survive a restart.
		tap(s.mainStage, UpgradeClickListener.class);
		TestBackend.tap(s.musicCheckBox);
		TestBackend.tap(s.sfxCheckBox);
		assertFalse(GameSettings.musicEnabled);
		assertFalse(GameSettings.soundEnabled);
		TestBackend.restart();
		assertFalse(GameSettings.musicEnabled);
		assertFalse(GameSettings.soundEnabled);
	}

	@Test
	public void unpaidGemsOpenTheListPanel() throws Exception {
		MenuScreen s = menu();
		// Unpaid, the second slot records purchase 6 and keeps the 1000 gems. It opens the list
		// panel with 5 ListRows and shows a message.
		tap(s.mainStage, SecondSlotListener.class);
		assertEquals("purchase 6: unpaid", SmsBilling.last);
		assertEquals(1000, GameAssets.gemCount);
		assertTrue(s.panelShown);
		assertEquals(5, actors(s.panelStage.getRoot(), ListRow.class).size());
		assertEquals("Not paid: see how to win diamonds", message(s));
	}

	@Test
	public void paidSlotsBuyLivesAndGems() {
		MenuScreen s = menu();
		// Paid, the first slot raises lives from 5 to 10 and the second raises gems from 1000 to
		// 2000, with no panel left open.
		SmsBilling.paid = true;
		tap(s.mainStage, FirstSlotListener.class);
		tap(s.mainStage, SecondSlotListener.class);
		assertEquals(10, GameAssets.lives);
		assertEquals(2000, GameAssets.gemCount);
		assertFalse(s.panelShown);
	}

	@Test
	public void playOpensTheBattleForALife() {
		MenuScreen s = menu();
		// Play takes one of the 5 starting lives and opens the battle.
		tap(s.mainStage, PlayClickListener.class);
		assertEquals(4, GameAssets.lives);
		assertTrue(TestBackend.host.getScreen() instanceof PlayScreen);
	}

	@Test
	public void noLifeLeftSaysSo() throws Exception {
		MenuScreen s = menu();
		// With no lives the play button only shows a message, and the menu stays the current
		// screen.
		GameAssets.lives = 0;
		tap(s.mainStage, PlayClickListener.class);
		assertEquals("No lives left: one comes back every 5 minutes", message(s));
		assertTrue(TestBackend.host.getScreen() == s);
	}

	@Test
	public void matchCountsDownThenOffersRetryThenFightsTheComputer() {
		MenuScreen s = menu();
		// Here the first slot starts match mode behind a message. With no opponent, 190 frames
		// bring mode 1, the retry offer, and leftButton returns to mode 0.
		tap(s.mainStage, FirstSlotListener.class);
		dismiss();
		assertTrue(GameAssets.matchMode);
		GameAssets.opponentFound = false;
		TestBackend.render(190);
		assertEquals(1, s.mode);
		TestBackend.tap(s.leftButton);
		assertEquals(0, s.mode);
		// STOP held down until the opponent is found: its release changes nothing.
		Vector2 stop = s.leftButton.localToStageCoordinates(new Vector2(s.leftButton.getWidth() / 2, s.leftButton.getHeight() / 2));
		// The button's stage centre is turned into touch coordinates by flipping y against the
		// 800-high screen.
		TestBackend.processor.touchDown((int) stop.x, 800 - (int) stop.y, 0, 0);
		GameAssets.opponentFound = true;
		assertTrue(TestBackend.renderUntil(() -> TestBackend.host.getScreen() instanceof PlayScreen));
		assertTrue(GameAssets.matchMode);
	}

	@Test
	public void backAsksTheExitPromptUnlessADialogIsOpen() {
		MenuScreen s = menu();
		// While a shop dialog is open, ESC records nothing in SmsBilling; once it is closed, ESC
		// records "prompt".
		openRow(s, 0);
		SmsBilling.last = null;
		TestBackend.keyUp(Keys.ESCAPE);
		assertNull(SmsBilling.last);
		dialogButton(1);
		TestBackend.keyUp(Keys.ESCAPE);
		assertEquals("prompt", SmsBilling.last);
	}
}
