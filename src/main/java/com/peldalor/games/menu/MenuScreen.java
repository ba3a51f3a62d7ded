/*
 * Runs the main menu: it draws a header and preview over a main stage and opens sliding panels, a
 * dialog and timed message banners on three more stages. show builds all four stages, so it must
 * run before any method that adds actors to them. render draws the main stage every frame and each
 * other stage only while its shown flag is set. It also polls static flags on GameAssets for
 * reloads, banners, match results and purchases. Each touch goes to one stage only, the topmost
 * shown one, in the order message, dialog, panel, main. The match result can end this screen by
 * disposing its stages and switching the host to PlayScreen.
 */
package com.peldalor.games.menu;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL10;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.CheckBox;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.peldalor.games.GameHost;
import com.peldalor.games.actors.BadgeActor;
import com.peldalor.games.actors.BannerLabel;
import com.peldalor.games.actors.CharacterPanel;
import com.peldalor.games.actors.LevelPanel;
import com.peldalor.games.actors.ListRow;
import com.peldalor.games.actors.PricePanel;
import com.peldalor.games.actors.RewardRow;
import com.peldalor.games.actors.SelectButton;
import com.peldalor.games.assets.GameAssets;
import com.peldalor.games.assets.GameSettings;
import com.core.sms.SmsBilling;

public final class MenuScreen implements InputProcessor, Screen {

    public int progress = 0;
    public int counter = 0;
    public int frameIndex = 0;
    /**
     * Selects what refreshList fills the list with; only 0 adds rows, and any other value leaves
     * the list empty.
     */
    public int tabIndex = 0;
    public int currentLevel = 0;
    public String lastText = "";
    public String title = "";
    /**
     * The four stages are created in show and released in dispose, so methods that add actors to
     * them need show to have run first.
     */
    private Stage messageStage;
    private Stage dialogStage;
    Stage panelStage;
    Stage mainStage;
    ScrollPane itemScroll;
    private ScrollPane textScroll;
    /**
     * These flags choose which stages render draws and which single stage gets touches;
     * messageShown outranks dialogShown, which outranks panelShown.
     */
    private boolean messageShown;
    boolean panelShown;
    boolean dialogShown;
    private Table itemTable;
    private Table listTable;
    ImageButton leftButton;
    ImageButton rightButton;
    ImageButton chooseButton;
    PricePanel pricePanel;
    ImageButton upgradeButton;
    /**
     * Set to true by showPetPanel and showPlanePanel and not cleared anywhere in this class.
     */
    boolean overlayAdded;
    /**
     * Gates updateButtons. It becomes true the first time the pet or plane panel opens and nothing
     * here sets it back, so later reload refreshes in render also rebuild the buttons.
     */
    boolean ready;
    /**
     * Remembers the last mode passed to updateButtons, so the reload branch in render refreshes
     * the same kind of item, plane or pet.
     */
    boolean planeMode;
    private SelectButton[] tabButtons;
    public GameHost game;
    /**
     * Index of the page shown in itemScroll; the pane is scrolled to selectedIndex * pageWidth, so
     * index 2 opens two pages in.
     */
    public int selectedIndex;
    /**
     * Built lazily by whichever of showPanel or showDialog runs first, then shared by both; the
     * 132 and 64 arguments are its fixed left, right, top and bottom borders.
     */
    NinePatch frame;
    int pendingIndex;
    /**
     * True from showMessage until the first touchUp or the timer runs out; while it is true,
     * render's match branch waits and does not switch screens.
     */
    boolean messageActive;
    private Image iconImage;
    /**
     * Seconds left on the current banner, starting at 2; render counts it down and hides the
     * banner once it drops below zero.
     */
    float messageTimer;
    /**
     * 0 means setMode placed one centred button, and any other value a left and right pair.
     */
    int mode;
    private Image musicLabel;
    private Image sfxLabel;
    float panelTimer;
    /**
     * Accumulated seconds used as the animation clock for the plane and pet key frames in
     * drawHeader.
     */
    float animTime;

    CheckBox musicCheckBox;
    CheckBox sfxCheckBox;
    /**
     * Created the first time a shield purchase is seen, then reused and raised to the top on later
     * purchases.
     */
    BadgeActor badge;

    /**
     * The selected level starts from currentPlane, and matchMode is cleared so the first frames do
     * not run the match branch.
     */
    public MenuScreen(GameHost game) {
        this.game = game;
        this.progress = 0;
        this.currentLevel = GameAssets.currentPlane;
        GameAssets.matchMode = false;
        // Menu music starts here, and render stops bgMusics[0] before leaving for PlayScreen when
        // music is enabled.
        GameAssets.playMusic(0);
    }

