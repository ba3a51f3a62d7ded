/*
 * Login screen that layers three stages: menuStage (the background, the loader actor and later the
 * buttons), overlayStage (the about panel or the login form) and messageStage (a timed banner).
 * The screen is its own InputProcessor: it sends each touch to the topmost visible layer and each
 * key to the overlay stage. Login progress lives in game.state: 1 while a request is pending, 3 on
 * success, 2 on failure, 4 to queue the prompt, and -1 to open the form once that prompt expires.
 * show must run before render or any input, because it creates the stages and installs the screen
 * as the input processor.
 */
package com.peldalor.games.menu;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL10;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.ui.TextField.TextFieldStyle;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.peldalor.games.GameHost;
import com.peldalor.games.actors.BannerLabel;
import com.peldalor.games.actors.SoundToggleButton;
import com.peldalor.games.assets.GameAssets;
import com.peldalor.games.assets.GameSettings;
import com.peldalor.games.server.LoginServer;

public final class LoginScreen implements InputProcessor, Screen {
	float elapsedTime;
	boolean overlayVisible;
	boolean messageVisible;
	/**
	 * Seconds left on the banner; render counts it down by delta, and each touch takes a second
	 * off it.
	 */
	float messageTimer;
	Stage menuStage;
	Stage overlayStage;
	/**
	 * Built by AboutActor on first draw and kept here so the about panel reuses it.
	 */
	NinePatch panelPatch;
	Actor backgroundActor;
	/**
	 * Kept once built, so reopening the form reuses the same LoginFormActor.
	 */
	Actor loginPanel;
	TextFieldStyle fieldStyle;
	TextField accountField;
	TextField passwordField;
	/**
	 * Six slots filled by LoginBackgroundActor: 0 to 2 form the centre column, 3 is help and 5 is
	 * top right, while 4 stays null. The array is null until assets load.
	 */
	ImageButton[] menuButtons;
	ImageButton loginButton;
	/**
	 * Right-hand button of the login form, wired to CancelButtonListener in render.
	 */
	ImageButton registerButton;
	SoundToggleButton musicToggle;
	GameHost game;
	private Stage messageStage;
	private BannerLabel messageLabel;

	/**
	 * Seconds spent waiting for a login reply; -1 means no request is being timed.
	 */
	private float errorTimeout = -1.0F;

	/**
	 * Multi-line text that AboutActor draws in the about panel; the embedded newlines set its line
	 * breaks.
	 */
	String aboutText = "    Aircraft Transformers is an innovative \nflight shooting mobile games.It has not only \nthe common airplane mode but also the \ntransfiguration robots and exclusive missile \nmode.\n    Aircraft Transformers is featured by simple \nand smooth game control,various gameplay and \nlevels, powerful upgrade,gorgeous barrage and \nexquisite pictures.You will enjoy the exciting \nfree flying in this game!";

	public LoginScreen(GameHost game) {
		this.game = game;
	}

	/**
	 * The label is created on first use, so messageStage must already exist. Every call restarts a
	 * two-second display, even when a banner is already showing.
	 */
	public final void showMessage(String message) {
		if (messageLabel == null) {
			messageLabel = new BannerLabel("");
			messageStage.addActor(messageLabel);
		}
		messageLabel.setText(message);
		messageTimer = 2.0F;
		messageVisible = true;
	}

	/**
	 * Sends the fields to the login server; its answer is handed to the render thread, where it
	 * sets state 3 (the account is kept) or 2 with the server's message. An answer after the
	 * network timeout is dropped.
	 */
	static void performLogin(final LoginScreen screen) {
		final String account = screen.accountField.getText();
		final String password = screen.passwordField.getText();
		// State 1 freezes the banner countdown in render and marks the request that the reply
		// callback checks for.
		screen.game.state = 1;
		// Starting at 0 rather than -1 makes render count toward its 10-second limit.
		screen.errorTimeout = 0.0F;
		LoginServer.login(account, password, new LoginServer.Reply() {
			@Override
			public void answer(final boolean accepted, final String message) {
				// postRunnable runs the block on the render thread before a later frame, so the
				// state change reaches render in order with its own updates.
				Gdx.app.postRunnable(new Runnable() {
					@Override
					public void run() {
						if (screen.game.state != 1)
							return;
						screen.errorTimeout = -1.0F;
						if (accepted) {
							// Only an accepted login is stored, with exactly the text that was
							// typed.
							GameSettings.account = account;
							GameSettings.password = password;
							GameSettings.save();
						}
						screen.game.pendingMessage = message;
						screen.game.state = accepted ? 3 : 2;
					}
				});
			}
		});
	}

