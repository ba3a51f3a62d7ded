/*
 * Runs one round of play. show builds the stages and battle scenes, and render spreads loading
 * over frames until loadStep reaches 100. After that, render acts and draws the main stage, the
 * clipped opponent stage and the HUD, with the pause menu on top while menuOpen. Raw touches go to
 * the menu stage when it is open. Otherwise they drag the player's ship, drop a bomb on a double
 * tap, or press the boxes shown while the player's pauseTimer or finishTimer runs. Package-private
 * flags such as paused and menuOpen are shared with the listener classes that receive this screen.
 */
package com.peldalor.games.menu;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.CheckBox;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.utils.ScissorStack;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.peldalor.games.GameHost;
import com.peldalor.games.common.FileUtils;
import com.peldalor.games.assets.GameAssets;
import com.peldalor.games.assets.GameSettings;
import com.peldalor.games.resources.GameData;
import com.peldalor.games.data.AnimationAtlas;
import com.peldalor.games.actors.BattleScene;
import com.peldalor.games.actors.ToggleButton;
import com.core.sms.SmsBilling;

/**
 * Game screen that also handles raw input. When GameAssets.matchMode is set it runs a second
 * BattleScene for the opponent on its own stage and draws a two-sided HUD.
 */
public final class PlayScreen implements InputProcessor, Screen {
	/**
	 * Counts loading frames; render does work at steps 10 to 90 and treats 100 or more as loaded,
	 * and showPauseMenu refuses anything below 100.
	 */
	private int loadStep;
	private Stage mainStage, opponentStage, menuStage;
	boolean paused = false, ready = false;
    /**
     * While menuOpen, every touch goes to menuStage; if menuDismissable is also set, any touch
     * closes the menu.
     */
    boolean menuOpen, menuDismissable;
    float menuDelay;
    /**
     * Starts at 20 and stays there during loading; render covers the scene with fadeFrames / 5
     * copies of the ground image, so 4 copies while loading.
     */
    int fadeFrames = 20;    
    private Image musicIcon, sfxIcon, musicLabel;
    NinePatch panelPatch;
    CheckBox musicCheckBox, sfxCheckBox;    
    /**
     * scissorArea is refilled each frame from screenBounds, the design-size rectangle the opponent
     * stage is clipped to.
     */
    Rectangle scissorArea = new Rectangle(), screenBounds = new Rectangle(0, 0, GameAssets.designWidth, GameAssets.designHeight);
    GameHost game;    
    private SpriteBatch batch;
	/**
	 * touchX and touchY hold the last touch in stage coordinates; touchX -1 tells touchDragged
	 * that no play drag is active. elapsedTime accumulates render deltas, and lastTouchTime holds
	 * the previous tap time for double-tap timing.
	 */
	private float touchX, touchY, lastTouchTime = 0, elapsedTime = 0;
    public BattleScene player;
	BattleScene opponent;

	public PlayScreen(final GameHost pGame) {
        game = pGame;
        // Music track 1 starts at construction; stages and scenes are only created in show.
        GameAssets.playMusic(1);
        loadStep = 0;
    }

    private void drawOpponentStage() {
        // Runs only in match mode with selectedPlane below 100; while vibrating, it also needs
        // GameAssets.elapsedTime to be positive.
        if (GameAssets.matchMode && GameAssets.selectedPlane < 100 && (!GameAssets.isVibrating || GameAssets.isVibrating && GameAssets.elapsedTime > 0))          
        {
            if (opponent.ship.isActive() && !paused) {
                // The countdown only runs while the opponent ship is alive and the game is not paused.
                GameAssets.elapsedTime -= Gdx.graphics.getDeltaTime();
            }
            if (!paused)
                opponentStage.act();
			
			// Maps the design-size screenBounds through the opponent camera into a screen-space
			// scissor rectangle, so the zoomed opponent scene cannot spill outside it.
			ScissorStack.calculateScissors(opponentStage.getCamera(), 0, 0, GameAssets.realWidth, GameAssets.realHeight,
					opponentStage.getSpriteBatch().getTransformMatrix(), screenBounds, scissorArea);
			ScissorStack.pushScissors(scissorArea);			
			opponentStage.draw();
			// Flushing before popScissors is required, because sprites still queued in the batch
			// would otherwise be drawn after the clip is removed.
			opponentStage.getSpriteBatch().flush();
			ScissorStack.popScissors();
    	}
    }