    /**
     * Opens a panel by clearing panelStage, so every actor from the previous panel is dropped and
     * callers must add their own actors afterwards. It sets panelShown so render draws the stage
     * and touches route to it, and it resets panelTimer. top, width and height place the frame
     * actor and the close button, and panelType picks the content and whether a close button is
     * added.
     */
    void showPanel(int top, int width, int height, int panelType) {
        GameAssets.playSound(3);
        panelShown = true;
        panelStage.clear();
        panelTimer = 0.0f;

        SpriteBatch batch = panelStage.getSpriteBatch();
        batch.setColor(1f, 1f, 1f, 0.0f);

        // The root is jumped below the screen in zero time and then springs up to 0 over 0.2 s, so
        // each panel slides in from the bottom; closePanel runs the reverse move.
        panelStage.addAction(Actions.sequence(
                Actions.moveTo(0, -GameAssets.designHeight, 0f),
                Actions.moveTo(0, 0, 0.2f, Interpolation.elasticOut)));

        if (frame == null) {
            frame = new NinePatch(GameAssets.addFrames[0], 132, 132, 64, 64);
        }

        PanelActor panel = new PanelActor(this, top, width, height, panelType);
        panelStage.addActor(panel);

        // Panel type 13 has no close button; the callers here pass 9, 2, 10 and 8, so they all get
        // one.
        if (panelType != 13) {
            ImageButton closeBtn = new ImageButton(
                    new TextureRegionDrawable(GameAssets.aaFrames[6]),
                    new TextureRegionDrawable(GameAssets.aaFrames[7]));

            // Placed 80 pixels in from the right edge and 50 below the top; for showPanel(180,
            // width, 400, ...) that is y = 530.
            closeBtn.setPosition(width - 80, top + height - 50);
            closeBtn.addListener(new ExitTouchListener(this));

            panelStage.addActor(closeBtn);
        }
    }

    /** Draws the top status bar and the preview of the selected plane. */
    void drawHeader(SpriteBatch batch) {
        // The clock advances by the frame delta on each call, so the plane and pet animations
        // advance only while this method is called.
        animTime += Gdx.graphics.getDeltaTime();
        batch.draw(GameAssets.xzFrames[4], 7.0f, GameAssets.designHeight - 80);
        batch.draw(GameAssets.getAvatar(GameAssets.avatarId), 10.0f, GameAssets.designHeight - 77, 67.0f, 67.0f);
        GameAssets.mainFont.setColor(Color.WHITE);

        // Five life slots sit 20 pixels apart from x = 80 to 160. Slots above the life count are
        // covered completely, and the slot equal to the count is covered only partly.
        for (int i = 0; i < 5; i++) {
            batch.draw(GameAssets.xzFrames[7], i * 20 + 80, GameAssets.designHeight - 42);

            if (i > GameAssets.lives) {
                batch.draw(GameAssets.xzFrames[1], i * 20 + 80, GameAssets.designHeight - 42);
            }

            if (i == GameAssets.lives) {
                // the slot being refilled is covered in proportion to the 300000 ms refill timer
                game.lifeRegion = new TextureRegion(GameAssets.xzFrames[1]);
                // The multiplication is done in long before dividing so the fraction is not lost.
                // After 150000 ms, for example, 30 * 150000 / 300000 = 15, so 15 of 30 rows are
                // covered.
                int visible = 30 - (int) (30L * (System.currentTimeMillis() - game.lifeTimerStart) / 300000L);
                // A start time later than now would give more than 30 rows, so the cover is capped
                // at the full 30.
                if (visible > 30) {
                    visible = 30;
                }
                // The region is rebuilt from the full frame each call, so this crop never
                // compounds. The offset takes the lowest visible rows of the image, so the cover
                // shrinks from the top as the refill progresses.
                game.lifeRegion.setRegion(game.lifeRegion, 0, game.lifeRegion.getRegionHeight() - visible,
                        game.lifeRegion.getRegionWidth(), visible);
                batch.draw(game.lifeRegion, i * 20 + 80, GameAssets.designHeight - 42);
            }
        }

        // Lives beyond the five slots are shown as a count, so 7 lives draws "+2".
        if (GameAssets.lives > 5) {
            GameAssets.mainFont.drawMultiLine(batch, "+" + (GameAssets.lives - 5), 185.0f,
                    GameAssets.designHeight - 20, 0.0f, BitmapFont.HAlignment.LEFT);
        }

        // A zero width with RIGHT alignment makes the gem count end at x = 430 and grow leftwards
        // as it gets longer.
        GameAssets.mainFont.drawMultiLine(batch, "" + GameAssets.gemCount, 430.0f, GameAssets.designHeight - 20, 0.0f,
                BitmapFont.HAlignment.RIGHT);
        // This colour stays set for the title and the plane name below; the font is reset to white
        // at the start of the next call.
        GameAssets.mainFont.setColor(0.25490198f, 0.8039216f, 1.0f, 1.0f);
        GameAssets.mainFont.drawMultiLine(batch, GameAssets.playerTitle, 143.0f, GameAssets.designHeight - 56, 0.0f,
                BitmapFont.HAlignment.CENTER);

        // The plane is centred using the width of its first key frame, so frames of other widths
        // are not re-centred.
        batch.draw(GameAssets.planeAnimations[GameAssets.currentPlane].getKeyFrame(animTime),
                GameAssets.designWidth / 2
                - GameAssets.planeAnimations[GameAssets.currentPlane].getKeyFrame(0.0f).getRegionWidth() / 2,
                160.0f);

        // A negative currentPet means no side animation is drawn. Otherwise the same frame is
        // drawn mirrored in position, 100 pixels either side of the centre.
        if (GameAssets.currentPet >= 0) {
            batch.draw(GameAssets.petAnimations[GameAssets.currentPet].getKeyFrame(animTime),
                    GameAssets.designWidth / 2 - 100
                    - GameAssets.petAnimations[GameAssets.currentPet].getKeyFrame(animTime).getRegionWidth(),
                    180.0f);
            batch.draw(GameAssets.petAnimations[GameAssets.currentPet].getKeyFrame(animTime),
                    GameAssets.designWidth / 2 + 100, 180.0f);
        }

        GameAssets.mainFont.drawMultiLine(batch, GameAssets.planeNames[GameAssets.currentPlane],
                GameAssets.designWidth / 2, 170.0f, 0.0f, BitmapFont.HAlignment.CENTER);
    }

