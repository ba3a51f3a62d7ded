/*
 * Plays LoginScreen from TestBackend.start for a returning player and for a first run. buttons
 * stores an account so the screen goes straight to its menu buttons, while form leaves it empty so
 * a prompt and then the login form appear. login fills both fields by tapping and typing, then
 * taps login; message reads the private banner text through reflection. host.state reads -1 while
 * the form waits, 1 while a login is pending and 0 after it fails. LoginServer.online is put back
 * after each test.
 */
package com.peldalor.games.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.mockito.Mockito.atLeastOnce;
import static org.mockito.Mockito.verify;

import com.core.sms.SmsBilling;
import com.peldalor.games.GameHost;
import com.peldalor.games.TestBackend;
import com.peldalor.games.assets.GameAssets;
import com.peldalor.games.assets.GameSettings;
import com.peldalor.games.server.LoginServer;
import java.lang.reflect.Field;
import org.junit.After;
import org.junit.Test;

public class LoginScreenTest {
	static LoginScreen screen() {
		return (LoginScreen) TestBackend.host.getScreen();
	}

	/** A returning player's start screen once its buttons are up. */
	static LoginScreen buttons() {
		TestBackend.start();
		// The account is set right after start, before any frame runs, which is enough for the
		// screen to treat the player as returning.
		GameSettings.account = "tester01";
		assertTrue(TestBackend.renderUntil(() -> screen().menuButtons != null));
		return screen();
	}

	/** A first run: the prompt, then the login form. */
	static LoginScreen form() {
		TestBackend.start();
		// One more frame after the overlay shows, so the fields have been drawn before they are
		// tapped.
		assertTrue(TestBackend.renderUntil(() -> screen().overlayVisible));
		TestBackend.render(1);
		return screen();
	}

	static void login(LoginScreen s, String account, String password) {
		TestBackend.tap(s.accountField);
		TestBackend.type(account);
		TestBackend.tap(s.passwordField);
		TestBackend.type(password);
		TestBackend.tap(s.loginButton);
	}

	static String message(LoginScreen s) throws Exception {
		// messageLabel and its text field are private, hence reflection. The text is read even
		// when hidden, and null is returned unless messageVisible is true.
		Field label = LoginScreen.class.getDeclaredField("messageLabel");
		label.setAccessible(true);
		Object banner = label.get(s);
		Field text = banner.getClass().getDeclaredField("text");
		text.setAccessible(true);
		return s.messageVisible ? (String) text.get(banner) : null;
	}

	@After
	public void online() {
		LoginServer.online = true;
	}

	@Test
	public void loadingEndsWithTheButtonsAndTheMenuMusic() {
		TestBackend.start();
		GameSettings.account = "tester01";
		TestBackend.render(1);
		// After one frame nothing is loaded and no buttons exist, so loading spans several frames
		// before the buttons and the menu music arrive.
		assertFalse(GameAssets.assetsLoaded);
		assertNull(screen().menuButtons);
		assertTrue(TestBackend.renderUntil(() -> screen().menuButtons != null));
		verify(GameAssets.bgMusics[0], atLeastOnce()).play();
	}

	@Test
	public void startOpensTheMenu() {
		TestBackend.tap(buttons().menuButtons[0]);
		assertTrue(TestBackend.host.getScreen() instanceof MenuScreen);
	}

	@Test
	public void aboutPanelOpensAndCloses() {
		LoginScreen s = buttons();
		TestBackend.tap(s.menuButtons[3]);
		assertTrue(s.overlayVisible);
		TestBackend.render(1);
		// The about panel is closed by tapping the last actor added to the overlay stage.
		TestBackend.tap(s.overlayStage.getActors().peek());
		assertFalse(s.overlayVisible);
	}

	@Test
	public void soundToggleFlipsBothAndIsKept() {
		LoginScreen s = buttons();
		// One toggle turns both sound and music off and pauses the menu music. Both values survive
		// TestBackend.restart, so they are stored.
		TestBackend.tap(s.musicToggle);
		assertFalse(GameSettings.soundEnabled);
		assertFalse(GameSettings.musicEnabled);
		verify(GameAssets.bgMusics[0]).pause();
		TestBackend.restart();
		assertFalse(GameSettings.soundEnabled);
		assertFalse(GameSettings.musicEnabled);
	}