    /**
     * In match mode this draws two mirrored panels: the player on the left, the opponent on the
     * right, each with an avatar, score, diamonds and a health bar. Otherwise it draws one wider
     * player panel. Both modes then draw the bomb count and the ticker.
     */
    private void drawHud() {
        batch.begin();
        if (GameAssets.matchMode) {
            batch.draw(GameAssets.xzFrames[4], 0, GameAssets.designHeight - 73);
            batch.draw(GameAssets.getAvatar(GameAssets.avatarId), 3, GameAssets.designHeight - 70, 67, 67);
            batch.draw(AnimationAtlas.regions[5], 75, GameAssets.designHeight - 30);
            GameAssets.labelFont.drawMultiLine(batch, player.score + "", 130,
                    GameAssets.designHeight);
            batch.draw(AnimationAtlas.regions[6], 75, GameAssets.designHeight - 60);
            GameAssets.labelFont.drawMultiLine(batch, player.diamonds + "", 130,
                    GameAssets.designHeight - 30);
            batch.draw(AnimationAtlas.regions[2], 0, GameAssets.designHeight - 107);
            batch.draw(AnimationAtlas.regions[4], 63, GameAssets.designHeight - 107);
            // The shared bar region is cut to health/maxHealth of 152 pixels and floored at 0:
            // health 30 of maxHealth 120 gives 38 pixels. Because the region is shared, each bar
            // must set its width right before it is drawn.
            AnimationAtlas.regions[3].setRegionWidth((int) (player.ship.health * 152 / player.ship.maxHealth) < 0 ? 0 : (int)(player.ship.health * 152 / player.ship.maxHealth));
            batch.draw(AnimationAtlas.regions[3], 63, GameAssets.designHeight - 107);
            batch.draw(GameAssets.xzFrames[4], GameAssets.designWidth - 73, GameAssets.designHeight - 73);
            batch.draw(GameAssets.getRegion(GameAssets.playerName), GameAssets.designWidth - 70, GameAssets.designHeight - 70,
                    67, 67);
            batch.draw(AnimationAtlas.regions[5], 280, GameAssets.designHeight - 30);
            GameAssets.labelFont.drawMultiLine(batch, opponent.score + "", 335,
                    GameAssets.designHeight);
            batch.draw(AnimationAtlas.regions[6], 280, GameAssets.designHeight - 60);
            GameAssets.labelFont.drawMultiLine(batch, opponent.diamonds + "", 335,
                    GameAssets.designHeight - 30);
            batch.draw(AnimationAtlas.regions[2], 265, GameAssets.designHeight - 107);
            batch.draw(AnimationAtlas.regions[4], 328, GameAssets.designHeight - 107);
            // Resets the same shared region to the opponent's ratio before drawing the right-hand
            // bar.
            AnimationAtlas.regions[3].setRegionWidth((int) (opponent.ship.health * 152 / opponent.ship.maxHealth) < 0 ? 0 : (int)(opponent.ship.health * 152 / opponent.ship.maxHealth));
            batch.draw(AnimationAtlas.regions[3], 328, GameAssets.designHeight - 107);
            batch.draw(AnimationAtlas.regions[11], 213, GameAssets.designHeight - 65);
        } else {            
            batch.draw(GameAssets.xzFrames[4], 0, GameAssets.designHeight - 73);
            batch.draw(GameAssets.getAvatar(GameAssets.avatarId), 3, GameAssets.designHeight - 70, 67, 67);
            batch.draw(AnimationAtlas.regions[5], 35, GameAssets.designHeight - 37);
            GameAssets.labelFont.drawMultiLine(batch, player.score + "", 145,
                    GameAssets.designHeight - 3);
            batch.draw(AnimationAtlas.regions[6], 205, GameAssets.designHeight - 37);
            GameAssets.labelFont.drawMultiLine(batch, player.diamonds + "", 332,
                    GameAssets.designHeight - 3);
            batch.draw(AnimationAtlas.regions[2], 75, GameAssets.designHeight - 70);
            batch.draw(AnimationAtlas.regions[4], 138, GameAssets.designHeight - 70);
            AnimationAtlas.regions[3].setRegionWidth((int) (player.ship.health * 152 / player.ship.maxHealth) < 0 ? 0 : (int)(player.ship.health * 152 / player.ship.maxHealth));
            batch.draw(AnimationAtlas.regions[3], 138, GameAssets.designHeight - 70);
        }
            // Shows "*" and the remaining count of planeLevels[4], the charges a double tap spends
            // in touchDown.
            GameAssets.bigFont
                    .drawMultiLine(batch, "*" + GameAssets.planeLevels[4] + "", 60, 140);
            GameAssets.ticker.draw(batch, -1);
        batch.end();
    }

