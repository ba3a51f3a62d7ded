/*
 * Drives the login screen's start-up from inside the menu stage's draw pass. While assets load, or
 * while state is 1, it draws the loading animation. Once GameAssets reports the assets loaded, it
 * starts music track 0, builds the text-field style the login form needs and removes itself from
 * the stage. On that pass it also builds the menu buttons and their listeners. Both account
 * branches build the same button set; slot 4 stays null.
 */
package com.peldalor.games.menu;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.TextField.TextFieldStyle;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.peldalor.games.actors.SoundToggleButton;
import com.peldalor.games.assets.GameAssets;
import com.peldalor.games.assets.GameSettings;

final class LoginBackgroundActor extends Actor {
	final LoginScreen owner;

	LoginBackgroundActor(final LoginScreen owner) {
		this.owner = owner;
	}

	@Override
	public final void draw(final SpriteBatch spriteBatch,
			float parentAlpha) {

		// getKeyFrame with looping set wraps elapsedTime, so the animation repeats; it sits 50
		// units left of centre near the bottom.
		if (!GameAssets.assetsLoaded || owner.game.state == 1) {
			spriteBatch.draw(GameAssets.loadingAnimation.getKeyFrame(
					owner.elapsedTime, true), GameAssets.designWidth / 2 - 50,
					10.0F);
		}
		if (GameAssets.assetsLoaded) {
			GameAssets.playMusic(0);
			// fieldStyle has to exist before LoginScreen.render builds the account and password
			// fields from it when the login form opens.
			owner.fieldStyle = new TextFieldStyle();
			owner.fieldStyle.font = GameAssets.mainFont;
			owner.fieldStyle.fontColor = Color.WHITE;
			// With a 1-pixel border on every side, the cursor region stretches to whatever height
			// the caret is drawn at.
			NinePatch caretPatch = new NinePatch(
					GameAssets.cursorRegion, 1, 1, 1, 1);
			owner.fieldStyle.cursor = new NinePatchDrawable(caretPatch);
			// Without a saved account the buttons come with a prompt that opens the login form
			// (state 4, then -1); the saved account only prefills that form.
			if (GameSettings.account.length() == 0) {
				// Removing this actor stops further draw calls, so the setup below does not repeat
				// every frame.
				owner.backgroundActor.remove();
				// A null menuButtons array serves as the build-once flag, so a second pass cannot
				// add duplicate buttons.
				if (owner.menuButtons == null) {
					owner.game.pendingMessage = "Please log in";
					owner.game.state = 4;
					owner.menuButtons = new ImageButton[6];
					// Slots 0 to 2 take the frame pairs (0,1), (2,3) and (4,5) as up and down
					// images. They are centred on the width of frame 0 and stacked at y = 240, 160
					// and 80.
					for (int buttonIndex = 0; buttonIndex < 3; ++buttonIndex) {
						owner.menuButtons[buttonIndex] =
								new ImageButton(
										new TextureRegionDrawable(
												GameAssets.loginFrames[buttonIndex * 2]),
										new TextureRegionDrawable(
												GameAssets.loginFrames[buttonIndex * 2 + 1]));
						owner.menuButtons[buttonIndex].setPosition(
								GameAssets.designWidth / 2
										- GameAssets.loginFrames[0]
												.getRegionWidth() / 2,
										240 - buttonIndex * 80);
						owner.menuStage.addActor(owner.menuButtons[buttonIndex]);
					}
					// Each listener checks the touch against its own slot's size, so the listeners
					// must stay in these slots.
					owner.menuButtons[0]
							.addListener(new BackToMenuListener(owner));
					owner.menuButtons[1].addListener(new SmsOneListener(owner));
					owner.menuButtons[2].addListener(new SmsTwoListener(owner));
					// Slot 3 is the help button at the bottom left; HelpButtonListener reads its
					// size for its bounds check.
					owner.menuButtons[3] =
							new ImageButton(
									new TextureRegionDrawable(
											GameAssets.loginFrames[14]),
									new TextureRegionDrawable(
											GameAssets.loginFrames[15]));
					owner.menuButtons[3].setPosition(20.0F, 80.0F);
					owner.menuStage.addActor(owner.menuButtons[3]);
					owner.menuButtons[3]
							.addListener(new HelpButtonListener(owner));
					// The music toggle sits at the bottom right in its own field, not in the
					// array, which is why slot 4 stays null.
					owner.musicToggle =
							new SoundToggleButton(
									GameAssets.loginFrames[18],
									GameAssets.loginFrames[19]);
					owner.musicToggle.setPosition(365.0F, 80.0F);
					owner.menuStage.addActor(owner.musicToggle);
					// Slot 5 sits near the top right at y = 740; SmsThreeListener checks touches
					// against its size.
					owner.menuButtons[5] =
							new ImageButton(
									new TextureRegionDrawable(
											GameAssets.loginFrames[20]),
									new TextureRegionDrawable(
											GameAssets.loginFrames[21]));
					owner.menuButtons[5].setPosition(365.0F, 740.0F);
					owner.menuStage.addActor(owner.menuButtons[5]);
					owner.menuButtons[5]
							.addListener(new SmsThreeListener(owner));
				}
			} else {
				// This branch builds the same buttons but queues no prompt and leaves game.state
				// unchanged.
				owner.backgroundActor.remove();
				if (owner.menuButtons == null) {
					owner.menuButtons = new ImageButton[6];
					for (int buttonIndex = 0; buttonIndex < 3; ++buttonIndex) {
						owner.menuButtons[buttonIndex] =
								new ImageButton(
										new TextureRegionDrawable(
												GameAssets.loginFrames[buttonIndex * 2]),
										new TextureRegionDrawable(
												GameAssets.loginFrames[buttonIndex * 2 + 1]));
						owner.menuButtons[buttonIndex].setPosition(
								GameAssets.designWidth / 2
										- GameAssets.loginFrames[0]
												.getRegionWidth() / 2,
										240 - buttonIndex * 80);
						owner.menuStage.addActor(owner.menuButtons[buttonIndex]);
					}
					owner.menuButtons[0]
							.addListener(new BackToMenuListener(owner));
					owner.menuButtons[1].addListener(new SmsOneListener(owner));
					owner.menuButtons[2].addListener(new SmsTwoListener(owner));
					owner.menuButtons[3] =
							new ImageButton(
									new TextureRegionDrawable(
											GameAssets.loginFrames[14]),
									new TextureRegionDrawable(
											GameAssets.loginFrames[15]));
					owner.menuButtons[3].setPosition(20.0F, 80.0F);
					owner.menuStage.addActor(owner.menuButtons[3]);
					owner.menuButtons[3]
							.addListener(new HelpButtonListener(owner));
					owner.musicToggle =
							new SoundToggleButton(
									GameAssets.loginFrames[18],
									GameAssets.loginFrames[19]);
					owner.musicToggle.setPosition(365.0F, 80.0F);
					owner.menuStage.addActor(owner.musicToggle);
					owner.menuButtons[5] =
							new ImageButton(
									new TextureRegionDrawable(
											GameAssets.loginFrames[20]),
									new TextureRegionDrawable(
											GameAssets.loginFrames[21]));
					owner.menuButtons[5].setPosition(365.0F, 740.0F);
					owner.menuStage.addActor(owner.menuButtons[5]);
					owner.menuButtons[5]
							.addListener(new SmsThreeListener(owner));
				}
			}
		}
	}
}