	@Test
	public void sdkButtonsReachTheBillingStandIn() {
		LoginScreen s = buttons();
		// Buttons 1, 2 and 5 record "notice", "more apps" and "prompt" in SmsBilling.last; with
		// GameHost.data set to null, button 1 records "prompt" instead.
		TestBackend.tap(s.menuButtons[1]);
		assertEquals("notice", SmsBilling.last);
		TestBackend.tap(s.menuButtons[2]);
		assertEquals("more apps", SmsBilling.last);
		TestBackend.tap(s.menuButtons[5]);
		assertEquals("prompt", SmsBilling.last);
		GameHost.data = null;
		TestBackend.tap(s.menuButtons[1]);
		assertEquals("prompt", SmsBilling.last);
	}

	@Test
	public void thePromptTappedAwayStillOpensTheForm() {
		TestBackend.start();
		// The wait is for the prompt's message with state -1. Two touches away from it must still
		// lead to the login form after the next frame.
		assertTrue(TestBackend.renderUntil(() -> screen().messageVisible && TestBackend.host.state == -1));
		TestBackend.touch(240, 400);
		TestBackend.touch(240, 400);
		TestBackend.render(1);
		assertTrue(screen().overlayVisible);
	}

	@Test
	public void firstRunShowsTheFormWithCappedMaskedFields() {
		LoginScreen s = form();
		assertEquals(-1, TestBackend.host.state);
		TestBackend.tap(s.accountField);
		// Ten characters are typed but only 8 are kept; the password field has the same cap of 8
		// and masks its text. The register button hides the overlay.
		TestBackend.type("abcdefghij");
		assertEquals("abcdefgh", s.accountField.getText());
		assertEquals(8, s.passwordField.getMaxLength());
		assertTrue(s.passwordField.isPasswordMode());
		TestBackend.tap(s.registerButton);
		assertFalse(s.overlayVisible);
	}

	@Test
	public void emptyOrShortInputGivesItsMessage() throws Exception {
		LoginScreen s = form();
		// An empty password gives one message and a 5-character one gives the length message,
		// while the form stays open.
		login(s, "player00", "");
		assertEquals("请输入用户名或密码", message(s));
		TestBackend.render(121);
		login(s, "player00", "12345");
		assertEquals("用户名密码不能少于6位", message(s));
		assertTrue(s.overlayVisible);
	}

	@Test
	public void firstLoginRegistersAndOpensTheMenu() {
		LoginScreen s = form();
		// state is 1 as soon as login is tapped and still 1 a frame later. The menu opens once the
		// answer arrives, and the account is stored across a restart.
		login(s, "player01", "secret01");
		assertEquals(1, TestBackend.host.state);
		assertFalse(s.overlayVisible);
		TestBackend.render(1);
		assertEquals(1, TestBackend.host.state);
		assertTrue(TestBackend.renderUntil(() -> TestBackend.host.getScreen() instanceof MenuScreen));
		assertEquals("player01", GameSettings.account);
		TestBackend.restart();
		assertEquals("player01", GameSettings.account);
	}

	@Test
	public void wrongPasswordIsRefusedWithTheServersMessage() throws Exception {
		boolean[] registered = new boolean[1];
		// player02 is registered straight through LoginServer first, and its callback flag
		// confirms this before the form tries a wrong password.
		LoginServer.login("player02", "secret02", (ok, m) -> registered[0] = ok);
		LoginScreen s = form();
		assertTrue(TestBackend.renderUntil(() -> registered[0]));
		login(s, "player02", "secret03");
		// Once state leaves 1, one more frame shows the server's refusal. The stored account stays
		// empty and the screen is not replaced.
		assertTrue(TestBackend.renderUntil(() -> TestBackend.host.state != 1));
		TestBackend.render(1);
		assertEquals("Wrong password", message(s));
		assertEquals("", GameSettings.account);
		assertTrue(s == screen());
	}

	@Test
	public void noAnswerWithinTenSecondsShowsTheNetworkMessage() throws Exception {
		LoginScreen s = form();
		// With the server offline, 590 frames leave the login still pending at state 1. Twenty
		// frames more drop it to 0 and show the network message.
		LoginServer.online = false;
		login(s, "player03", "secret03");
		TestBackend.render(590);
		assertEquals(1, TestBackend.host.state);
		TestBackend.render(20);
		assertEquals(0, TestBackend.host.state);
		assertEquals("网络连接失败,请检查网络", message(s));
	}
}