	/**
	 * Called once, at load step 90, after the atlas and frame steps. Outside match mode it adds a
	 * top bar and a menu button; in match mode it adds only a taller bar. Both modes get the
	 * action toggle button at the right and the item button at the left, each 80 up.
	 */
	private void buildMainStage() {
		if (!GameAssets.matchMode) {
			Image topBar = new Image(AnimationAtlas.regions[10]);
			topBar.setPosition(0, GameAssets.designHeight - 100);
			mainStage.addActor(topBar);

			final ImageButton menuButton = new ImageButton(new TextureRegionDrawable(AnimationAtlas.regions[0]), new TextureRegionDrawable(
					AnimationAtlas.regions[1]));
			menuButton.setPosition(GameAssets.designWidth - 95, GameAssets.designHeight - 90);
			menuButton.addListener(new MenuButtonListener(this));
			mainStage.addActor(menuButton);
        } else {
            Image matchBar = new Image(AnimationAtlas.regions[13]);
            matchBar.setPosition(0, GameAssets.designHeight - 116);
            mainStage.addActor(matchBar);
        }

		final ToggleButton buttonAction = new ToggleButton(this, new TextureRegion(AnimationAtlas.regions[15]),
				new TextureRegion(AnimationAtlas.regions[16]));
		buttonAction.setPosition(GameAssets.designWidth - 90, 80);
        buttonAction.addListener(new ActionTouchListener(this));
		mainStage.addActor(buttonAction);

        final ImageButton buttonItem = new ImageButton(new TextureRegionDrawable(
                AnimationAtlas.regions[7]), new TextureRegionDrawable(AnimationAtlas.regions[7]));
		buttonItem.setPosition(0, 80);
        buttonItem.addListener(new ItemUseListener(this));
		mainStage.addActor(buttonItem);
	}
    
    /**
     * Repeat calls do nothing while paused, and calls while loading (its art is not loaded yet).
     * Each call rebuilds the menu stage, but the checkboxes and icons are created only once and
     * then re-added.
     */
    public final void showPauseMenu() {
        if (paused || loadStep < 100) {
            return;
        }
        paused = true;
        // Both background tracks are paused and effect 4 is stopped, so nothing keeps playing
        // behind the menu.
        GameAssets.bgMusics[1].pause();
        GameAssets.bgMusics[2].pause();
        GameAssets.soundEffects[4].stop();
        // Clearing first keeps repeated opens from stacking duplicate backgrounds and buttons.
        menuStage.clear();
        menuOpen = true;
        Image bg = new Image(GameAssets.groundRegion);
        bg.setPosition(0, 0);
        bg.setSize(GameAssets.designWidth, GameAssets.designHeight);
        menuStage.addActor(bg);
        BannerDrawActor actor = new BannerDrawActor(this);
        menuStage.addActor(actor);
        ImageButton play = new ImageButton(new TextureRegionDrawable(AnimationAtlas.regions[29]),
                new TextureRegionDrawable(AnimationAtlas.regions[30]));
        // The play button ends 50 px left of centre and the quit or exit button starts 50 px right
        // of it, leaving a 100 px gap.
        play.setPosition(GameAssets.designWidth / 2 - AnimationAtlas.regions[29].getRegionWidth() - 50, 280);
        menuStage.addActor(play);
        play.addListener(new ResumeClickListener(this));
        // Match mode offers quit, with QuitClickListener; otherwise exit, with
        // QuitSoundClickListener, in the same spot.
        if (GameAssets.matchMode) {
            ImageButton quit = new ImageButton(new TextureRegionDrawable(AnimationAtlas.regions[33]),
                    new TextureRegionDrawable(AnimationAtlas.regions[34]));
            quit.setPosition(GameAssets.designWidth / 2 + 50, 280);
            menuStage.addActor(quit);
            quit.addListener(new QuitClickListener(this));
        } else {
            ImageButton exit = new ImageButton(new TextureRegionDrawable(AnimationAtlas.regions[31]),
                    new TextureRegionDrawable(AnimationAtlas.regions[32]));
            exit.setPosition(GameAssets.designWidth / 2 + 50, 280);
            menuStage.addActor(exit);
            exit.addListener(new QuitSoundClickListener(this));
        }
        if (musicCheckBox == null) {
            musicCheckBox = new CheckBox("", GameAssets.uiSkin);
            musicCheckBox.setPosition(255, GameAssets.designHeight - 364);
            musicCheckBox.addListener(new MusicToggleListener(this));
        }
        // Each open resets the box to the stored setting, whatever it showed the last time.
        musicCheckBox.setChecked(GameSettings.musicEnabled);
        menuStage.addActor(musicCheckBox);
        if (musicIcon == null) {
            musicIcon = new Image(GameAssets.checkFrames[2]);
            musicIcon.setPosition(88, GameAssets.designHeight - 354);
        }
        menuStage.addActor(musicIcon);
        if (musicLabel == null) {
            musicLabel = new Image(GameAssets.addFrames[9]);
            musicLabel.setPosition(78, GameAssets.designHeight - 382);
        }
        menuStage.addActor(musicLabel);
        if (sfxCheckBox == null) {
            sfxCheckBox = new CheckBox("", GameAssets.uiSkin);
            sfxCheckBox.setPosition(255, GameAssets.designHeight - 480);
            sfxCheckBox.addListener(new SfxToggleListener(this));
        }
        sfxCheckBox.setChecked(GameSettings.soundEnabled);
        menuStage.addActor(sfxCheckBox);
        if (sfxIcon == null) {
            sfxIcon = new Image(GameAssets.checkFrames[3]);
            sfxIcon.setPosition(88, GameAssets.designHeight - 468);
        }
        menuStage.addActor(sfxIcon); 
    }