    /**
     * Builds the list shown on the main stage. The tab button is created once and stays on
     * mainStage, while the table is reused and cleared. Each call wraps the table in a new scroll
     * pane at (25, 350), sized 430 by 280. It is called from show and again from render whenever
     * GameAssets.isLoaded is raised.
     */
    public final void refreshList() {
        if (this.tabButtons == null) {
            this.tabButtons = new SelectButton[1];
            for (int i = 0; i < this.tabButtons.length; ++i) {
                // With a single button, i is 0, so this uses phFrames 2 and 3 as the up and down
                // images.
                this.tabButtons[i] = new SelectButton(this, i, GameAssets.phFrames[2 * (1 - i)], GameAssets.phFrames[2 * (1 - i) + 1]);
                this.tabButtons[i].setPosition(i * 160 + 70, GameAssets.designHeight - 138);
                this.mainStage.addActor(this.tabButtons[i]);
            }
        }

        if (this.listTable == null) {
            this.listTable = new Table(GameAssets.uiSkin);
        } else {
            this.listTable.clear();
        }

        switch (tabIndex) {
            case 0:
                // Each item name becomes one RewardRow, and the row() call on each side keeps
                // every reward on its own line.
                for (int i = 0; i < GameAssets.itemNames.length; ++i) {
                    this.listTable.row();
                    this.listTable.add(new RewardRow(this, i, GameAssets.itemNames[i]));
                    this.listTable.row();
                }
                break;

            default:
                break;
        }

        this.listTable.left();
        this.listTable.top();
        this.listTable.layout();

        // The previous pane is removed before a new one wraps the same table, so mainStage never
        // holds two list panes.
        if (this.textScroll != null) {
            this.textScroll.remove();
        }

        this.textScroll = new ScrollPane(this.listTable, GameAssets.uiSkin);
        this.textScroll.setPosition(25.0f, 350.0f);
        this.textScroll.setSize(430.0f, 280.0f);

        this.mainStage.addActor(this.textScroll);
    }

    /**
     * Rebuilds the panel's bottom buttons on panelStage at y = 340, after removing the old ones.
     * In mode 0 rightButton keeps its removed instance and is not re-added. render calls this with
     * 1 when the match countdown ends without an opponent. The buttons only show while a panel is
     * open, and the next showPanel clears them.
     */
    public final void setMode(int type) {
        this.mode = type;
        if (this.leftButton != null) {
            this.leftButton.remove();
        }

        if (this.rightButton != null) {
            this.rightButton.remove();
        }

        // Mode 0 centres a single button. Other modes put the left button's right edge 50 pixels
        // left of centre and the right button's left edge 50 pixels right of it.
        if (this.mode == 0) {
            this.leftButton = new ImageButton(
                    new TextureRegionDrawable(GameAssets.loginFrames[12]),
                    new TextureRegionDrawable(GameAssets.loginFrames[13]));

            this.leftButton.setPosition(
                    GameAssets.designWidth / 2 - GameAssets.loginFrames[12].getRegionWidth() / 2,
                    340.0f);

            this.panelStage.addActor(this.leftButton);
            this.leftButton.addListener(new CenterButtonListener(this));
        } else {
            this.leftButton = new ImageButton(
                    new TextureRegionDrawable(GameAssets.loginFrames[8]),
                    new TextureRegionDrawable(GameAssets.loginFrames[9]));

            this.leftButton.setPosition(
                    GameAssets.designWidth / 2 - GameAssets.loginFrames[8].getRegionWidth() - 50,
                    340.0f);

            this.panelStage.addActor(this.leftButton);
            this.leftButton.addListener(new LeftButtonListener(this));

            this.rightButton = new ImageButton(
                    new TextureRegionDrawable(GameAssets.loginFrames[10]),
                    new TextureRegionDrawable(GameAssets.loginFrames[11]));

            this.rightButton.setPosition(
                    GameAssets.designWidth / 2 + 50,
                    340.0f);

            this.panelStage.addActor(this.rightButton);
            this.rightButton.addListener(new RightButtonListener(this));
        }
    }

