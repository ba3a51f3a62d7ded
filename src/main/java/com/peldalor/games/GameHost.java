package com.peldalor.games;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.core.sms.SmsBilling;
import com.peldalor.games.actors.MessageTicker;
import com.peldalor.games.assets.GameAssets;
import com.peldalor.games.assets.GameSettings;
import com.peldalor.games.assets.SdkData;
import com.peldalor.games.menu.LoginScreen;

import java.util.Hashtable;

/**
 * The game. create() reads the saved settings and progress, fills the data tables the screens read
 * and opens the login screen; render() gives back one life every 300000 ms below five.
 */
public class GameHost extends Game {
	public static GameHost instance;
	/**
	 * Set when the billing SDK is present (here its stand-in), which the SDK buttons test for.
	 */
	public static SdkData data;
	/**
	 * Read by LoginScreen: 1 waiting for the login server, 2 show pendingMessage, 3 logged in,
	 * 4 show pendingMessage and then the login form (-1).
	 */
	public int state;
	public String pendingMessage;
	public TextureRegion lifeRegion;
	/**
	 * When the life being refilled started; kept by GameSettings so it runs on across a restart.
	 */
	public long lifeTimerStart;

	@Override
	public void create() {
		// Set before GameSettings.load(), which writes lifeTimerStart through instance.
		instance = this;
		data = new SdkData();
		// The art has sizes that are not powers of two, which the GL10 path refuses by default.
		Texture.setEnforcePotImages(false);
		GameAssets.assetsLoaded = false;
		// Item i has name i, description i and price i, so these three arrays must keep the same
		// order and length.
		GameAssets.itemNames = new String[] { "Lucky shield", "Shield", "Bomb", "Power token", "Magnet token", "Revive token" };
		String token = "A keepsake: once bought, its row shows *1. It does nothing in battle.";
		GameAssets.itemDescriptions = new String[] { "A shield for 10 to 60 seconds.", "A shield for 30 seconds.",
				"One more bomb: clears the screen.", token, token, token };
		GameAssets.itemPrices = new int[] { 100, 200, 300, 500, 500, 800 };
		// Prices by plane or pet index. Plane 0 costs 0 and starts owned at level 1.
		GameAssets.planePrices = new int[] { 0, 3000, 6000, 10000 };
		GameAssets.petPrices = new int[] { 2000, 4000, 6000, 8000 };
		GameAssets.maxPlaneLevels = new int[] { 10, 10, 10, 10 };
		GameAssets.maxPetLevels = new int[] { 10, 10, 10, 10 };
		GameAssets.cacheTable = new Hashtable();
		GameAssets.ticker = new MessageTicker();
		// Runs after the tables are filled and before the first screen, so LoginScreen sees the
		// saved progress.
		GameSettings.load();
		setScreen(new LoginScreen(this));
	}

	@Override
	public void render() {
		long now = System.currentTimeMillis();
		// This catches up every whole interval missed, for example after a restart. With 3 lives
		// and 660000 ms gone, two lives come back and 60000 ms count toward the next.
		while (GameAssets.lives < 5 && now - lifeTimerStart >= 300000L) {
			GameAssets.lives++;
			// The start moves on by the interval, not to now, so time left over still counts
			// toward the next life.
			lifeTimerStart += 300000L;
		}
		// While the lives are full the timer waits at now, so the next life used starts it afresh.
		if (GameAssets.lives >= 5)
			lifeTimerStart = now;
		super.render();
	}

	@Override
	public void pause() {
		super.pause();
		GameSettings.save();
	}

	/**
	 * A purchase through the billing SDK: 5 buys five lives, 6 buys 1000 gems. Only a paid answer
	 * changes anything.
	 */
	public void handleAction(int action) {
		if (!SmsBilling.pay(action))
			return;
		// This can take lives above 5; render() then adds none until they drop below 5.
		if (action == 5)
			GameAssets.lives += 5;
		else if (action == 6)
			GameAssets.gemCount += 1000;
		// Saved at once, so a paid purchase is kept.
		GameSettings.save();
	}

	/** Shows the SDK's ad screen; 2 is the one after a battle. */
	public void showScreen(int id) {
		SmsBilling.showAd(id);
	}
}