    @Override
    public final void dispose() {
        // Each part is null-checked, since opponentStage and opponent are created only in match
        // mode. AnimationAtlas is released unconditionally.
        if (mainStage != null) {
            mainStage.dispose();
        }
        if (opponentStage != null) {
            opponentStage.dispose();
        }
        if (menuStage != null) {
            menuStage.dispose();
        }
		if (player != null) {
            player.disposeResources();
        }
        if (opponent != null) {
            opponent.disposeResources();
        }
        AnimationAtlas.dispose();
    }

    @Override
    public final void hide() {
    }

    @Override
    public final boolean keyDown(final int keycode) {
        return false;
    }
    
	@Override
	public final boolean keyTyped(final char character) {
		return false;
	}

    @Override
    public final boolean keyUp(final int keycode) {
        // Back or escape opens the pause menu unless already paused or the player's finishTimer is
        // running. The event is still reported as unhandled.
        if (keycode == Keys.BACK || keycode == Keys.ESCAPE) {
            if (!paused && player.finishTimer <= 0) {
                showPauseMenu();
            }
        }
        return false;
    }

	@Override
	public final boolean mouseMoved(final int screenX, final int screenY) {
		return false;
	}

	@Override
	public final void pause() {
		// Outside match mode, an application pause opens the pause menu unless finishTimer is
		// running; in match mode play goes on.
		if (!GameAssets.matchMode && player.finishTimer <= 0) {
			showPauseMenu();
		}
	}