    /**
     * Replaces any current banner, since messageStage is cleared, with one BannerLabel showing
     * message. It lasts 2 seconds, or until the second touchUp: the first tap only clears
     * messageActive.
     */
    public final void showMessage(String message) {
        messageShown = true;
        this.messageStage.clear();
        this.messageStage.addActor(new BannerLabel(message));
        messageActive = true;
        messageTimer = 2f;
    }

    /**
     * This does nothing until ready is set, by showPlanePanel or showPetPanel. The buttons and
     * price panel are created once and reused. All three are removed on each call so only the
     * applicable set is on the stage.
     */
    public final void updateButtons(boolean planeMode, int index) {
        if (ready) {
            this.planeMode = planeMode;
            pendingIndex = index;

            if (upgradeButton == null) {
                upgradeButton = new ImageButton(
                        new TextureRegionDrawable(GameAssets.aaFrames[12]),
                        new TextureRegionDrawable(GameAssets.aaFrames[13]));

                // The upgrade button ends exactly at the centre line and the choose button starts
                // 5 pixels right of it, so the pair sits side by side at y = 150.
                upgradeButton.setPosition(
                        GameAssets.designWidth / 2 - GameAssets.aaFrames[12].getRegionWidth(),
                        150f);

                upgradeButton.addListener(new CancelListener(this));

                chooseButton = new ImageButton(
                        new TextureRegionDrawable(GameAssets.aaFrames[14]),
                        new TextureRegionDrawable(GameAssets.aaFrames[15]));

                chooseButton.setPosition(GameAssets.designWidth / 2 + 5, 150f);
                chooseButton.addListener(new ConfirmListener(this));

                // The price panel is centred using the width of gmFrames[0] and shares y = 150
                // with the two buttons, which is why only one set is shown at a time.
                pricePanel = new PricePanel();
                pricePanel.setPosition(
                        GameAssets.designWidth / 2 - GameAssets.gmFrames[0].getRegionWidth() / 2,
                        150f);

                pricePanel.addListener(new PopupListener(this));
            }

            upgradeButton.remove();
            chooseButton.remove();
            pricePanel.remove();

            // A level of zero or less in the array for the current mode means the item is not
            // owned. In that case the price panel is shown, using planePrices in plane mode and
            // petPrices otherwise. If the level is positive, upgrade and choose are shown
            // instead.
            if ((planeMode && GameAssets.planeLevels[index] <= 0)
                    || (!planeMode && GameAssets.petLevels[index] <= 0)) {

                pricePanel.setPrice(planeMode
                        ? GameAssets.planePrices[index]
                        : GameAssets.petPrices[index]);

                panelStage.addActor(pricePanel);
            } else {
                panelStage.addActor(upgradeButton);
                panelStage.addActor(chooseButton);
            }
        }
    }

    /**
     * showPanel clears panelStage, so the pet actor, scroll pane and arrows must all be added
     * after it. The scroll pane ignores touches, so only the arrows move the selection.
     */
    public final void showPetPanel() {
        showPanel(180, GameAssets.designWidth, 400, 9);

        if (itemTable == null) {
            itemTable = new Table(GameAssets.uiSkin);
        } else {
            itemTable.clear();
        }

        // Added right after showPanel's frame and before the scroll pane and arrows, so those draw
        // over it.
        LevelSelectActor levelSelect = new LevelSelectActor(this);
        overlayAdded = true;

        panelStage.addActor(levelSelect);

        // The selection starts from the stored currentPet so the pet panel opens on the current
        // choice, or on the first pet while none is chosen (-1).
        selectedIndex = Math.max(0, GameAssets.currentPet);

        // One LevelPanel per pet is added without row() calls, so the pages line up horizontally
        // and one page width apart.
        for (int i = 0; i < GameAssets.maxPets; i++) {
            LevelPanel panel = new LevelPanel(this, i);
            itemTable.add(panel);
        }

        itemTable.left();
        itemTable.top();
        itemTable.layout();

        itemScroll = new ScrollPane(itemTable, GameAssets.uiSkin);
        itemScroll.setPosition(30.0f, 200f);
        itemScroll.setSize(GameAssets.designWidth - 60, 325.0f);
        itemScroll.setTouchable(Touchable.disabled);
        // The pane is laid out before scrolling because setScrollX clamps to the scroll range,
        // which is only known after layout; without it the pane would stay on the first page.
        itemScroll.layout();
        itemScroll.setScrollX(selectedIndex * GameAssets.pageWidth);

        panelStage.addActor(itemScroll);

        ImageButton leftBtn = new ImageButton(
                new TextureRegionDrawable(GameAssets.aaFrames[1]),
                new TextureRegionDrawable(GameAssets.aaFrames[2]));

        leftBtn.setPosition(20f, 350f);
        leftBtn.addListener(new LevelBackListener(this));

        panelStage.addActor(leftBtn);

        ImageButton rightBtn = new ImageButton(
                new TextureRegionDrawable(GameAssets.aaFrames[3]),
                new TextureRegionDrawable(GameAssets.aaFrames[4]));

        rightBtn.setPosition(GameAssets.designWidth - 20 - 38, 350f);
        rightBtn.addListener(new LevelForwardListener(this));

        panelStage.addActor(rightBtn);
        // ready must be set before this call, because updateButtons does nothing while it is
        // false.
        ready = true;
        updateButtons(false, selectedIndex);
    }

