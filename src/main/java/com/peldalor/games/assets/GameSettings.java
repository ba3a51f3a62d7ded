package com.peldalor.games.assets;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.peldalor.games.GameHost;

/**
 * Settings and progress, kept in libGDX Preferences and read back by load() at start. A first run
 * has 5 lives, 1000 gems, 3 bombs and plane 0 at level 1; the other planes and every pet are
 * locked (level 0) and no pet is chosen (-1). A bought shield's seconds and items 3-5 are kept too.
 */
public final class GameSettings {
	public static boolean musicEnabled = true;
	public static boolean soundEnabled = true;
	public static String account = "";
	public static String password = "";

	static Preferences prefs() {
		// Every key lives in one preferences file under this name.
		return Gdx.app.getPreferences("com.peldalor.games");
	}

	public static void load() {
		Preferences p = prefs();
		musicEnabled = p.getBoolean("music", true);
		soundEnabled = p.getBoolean("sound", true);
		account = p.getString("account", "");
		password = p.getString("password", "");
		GameAssets.gemCount = p.getInteger("gems", 1000);
		GameAssets.lives = p.getInteger("lives", 5);
		GameAssets.currentPlane = p.getInteger("plane", 0);
		GameAssets.currentPet = p.getInteger("pet", -1);
		// Five slots: 0 to 3 hold plane levels and 4 holds the bomb count.
		GameAssets.planeLevels = new int[5];
		GameAssets.petLevels = new int[4];
		for (int i = 0; i < 4; i++) {
			// A first run owns plane 0 at level 1; other planes and all pets are 0, locked.
			GameAssets.planeLevels[i] = p.getInteger("plane" + i, i == 0 ? 1 : 0);
			GameAssets.petLevels[i] = p.getInteger("pet" + i, 0);
		}
		GameAssets.planeLevels[4] = p.getInteger("bombs", 3);
		GameAssets.boughtShieldTime = p.getFloat("shield", 0);
		GameAssets.boughtShieldDuration = p.getFloat("shieldFull", 0);
		// A kept shield shows its badge again in the menu.
		GameAssets.shieldBought = GameAssets.boughtShieldTime > 0;
		GameAssets.powerTokens = p.getInteger("item3", 0);
		GameAssets.magnetTokens = p.getInteger("item4", 0);
		GameAssets.reviveTokens = p.getInteger("item5", 0);
		// With no saved timer it starts now, so the first missing life takes the full 300000 ms.
		GameHost.instance.lifeTimerStart = p.getLong("lifeTimer", System.currentTimeMillis());
	}

	public static void save() {
		Preferences p = prefs();
		p.putBoolean("music", musicEnabled);
		p.putBoolean("sound", soundEnabled);
		p.putString("account", account);
		p.putString("password", password);
		p.putInteger("gems", GameAssets.gemCount);
		p.putInteger("lives", GameAssets.lives);
		p.putInteger("plane", GameAssets.currentPlane);
		p.putInteger("pet", GameAssets.currentPet);
		for (int i = 0; i < 4; i++) {
			p.putInteger("plane" + i, GameAssets.planeLevels[i]);
			p.putInteger("pet" + i, GameAssets.petLevels[i]);
		}
		// The bomb count is kept in planeLevels slot 4.
		p.putInteger("bombs", GameAssets.planeLevels[4]);
		p.putFloat("shield", GameAssets.boughtShieldTime);
		p.putFloat("shieldFull", GameAssets.boughtShieldDuration);
		p.putInteger("item3", GameAssets.powerTokens);
		p.putInteger("item4", GameAssets.magnetTokens);
		p.putInteger("item5", GameAssets.reviveTokens);
		p.putLong("lifeTimer", GameHost.instance.lifeTimerStart);
		// The values above reach storage only on flush().
		p.flush();
	}

	/** Keeps the best score. */
	public static void saveScore(int score) {
		Preferences p = prefs();
		// Only a higher score is written; an equal or lower one changes nothing.
		if (score > p.getInteger("best", 0)) {
			p.putInteger("best", score);
			p.flush();
		}
	}
}