	@Override
	public final void render(final float delta) {
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		elapsedTime += delta;
		// While paused the stages are drawn but not acted, so the scene stays frozen under the
		// menu; menuStage is drawn without acting too.
		if (paused) {
			mainStage.draw();
			drawOpponentStage();
			drawHud();
			if (menuOpen) {
				menuStage.draw();
			}
		} else if (loadStep >= 100) {
			mainStage.act();
			mainStage.draw();
			drawOpponentStage();
			drawHud();
			// Decrements before drawing: 19 gives 3 copies, 9 gives 1, and below 5 none, so the
			// cover fades out over 20 frames.
			if (fadeFrames > 0) {
				fadeFrames--;
				batch.begin();
				for (int i = 0; i < fadeFrames / 5; i++) {
					batch.draw(GameAssets.groundRegion, 0, 0, GameAssets.realWidth, GameAssets.realHeight);
				}
				batch.end();
			}
			if (menuOpen) {
				menuStage.act();
				menuStage.draw();
			}
		} else {
			// loading runs in steps spread over the first 100 frames
			batch.begin();
			for (int i = 0; i < fadeFrames / 5; i++) {
				batch.draw(GameAssets.groundRegion, 0, 0, GameAssets.realWidth, GameAssets.realHeight);
			}
			// Only steps 10, 20, 30, 40, 50, 60 and 90 do work. Every other frame only draws the
			// loading text, so loading always takes 100 frames.
			switch (loadStep) {
			case 10:
				player.loadTextures();
				// The opponent scene exists only in match mode, so its textures load only then.
				if (GameAssets.matchMode) {
					opponent.loadTextures();
				}
				break;
			case 20:
				AnimationAtlas.loadAtlas();
				break;

			case 30:
				AnimationAtlas.loadFrames();
				break;

			case 40: {
				GameData data = AnimationAtlas.current;
				// Parsing is skipped when AnimationAtlas.current already holds levelData.
				if (data.levelData == null) {
					// Expects CRLF line endings between rows and tabs between cells; a non-numeric
					// cell makes Float.parseFloat throw NumberFormatException.
					String[] lines = FileUtils.readText("res/data/leveldata.txt").trim().split("\r\n");
					// One row per line after the first, nine columns each: a 31-line file gives 30
					// rows. Fewer cells leave zeros; more than nine throws
					// ArrayIndexOutOfBoundsException.
					data.levelData = new float[lines.length - 1][9];
					// the first line is skipped
					for (int row = 1; row < lines.length; row++) {
						String[] cells = lines[row].trim().split("\t");
						for (int col = 0; col < cells.length; col++) {
							data.levelData[row - 1][col] = Float.parseFloat(cells[col]);
						}
					}
				}
				break;
			}

			case 50:
				AnimationAtlas.loadTables();
				break;

			case 60: {
				GameData data = AnimationAtlas.current;
				// Index i loads res/plane/d(i+1): i 0 loads d1 and i 13 loads d14. Indices already
				// present in enemyAnimations are not reloaded.
				for (int i = 0; i < 14; i++) {
					// planes 8 and 9 are skipped
					if (i != 8 && i != 9 && data.enemyAnimations.get("" + i) == null) {
						TextureAtlas atlas = new TextureAtlas("res/plane/d" + (i + 1) + "/pack.pack");
						// Frame rate is 0.1 s per frame.
						data.enemyAnimations.put("" + i, new Animation(0.1f, atlas.findRegions("d"), Animation.LOOP));
						// The "f" animation is optional; only atlases that contain "f" regions get
						// an effectAnimations entry.
						if (atlas.findRegions("f").size > 0) {
							data.effectAnimations.put("" + i, new Animation(0.1f, atlas.findRegions("f"), Animation.LOOP));
						}
					}
				}
				break;
			}

			case 90:
				buildMainStage();
				break;

			default:
				break;
			}
			GameAssets.mainFont.setColor(Color.WHITE);
			// The loading text is right-aligned to the real screen width, 100 px up.
			GameAssets.mainFont.drawMultiLine(batch, "Đang tải...", GameAssets.realWidth, 100, 0, BitmapFont.HAlignment.RIGHT);
			// Incremented after the step so each value runs exactly once; at 100 the next frame
			// takes the loaded branch.
			loadStep++;
			batch.end();
        }
	}

    @Override
    public final void resize(final int width, final int height) {
    }

    @Override
    public final void resume() {
    }

    @Override
    public final boolean scrolled(final int amount) {
        return false;
    }