	@Override
	public final void dispose() {
		// The null checks let dispose run even if show never created the stages.
		if (menuStage != null)
			menuStage.dispose();
		if (overlayStage != null)
			overlayStage.dispose();
		if (messageStage != null)
			messageStage.dispose();
	}

	@Override
	public final void hide() {

	}

	@Override
	public final boolean keyDown(int keycode) {
		// Keys reach only the overlay stage, where the text fields live; returning false reports
		// every key as unhandled.
		overlayStage.keyDown(keycode);
		return false;
	}

	@Override
	public final boolean keyTyped(char character) {
		overlayStage.keyTyped(character);
		return false;
	}

	@Override
	public final boolean keyUp(int keycode) {
		overlayStage.keyUp(keycode);
		return false;
	}

	@Override
	public final boolean mouseMoved(int screenX, int screenY) {
		return false;
	}

	@Override
	public final void pause() {

	}

	@Override
	public final void render(float delta) {
		GameAssets.finishLoading();
		// At 60 fps the timer passes 10 after about 601 frames. If messageTimer is still positive
		// at that point, it shows the failure banner and resets state to 0, which makes a late
		// reply's callback return without acting.
		if (errorTimeout >= 0.0F) {
			errorTimeout += Gdx.graphics.getDeltaTime();
			if (errorTimeout > 10.0F) {
				errorTimeout = -1.0F;
				if (messageTimer > 0.0F) {
					showMessage("网络连接失败,请检查网络");
					game.state = 0;
				}
			}
		}
		// Used by LoginBackgroundActor to pick the frame of the loading animation.
		elapsedTime += Gdx.graphics.getDeltaTime();
		Gdx.gl.glClearColor(0.0F, 0.0F, 0.0F, 0.0F);
		Gdx.gl.glClear(GL10.GL_COLOR_BUFFER_BIT);
		// The stages draw from the bottom up: menu, then overlay, then the banner. The overlay and
		// banner act only while visible.
		menuStage.draw();
		if (overlayVisible) {
			overlayStage.draw();
			overlayStage.act();
		}
		if (messageVisible) {
			messageStage.draw();
			messageStage.act();
		}
		// State is reset to 0 before the stages are disposed, so the checks below skip their stage
		// work on this frame.
		if (game.state == 3) {
			game.state = 0;
			GameAssets.mainFont.setColor(Color.WHITE);
			dispose();
			game.setScreen(new MenuScreen(game));
		}
		if (game.state == 2) {
			game.state = 0;
			showMessage(game.pendingMessage);
		}
		// State 4 becomes -1 while the prompt shows; when the prompt's timer runs out, the block
		// below opens the login form.
		if (game.state == 4) {
			game.state = -1;
			showMessage(game.pendingMessage);
		}
		// The countdown is frozen while a request is pending. A two-second banner at 60 fps ends
		// after 120 frames, or sooner with taps.
		if (messageTimer > 0.0F && game.state != 1) {
			messageTimer -= delta;
			if (messageTimer <= 0.0F) {
				messageVisible = false;
				// Opening the form replaces whatever the overlay held. loginPanel is reused across
				// openings, while the fields and buttons are rebuilt each time.
				if (game.state == -1) {
					overlayVisible = true;
					overlayStage.clear();
					if (loginPanel == null)
						loginPanel = new LoginFormActor(this);
					overlayStage.addActor(loginPanel);
					accountField = new TextField("", fieldStyle);
					if (GameSettings.account.length() == 0)
						accountField.setMessageText("请输入账号");
					else
						accountField.setText(GameSettings.account);
					// Both fields cap their input at 8 characters.
					accountField.setMaxLength(8);
					// designWidth / 2 - 80 + 32 puts both fields 48 units left of centre. The
					// password field sits 75 units below the account field (+85 against +10).
					accountField.setPosition(
							GameAssets.designWidth / 2 - 80 + 32,
							GameAssets.designHeight / 2 + 85);
					accountField.setSize(280.0F, 51.0F);
					overlayStage.addActor(accountField);
					passwordField = new TextField("", fieldStyle);
					if (GameSettings.password.length() == 0)
						passwordField.setMessageText("请输入密码");
					else
						passwordField.setText(GameSettings.password);
					passwordField.setPasswordCharacter('*');
					passwordField.setPasswordMode(true);
					passwordField.setMaxLength(8);
					passwordField.setPosition(
							GameAssets.designWidth / 2 - 80 + 32,
							GameAssets.designHeight / 2 + 10);
					passwordField.setSize(280.0F, 51.0F);
					overlayStage.addActor(passwordField);
					loginButton = new ImageButton(new TextureRegionDrawable(
							GameAssets.loginFrames[8]),
							new TextureRegionDrawable(
									GameAssets.loginFrames[9]));
					// The two buttons straddle the centre with a 30-unit gap on each side. Both
					// are set at the same height, taken from frame 7's height and a quarter of
					// designHeight.
					loginButton
							.setPosition(
									GameAssets.designWidth
											/ 2
											- GameAssets.loginFrames[8]
													.getRegionWidth() - 30,
									GameAssets.designHeight
											- GameAssets.loginFrames[7]
													.getRegionHeight()
											- GameAssets.designHeight / 4 + 50);
					overlayStage.addActor(loginButton);
					loginButton.addListener(new LoginButtonListener(this));
					registerButton = new ImageButton(new TextureRegionDrawable(
							GameAssets.loginFrames[10]),
							new TextureRegionDrawable(
									GameAssets.loginFrames[11]));
					registerButton.setPosition(GameAssets.designWidth / 2
							+ 30, GameAssets.designHeight
							- GameAssets.loginFrames[7].getRegionHeight()
							- GameAssets.designHeight / 4 + 50);
					overlayStage.addActor(registerButton);
					registerButton.addListener(new CancelButtonListener(this));
				}
			}
		}
	}