    /**
     * Shows a modal yes/no dialog for id on dialogStage; there is no close button, so the two
     * listeners decide what happens next. While dialogShown is set, touches go only here and keyUp
     * skips the back-key prompt.
     */
    public final void showDialog(int id) {
        dialogStage.clear();
        dialogShown = true;

        // Added first, so this full-screen image sits behind the dialog and covers the main and
        // panel stages drawn before it.
        Image fill = new Image(GameAssets.groundRegion);
        fill.setPosition(0f, 0f);
        fill.setSize(GameAssets.designWidth, GameAssets.designHeight);
        dialogStage.addActor(fill);

        if (frame == null) {
            frame = new NinePatch(GameAssets.addFrames[0], 132, 132, 64, 64);
        }

        DialogActor dialog = new DialogActor(this, id);
        dialogStage.addActor(dialog);

        // The two buttons use the same placement as setMode's two-button layout, at y = 250: the
        // left one ends 50 pixels left of centre and the right one starts 50 pixels right of it.
        ImageButton leftBtn = new ImageButton(
                new TextureRegionDrawable(GameAssets.loginFrames[8]),
                new TextureRegionDrawable(GameAssets.loginFrames[9]));

        leftBtn.setPosition(
                GameAssets.designWidth / 2 - GameAssets.loginFrames[8].getRegionWidth() - 50,
                250f);

        dialogStage.addActor(leftBtn);
        leftBtn.addListener(new DialogLeftListener(this, id));

        ImageButton rightBtn = new ImageButton(
                new TextureRegionDrawable(GameAssets.loginFrames[10]),
                new TextureRegionDrawable(GameAssets.loginFrames[11]));

        rightBtn.setPosition(GameAssets.designWidth / 2 + 50, 250f);
        dialogStage.addActor(rightBtn);
        rightBtn.addListener(new DialogRightListener(this));
    }

    /**
     * Opens panel type 2 with five ListRows side by side. Unlike the pet and plane panels, the
     * scroll pane is left touchable, so the rows are moved by dragging, and ready and the buy
     * buttons are not involved.
     */
    public final void showListPanel() {
        showPanel(180, GameAssets.designWidth, 400, 2);

        if (itemTable == null) {
            itemTable = new Table(GameAssets.uiSkin);
        } else {
            itemTable.clear();
        }

        for (int i = 0; i < 5; ++i) {
            ListRow row = new ListRow(this, i);
            this.itemTable.add(row);
        }

        this.itemTable.left();
        this.itemTable.top();
        this.itemTable.layout();

        this.itemScroll = new ScrollPane(this.itemTable, GameAssets.uiSkin);
        this.itemScroll.setPosition(30.0f, 215f);
        this.itemScroll.setSize(GameAssets.designWidth - 60, 325.0f);

        this.panelStage.addActor(this.itemScroll);
    }