	/**
	 * Must run before render and the touch methods, which use the stages, batch and player it
	 * creates. In match mode it also builds the opponent stage, with its own camera and scene, and
	 * then takes over raw input.
	 */
	@Override
	public final void show() {
		final HudDrawActor hudDrawActor = new HudDrawActor(this);
		hudDrawActor.setSize(GameAssets.designWidth, GameAssets.designHeight);
		
		mainStage = new Stage(GameAssets.designWidth, GameAssets.designHeight, false);
		menuStage = new Stage(GameAssets.designWidth, GameAssets.designHeight, false);
		// The scenes place their ships at once, and placing reads the tables; step 50 reads them
		// again.
		AnimationAtlas.loadTables();
		player = new BattleScene(false);
		// The HUD, the fade cover and the loading text all draw with the main stage's batch.
		batch = mainStage.getSpriteBatch();
        mainStage.addActor(hudDrawActor);
        mainStage.addActor(player);
		if (GameAssets.matchMode) {
			opponentStage = new Stage(GameAssets.designWidth, GameAssets.designHeight, false);
			opponent = new BattleScene(true);

            PanelDrawActor panelActor = new PanelDrawActor(this);
            panelActor.setSize(GameAssets.designWidth, GameAssets.designHeight);
            opponentStage.addActor(panelActor);
			opponentStage.addActor(opponent);

			// Zoom 4 shows four times the design width and height around (-designWidth, -335), so
			// the whole opponent scene appears at a quarter size; drawOpponentStage clips it to
			// screenBounds.
			final OrthographicCamera camera = new OrthographicCamera();
			camera.setToOrtho(false, GameAssets.designWidth, GameAssets.designHeight);
			camera.position.x = -GameAssets.designWidth;
            camera.position.y = -335;
            camera.zoom = 4;
			opponentStage.setCamera(camera);
			// Root alpha 0.5 tints every actor on the opponent stage half transparent.
			opponentStage.getRoot().setColor(1, 1, 1, 0.5f);
        }
		// Input reaches this screen, not the stages; the touch methods forward to menuStage or
		// mainStage themselves.
		Gdx.input.setInputProcessor(this);
        Gdx.gl.glClearColor(1, 1, 1, 1);
        SmsBilling.loadAd();
	}

	@Override
	public final boolean touchDown(final int screenX, final int screenY, final int pointer, final int button) {
		if (menuOpen) {
			menuStage.touchDown(screenX, screenY, pointer, button);
            if (menuDismissable) {
                menuDelay = 0;
                menuOpen = false;
            }
        } else {
            // Touches are ignored until the player and ship are ready (phase not negative, ship
            // phase at least 2, no delayTimer), unless paused.
            if ((player.phase < 0 || player.ship.phase < 2 || player.ship.delayTimer > 0) && !paused) {
                return false;
            }
            final Vector2 vec2 = mainStage
                    .screenToStageCoordinates(new Vector2(screenX, screenY));
            touchX = vec2.x;
            touchY = vec2.y;
            // While pauseTimer runs, a press in the centre box arms rank 1: within 70 px of centre
            // and y 220 to 320. touchUp acts only if the release lands in the same box.
            if (player.pauseTimer > 0) {
                if (touchX > GameAssets.designWidth / 2 - 70 && touchX < GameAssets.designWidth / 2 + 70
                        && touchY > 220
                        && touchY < 320) {
                    player.rank = 1;
                }
            } else if (player.finishTimer > 0) {
                if (touchX > GameAssets.designWidth / 2 - 70 && touchX < GameAssets.designWidth / 2 + 70
                        && touchY > 220
                        && touchY < 320) {
                    player.centerPressed = 1;
                }
                if (touchX > 0 && touchX < 121 && touchY > 120 && touchY < 220) {
                    player.leftPressed = 1;
                }
                if (touchX > GameAssets.designWidth - 121 && touchX < GameAssets.designWidth && touchY > 120 && touchY < 220) {
                    player.rightPressed = 1;
                }
            } else {
                // Otherwise the touch also goes to the stage actors, such as the action and item
                // buttons.
                mainStage.touchDown(screenX, screenY, pointer, button);
                // a second tap within 0.2 s spends one charge of planeLevels[4]
                if (!paused) {
                    // Taps at elapsedTime 3.00 and 3.15 give a delta of 0.15, below 0.2, so a bomb
                    // drops if a charge remains.
                    final float delta = elapsedTime - lastTouchTime;
					if (delta < 0.2f) {
                        if (GameAssets.planeLevels[4] > 0) {
                            GameAssets.planeLevels[4]--;
                            player.dropBomb();
                        }
                        // elapsedTime is reset and this tap is not kept, so a third quick tap does
                        // not chain onto this double tap.
                        elapsedTime = 0;
                        lastTouchTime = -1;
                        return false;
                    }
                }                
                // Records this tap as the reference for the next double-tap check.
                lastTouchTime = elapsedTime;
            }
        }
		return false;
	}