	@Override
	public final void resize(int width, int height) {

	}

	@Override
	public final void resume() {

	}

	@Override
	public final boolean scrolled(int amount) {
		return false;
	}

	@Override
	public final void show() {
		GameAssets.loadBaseTextures();
		GameAssets.queueAssets();
		// All three stages use the design resolution with aspect ratio off, so every layout in
		// this screen and its actors is in design units and stretches to fill the screen.
		menuStage = new Stage(GameAssets.designWidth, GameAssets.designHeight,
				false);
		overlayStage = new Stage(GameAssets.designWidth,
				GameAssets.designHeight, false);
		messageStage = new Stage(GameAssets.designWidth,
				GameAssets.designHeight, false);
		Image background = new Image(GameAssets.backgroundTexture);
		background.setPosition(0.0F, 0.0F);
		menuStage.addActor(background);
		backgroundActor = new LoginBackgroundActor(this);
		menuStage.addActor(backgroundActor);
		// Touches and keys reach the stages only through this screen's routing methods below.
		Gdx.input.setInputProcessor(this);
	}

	/**
	 * Each tap while a message shows cuts a second off its timer and hides it once that reaches
	 * zero; in state -1 render hides it on its next frame, which also opens the login form.
	 */
	@Override
	public final boolean touchDown(int screenX, int screenY, int pointer,
			int button) {
		boolean handled = false;
		if (messageVisible) {
			messageTimer -= 1.0F;
			// Float.MIN_VALUE is the smallest positive float, so render's countdown branch still
			// runs on the next frame and takes the timer to zero there.
			if (messageTimer <= 0.0F && game.state == -1)
				messageTimer = Float.MIN_VALUE;
			else if (messageTimer <= 0.0F)
				messageVisible = false;
			handled = messageStage.touchDown(screenX, screenY, pointer, button);
		} else if (overlayVisible) {
			handled = overlayStage.touchDown(screenX, screenY, pointer, button);
		} else {
			// The menu stage's result is not returned, so menu touches always report false.
			menuStage.touchDown(screenX, screenY, pointer, button);
		}
		return handled;
	}

	@Override
	public final boolean touchDragged(int screenX, int screenY, int pointer) {
		return false;
	}

	@Override
	public final boolean touchUp(int screenX, int screenY, int pointer,
			int button) {
		boolean handled = false;
		// The layer is chosen again on release, so a tap that hid the banner on touchDown sends
		// its touchUp to the overlay or menu stage instead.
		if (messageVisible) {
			handled = messageStage.touchUp(screenX, screenY, pointer, button);
		} else if (overlayVisible) {
			handled = overlayStage.touchUp(screenX, screenY, pointer, button);
		} else {
			menuStage.touchUp(screenX, screenY, pointer, button);
		}
		return handled;
	}
}