    /**
     * The plane panel is laid out like the pet panel, but it starts on currentPlane. It also
     * sets ready, which enables updateButtons from then on.
     */
    public final void showPlanePanel() {
        showPanel(180, GameAssets.designWidth, 400, 10);

        // Added before the scroll pane and arrows, so those draw over it.
        BonusActor bonus = new BonusActor(this);
        overlayAdded = true;

        panelStage.addActor(bonus);

        if (itemTable == null) {
            itemTable = new Table(GameAssets.uiSkin);
        } else {
            itemTable.clear();
        }

        selectedIndex = GameAssets.currentPlane;

        // One CharacterPanel per plane, side by side, so selectedIndex * pageWidth lands on the
        // current plane's page.
        for (int i = 0; i < GameAssets.maxPlanes; ++i) {
            CharacterPanel panel = new CharacterPanel(this, i);
            itemTable.add(panel);
        }

        itemTable.left();
        itemTable.top();
        itemTable.layout();

        itemScroll = new ScrollPane(itemTable, GameAssets.uiSkin);
        itemScroll.setPosition(30.0f, 215f);
        itemScroll.setSize(GameAssets.designWidth - 60, 325.0f);
        itemScroll.setTouchable(Touchable.disabled);
        itemScroll.layout();
        itemScroll.setScrollX(selectedIndex * GameAssets.pageWidth);

        panelStage.addActor(itemScroll);

        ImageButton leftBtn = new ImageButton(
                new TextureRegionDrawable(GameAssets.aaFrames[1]),
                new TextureRegionDrawable(GameAssets.aaFrames[2]));

        leftBtn.setPosition(20f, 350f);
        leftBtn.addListener(new BonusBackListener(this));
        panelStage.addActor(leftBtn);

        ImageButton rightBtn = new ImageButton(
                new TextureRegionDrawable(GameAssets.aaFrames[3]),
                new TextureRegionDrawable(GameAssets.aaFrames[4]));

        rightBtn.setPosition(GameAssets.designWidth - 20 - 38, 350f);
        rightBtn.addListener(new BonusForwardListener(this));
        panelStage.addActor(rightBtn);

        // Passing true makes updateButtons check planeLevels and planePrices, and it records plane
        // mode for the reload refresh in render.
        ready = true;
        updateButtons(true, selectedIndex);
    }

    /**
     * The null checks let this run even if show never created the stages. render also calls it
     * before switching to PlayScreen, after which the stages must not be used.
     */
    @Override
    public final void dispose() {
        if (mainStage != null) {
            mainStage.dispose();
        }

        if (messageStage != null) {
            messageStage.dispose();
        }

        if (panelStage != null) {
            panelStage.dispose();
        }

        if (dialogStage != null) {
            dialogStage.dispose();
        }
    }

    /**
     * Opens panel type 8 with the music and sound checkboxes and their images. showPanel cleared
     * the stage, so the actors are created once, kept in fields and re-added on every call.
     */
    public final void showSettings() {
        showPanel(200, GameAssets.designWidth, 370, 8);

        if (musicCheckBox == null) {
            musicCheckBox = new CheckBox("", GameAssets.uiSkin);
            musicCheckBox.setPosition(255f, GameAssets.designHeight - 394);
            musicCheckBox.addListener(new MusicToggleListener(this));
        }

        // The checked state is reloaded from GameSettings each time, so the box matches the stored
        // setting even if it changed while the panel was closed.
        musicCheckBox.setChecked(GameSettings.musicEnabled);
        panelStage.addActor(musicCheckBox);

        if (musicLabel == null) {
            musicLabel = new Image(GameAssets.checkFrames[2]);
            musicLabel.setPosition(88.0f, GameAssets.designHeight - 386);
        }

        panelStage.addActor(musicLabel);

        if (iconImage == null) {
            iconImage = new Image(GameAssets.addFrames[9]);
            iconImage.setPosition(78.0f, GameAssets.designHeight - 412);
        }

        panelStage.addActor(iconImage);

        if (sfxCheckBox == null) {
            sfxCheckBox = new CheckBox("", GameAssets.uiSkin);
            sfxCheckBox.setPosition(255f, GameAssets.designHeight - 510);
            sfxCheckBox.addListener(new SfxToggleListener(this));
        }

        sfxCheckBox.setChecked(GameSettings.soundEnabled);
        panelStage.addActor(sfxCheckBox);

        if (sfxLabel == null) {
            sfxLabel = new Image(GameAssets.checkFrames[3]);
            sfxLabel.setPosition(88.0f, GameAssets.designHeight - 498);
        }

        panelStage.addActor(sfxLabel);
    }

    /**
     * Slides the panel root down off screen over 0.2 s and then runs ClosePanelAction. panelShown
     * is not cleared here, so the panel keeps drawing and taking touches during the slide.
     */
    public final void closePanel() {
        ClosePanelAction action = new ClosePanelAction(this);

        panelStage.addAction(Actions.sequence(
                Actions.moveTo(0.0f, -GameAssets.designHeight, 0.2f, Interpolation.exp5Out),
                action));
    }

    @Override
    public final void hide() {
    }

    @Override
    public final boolean keyDown(int keycode) {
        return false;
    }

    @Override
    public final boolean keyTyped(char character) {
        return false;
    }