	/**
	 * Moves the player by the stage-space distance from the stored point, then stores the new
	 * point, so each event shifts only its own step: x from 100 to 112 shifts by 12. Moves are
	 * ignored while touchX is below 0, as set by touchUp.
	 */
	@Override
	public final boolean touchDragged(final int screenX, final int screenY, final int pointer) {
		if (menuOpen) {
			menuStage.touchDragged(screenX, screenY, pointer);
		} else {
			if (player.phase < 0 || touchX < 0
					|| player.ship.phase < 2 || player.ship.delayTimer > 0 || paused) {
				return false;
			}
			final Vector2 vec2 = mainStage
					.screenToStageCoordinates(new Vector2(screenX, screenY));
			player.shiftX(vec2.x - touchX);
			player.shiftY(vec2.y - touchY);
			touchX = vec2.x;
			touchY = vec2.y;
		}
		return false;
	}


    /**
     * A release completes the actions armed in touchDown: each fires only if its press armed it
     * and the release lands in the same box.
     */
    @Override
    public final boolean touchUp(final int screenX, final int screenY, final int pointer, final int button) {
        if (menuOpen) {
			menuStage.touchUp(screenX, screenY, pointer, button);
		} else {
			final Vector2 vec2 = mainStage
					.screenToStageCoordinates(new Vector2(screenX, screenY));
			// The point is stored before the readiness check, so it is updated even when the
			// release is then ignored.
			touchX = vec2.x;
			touchY = vec2.y;
			if ((player.phase < 0 || player.ship.phase < 2 || player.ship.delayTimer > 0) && !paused) {
				return false;
			}
            if (player.pauseTimer > 0) {
                if (player.rank == 1) {
                    if (touchX > GameAssets.designWidth / 2 - 70 && touchX < GameAssets.designWidth / 2 + 70
                            && touchY > 220
                            && touchY < 320) {
                        GameAssets.playSound(3);
                        GameAssets.bgMusics[1].stop();
                        GameAssets.bgMusics[2].stop();
                        // The screen disposes its stages, scenes and atlas before a new MenuScreen
                        // replaces it.
                        dispose();
                        game.setScreen(new MenuScreen(game));
                    }
                }
                player.rank = 0;
            } else if (player.finishTimer > 0) {
                if (player.centerPressed == 1) {
                    if (touchX > GameAssets.designWidth / 2 - 70 && touchX < GameAssets.designWidth / 2 + 70
                            && touchY > 220
                            && touchY < 320) {
                        GameAssets.playSound(3);
                        GameAssets.bgMusics[1].stop();
                        GameAssets.bgMusics[2].stop();
                        if (GameAssets.matchMode) {
                            // MathUtils.random(int, int) includes both ends, so scrollSpeed is 10
                            // to 30. With score 200, scrollSpeed 20 and elapsed 50000 ms,
                            // highScore is 200 + 4000 / 50 = 280.
                            GameAssets.scrollSpeed = MathUtils.random(10, 30);
                            // The opponent's wave clock (elapsed, ms) is divided by 1000: its score
                            // gains scrollSpeed times its score per second.
                            GameAssets.highScore = (int)(opponent.getScore() + GameAssets.scrollSpeed * opponent.getScore() / (opponent.ship.elapsed / 1000));
                        }
                        // Coins and score are saved before the screen is disposed and replaced.
                        GameAssets.gemCount += player.getCoins();
                        GameSettings.saveScore(player.getScore());
                        GameSettings.save();
                        dispose();
                        game.setScreen(new MenuScreen(game));
                    }
                }
                if (player.leftPressed == 1) {
                    if (touchX > 0 && touchX < 121 && touchY > 120 && touchY < 220) {
                        // The side boxes pass action 5 or 6 to GameHost.instance, and do nothing
                        // when no instance is set.
                        if (GameHost.instance != null) {
                            GameHost.instance.handleAction(5);
                        }
                    }
                }
                if (player.rightPressed == 1) {
                    if (touchX > GameAssets.designWidth - 121 && touchX < GameAssets.designWidth && touchY > 120 && touchY < 220) {
                        if (GameHost.instance != null) {
                            GameHost.instance.handleAction(6);
                        }
                    }
                }
                // All three armed flags are cleared on every release, so each press needs its own
                // release.
                player.centerPressed = 0;
                player.leftPressed = 0;
                player.rightPressed = 0;
            } else {
                mainStage.touchUp(screenX, screenY, pointer, button);
                // -1 makes touchDragged ignore moves until the next touchDown stores a point.
                touchX = -1;                
            }
		}
		return false;
	}
}