    @Override
    public final boolean keyUp(int keycode) {
        // Back or Escape opens the billing prompt except while a dialog is shown; the key is
        // always reported as unhandled.
        if ((keycode == Keys.BACK || keycode == Keys.ESCAPE) && !dialogShown) {
            SmsBilling.showUiPrompt();
        }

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
        // A timer that lands exactly on zero does not clear the flags here; only a value below
        // zero does.
        if (messageTimer > 0.0f) {
            messageTimer -= delta;

            if (messageTimer < 0.0f) {
                messageShown = false;
                messageActive = false;
            }
        }

        // The screen is cleared every frame because each stage draws over the previous one.
        Gdx.gl.glClearColor(0.0f, 0.0f, 0.0f, 0f);
        Gdx.gl.glClear(GL10.GL_COLOR_BUFFER_BIT);

        mainStage.act();
        mainStage.draw();

        if (panelShown) {
            panelStage.act();
            panelStage.draw();
        }

        if (dialogShown) {
            dialogStage.act();
            dialogStage.draw();
        }

        // The message stage is drawn without act, so actions on its banners do not advance; it is
        // drawn last so the banner covers everything else.
        if (messageShown) {
            messageStage.draw();
        }

        // isLoaded is a one-shot flag: it is cleared before rebuilding the list and buttons. The
        // button refresh uses currentPlane in plane mode and currentPet otherwise, matching what
        // showPlanePanel and showPetPanel pass.
        if (GameAssets.isLoaded) {
            GameAssets.isLoaded = false;
            this.refreshList();
            this.updateButtons(this.planeMode,
                    this.planeMode ? GameAssets.currentPlane : GameAssets.currentPet);
        }

        // Any non-null lastPlayedDate is shown once as a banner and then cleared, so it appears on
        // one frame's check only.
        if (GameAssets.lastPlayedDate != null) {
            showMessage(GameAssets.lastPlayedDate);
            GameAssets.lastPlayedDate = null;
        }

        // Match mode runs in two phases. While matchCountdown is positive, it counts down by
        // delta. When it reaches zero, a found opponent closes the panel and no opponent switches
        // the buttons to mode 1. Later frames, once no banner is active, act on the result.
        if (GameAssets.matchMode) {
            if (GameAssets.matchCountdown > 0.0f) {
                GameAssets.matchCountdown -= delta;
                if (GameAssets.matchCountdown <= 0.0f) {
                    GameAssets.matchCountdown = 0.0f;

                    if (GameAssets.opponentFound) {
                        closePanel();
                    } else {
                        setMode(1);
                    }
                }
            } else if (!messageActive) {
                // With an opponent found, the menu music stops if music is enabled. Settings
                // are saved before this screen's stages are disposed and PlayScreen replaces it.
                // Nothing after this line may use the stages.
                if (GameAssets.opponentFound) {
                    if (GameSettings.musicEnabled) {
                        GameAssets.bgMusics[0].stop();
                    }

                    GameSettings.save();
                    this.dispose();
                    this.game.setScreen(new PlayScreen(this.game));
                }

                // These resets run on every frame that reaches this branch, including after a
                // screen switch. opponentFound being cleared keeps the switch from happening twice.
                GameAssets.selectedPlane = 0;
                GameAssets.opponentFound = false;
            }
        }

        // shieldBought is also one-shot. An existing badge is reset to mode 0 and moved to the top
        // of mainStage's draw order. Otherwise a new badge is created, and adding it puts it last,
        // which is already the top.
        if (GameAssets.shieldBought) {
            GameAssets.shieldBought = false;
            if (badge != null) {
                badge.setMode(0);
                badge.setZIndex(mainStage.getActors().size - 1);
            } else {
                badge = new BadgeActor(this, 0);
                mainStage.addActor(badge);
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

    /**
     * Builds the menu each time the screen is shown. It creates the four stages at the design size
     * and adds the main-stage actors in draw order, from the background first to the ticker last.
     * It then fills the list and makes this screen the input processor.
     */
    @Override
    public final void show() {
        mainStage = new Stage(GameAssets.designWidth, GameAssets.designHeight, false);
        messageStage = new Stage(GameAssets.designWidth, GameAssets.designHeight, false);
        panelStage = new Stage(GameAssets.designWidth, GameAssets.designHeight, false);
        dialogStage = new Stage(GameAssets.designWidth, GameAssets.designHeight, false);

        // The background goes in first so every later actor draws over it.
        BackgroundActor background = new BackgroundActor(this);
        mainStage.addActor(background);

        ImageButton playBtn = new ImageButton(
                new TextureRegionDrawable(GameAssets.startFrames[6]),
                new TextureRegionDrawable(GameAssets.startFrames[7]));

        playBtn.setPosition(180f, 79f);
        playBtn.addListener(new PlayClickListener(this));
        mainStage.addActor(playBtn);

        ImageButton rightSelBtn = new ImageButton(
                new TextureRegionDrawable(GameAssets.selFrames[0]),
                new TextureRegionDrawable(GameAssets.selFrames[1]));

        rightSelBtn.setPosition(
                GameAssets.designWidth - 27 - GameAssets.selFrames[0].getRegionWidth(),
                276f);

        rightSelBtn.addListener(new RightArrowListener(this));
        mainStage.addActor(rightSelBtn);

        ImageButton leftSelBtn = new ImageButton(
                new TextureRegionDrawable(GameAssets.selFrames[2]),
                new TextureRegionDrawable(GameAssets.selFrames[3]));

        leftSelBtn.setPosition(27f, 276f);
        leftSelBtn.addListener(new LeftArrowListener(this));
        mainStage.addActor(leftSelBtn);

        Image heartIcon = new Image(GameAssets.addFrames[9]);
        heartIcon.setPosition(92f, GameAssets.designHeight - 622);
        mainStage.addActor(heartIcon);

        // The first pass draws xzFrames[0] at x = 80, behind the life slots drawn by drawHeader.
        // The second draws xzFrames[5] at x = 300 plus xzFrames[8] at 304.
        for (int i = 0; i < 2; i++) {
            Image img = new Image(
                    GameAssets.xzFrames[i == 0 ? 0 : 5]);

            img.setPosition(i * 220 + 80, GameAssets.designHeight - 43);
            mainStage.addActor(img);

            if (i > 0) {
                Image extra = new Image(GameAssets.xzFrames[8]);
                extra.setPosition(304f, GameAssets.designHeight - 40);
                mainStage.addActor(extra);
            }
        }

        // The two add buttons sit at x = 216 and 436, at the same height as the bar images at x =
        // 80 and 300.
        ImageButton slot1 = new ImageButton(
                new TextureRegionDrawable(GameAssets.addFrames[10]),
                new TextureRegionDrawable(GameAssets.addFrames[11]));

        slot1.setPosition(216f, GameAssets.designHeight - 43);
        slot1.addListener(new FirstSlotListener(this));
        mainStage.addActor(slot1);

        ImageButton slot2 = new ImageButton(
                new TextureRegionDrawable(GameAssets.addFrames[10]),
                new TextureRegionDrawable(GameAssets.addFrames[11]));

        slot2.setPosition(436f, GameAssets.designHeight - 43);
        slot2.addListener(new SecondSlotListener(this));
        mainStage.addActor(slot2);

        ImageButton upgradeBtn = new ImageButton(
                new TextureRegionDrawable(GameAssets.addFrames[6]),
                new TextureRegionDrawable(GameAssets.addFrames[7]));

        upgradeBtn.setPosition(390f, GameAssets.designHeight - 140);
        upgradeBtn.addListener(new UpgradeClickListener(this));
        mainStage.addActor(upgradeBtn);

        CharacterBackdropActor backdrop = new CharacterBackdropActor(this);
        mainStage.addActor(backdrop);
        // The ticker is added last, so it draws over the backdrop and the menu buttons.
        mainStage.addActor(GameAssets.ticker);

        // refreshList adds to mainStage, so it must come after the stages are created.
        this.refreshList();
        // Registered last, so no touch reaches the stages before they are filled; the touch
        // methods below forward each event to one stage themselves.
        Gdx.input.setInputProcessor(this);
    }

    /**
     * Forwards the touch only to the topmost shown stage, the reverse of render's draw order. It
     * always returns false, whether or not the stage handled it.
     */
    @Override
    public final boolean touchDown(int screenX, int screenY, int pointer, int button) {
        if (this.messageShown) {
            this.messageStage.touchDown(screenX, screenY, pointer, button);
        } else if (this.dialogShown) {
            this.dialogStage.touchDown(screenX, screenY, pointer, button);
        } else if (this.panelShown) {
            this.panelStage.touchDown(screenX, screenY, pointer, button);
        } else {
            this.mainStage.touchDown(screenX, screenY, pointer, button);
        }

        return false;
    }

    @Override
    public final boolean touchDragged(int screenX, int screenY, int pointer) {
        // While the match countdown is running, drags are ignored entirely so no stage can
        // scroll.
        if (GameAssets.matchCountdown > 0.0f) {
            return false;
        }

        if (this.messageShown) {
            this.messageStage.touchDragged(screenX, screenY, pointer);
        } else if (this.dialogShown) {
            this.dialogStage.touchDragged(screenX, screenY, pointer);
        } else if (this.panelShown) {
            this.panelStage.touchDragged(screenX, screenY, pointer);
        } else {
            this.mainStage.touchDragged(screenX, screenY, pointer);
        }

        return false;
    }

    @Override
    public final boolean touchUp(int screenX, int screenY, int pointer, int button) {
        // The first release after showMessage only clears messageActive, so the tap that raised
        // the banner does not dismiss it. The next release hides it at once and zeroes the timer.
        // The touch still reaches messageStage either way.
        if (this.messageShown) {
            this.messageStage.touchUp(screenX, screenY, pointer, button);
            if (this.messageActive) {
                this.messageActive = false;
            } else {
                this.messageTimer = 0f;
                this.messageShown = false;
            }
        } else if (this.dialogShown) {
            this.dialogStage.touchUp(screenX, screenY, pointer, button);
        } else if (this.panelShown) {
            this.panelStage.touchUp(screenX, screenY, pointer, button);
        } else {
            this.mainStage.touchUp(screenX, screenY, pointer, button);
        }

        return false;
    }
}
