package com.peldalor.games.data;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.peldalor.games.actors.BannerLabel;
import com.peldalor.games.assets.GameAssets;
import com.peldalor.games.common.FileUtils;
import com.peldalor.games.resources.GameData;

import java.util.Hashtable;
import java.util.Vector;

/**
 * The battle's own art and tables, shared by PlayScreen, BattleScene and the actors. regions are
 * the HUD, pause menu, banner and bar pieces (res/battle/ui.pack, region "ui" 0..34), animations
 * the shots by kind (res/battle/shot.pack, one region name a kind), bonusAnimations the falling
 * bonuses by type (res/battle/bonus.pack, "0".."9"). The tables in current are read from
 * res/data: a header line naming the columns, then tab-separated numbers.
 */
public final class AnimationAtlas {
	/**
	 * 35 slots for "ui" indexes 0 to 34. findRegion leaves null for an index the pack lacks.
	 */
	public static TextureRegion[] regions = new TextureRegion[35];
	public static BannerLabel levelLabel = new BannerLabel("");
	public static Hashtable animations = new Hashtable();
	public static Animation[] bonusAnimations = new Animation[10];
	public static GameData current = new GameData();
	static TextureAtlas uiAtlas, shotAtlas, bonusAtlas;

	public static void loadAtlas() {
		uiAtlas = new TextureAtlas("res/battle/ui.pack");
		for (int i = 0; i < regions.length; i++) {
			regions[i] = uiAtlas.findRegion("ui", i);
		}
	}

	public static void loadFrames() {
		shotAtlas = new TextureAtlas("res/battle/shot.pack");
		for (AtlasRegion region : shotAtlas.getRegions()) {
			// Each region name becomes one looping animation of all its frames at 0.1 s a frame. A
			// name repeated in the loop only puts the same animation again.
			animations.put(region.name, new Animation(0.1f, shotAtlas.findRegions(region.name), Animation.LOOP));
		}
		bonusAtlas = new TextureAtlas("res/battle/bonus.pack");
		for (int i = 0; i < bonusAnimations.length; i++) {
			// Bonus type i needs regions named "i" in bonus.pack.
			bonusAnimations[i] = new Animation(0.1f, bonusAtlas.findRegions("" + i), Animation.LOOP);
		}
	}

	/**
	 * Patterns of the planes (plane.txt, robot.txt) and pets (pet.txt), the wave timings
	 * (wave.txt) and the enemies of each wave group (group.txt).
	 */
	public static void loadTables() {
		float[][] plane = readTable("res/data/plane.txt");
		float[][] robot = readTable("res/data/robot.txt");
		float[][] pet = readTable("res/data/pet.txt");
		// Each call replaces the pattern and barrage tables in current.
		current.patterns = new PatternTable();
		current.patterns.primary = new float[GameAssets.maxPlanes][][];
		current.patterns.alternate = new float[GameAssets.maxPlanes][][];
		current.barrages = new BarrageTable();
		current.barrages.entries = new float[GameAssets.maxPets][][];
		for (int i = 0; i < GameAssets.maxPlanes; i++) {
			// Plane i gets the rows whose column 0 is i, in plane form from plane.txt and in robot
			// form from robot.txt.
			current.patterns.primary[i] = select(plane, i);
			current.patterns.alternate[i] = select(robot, i);
		}
		for (int i = 0; i < GameAssets.maxPets; i++) {
			current.barrages.entries[i] = select(pet, i);
		}
		current.waves = new AnimationCache();
		current.waves.records = readTable("res/data/wave.txt");
		float[][] groups = readTable("res/data/group.txt");
		for (int i = 0; i < groups.length; i++) {
			BulletData d = new BulletData();
			// group.txt columns: group, offsetX, offsetY, spread, speedX, speedY, size, kind,
			// power.
			d.offsetX = groups[i][1];
			d.offsetY = groups[i][2];
			d.spread = (int) groups[i][3];
			d.speedX = groups[i][4];
			d.speedY = groups[i][5];
			d.size = (int) groups[i][6];
			d.kind = (int) groups[i][7];
			d.power = (int) groups[i][8];
			// A group's Vector is made at its first row. Later rows join it in file order.
			if (current.waves.lookup((int) groups[i][0]) == null) {
				current.waves.groups.put("" + (int) groups[i][0], new Vector());
			}
			current.waves.lookup((int) groups[i][0]).add(d);
		}
	}

	// The rows whose column 0 is key, without that column.
	static float[][] select(float[][] rows, int key) {
		Vector v = new Vector();
		for (int i = 0; i < rows.length; i++) {
			if (rows[i][0] == key) {
				// Column 0 is dropped: the row [2, 5, 7] with key 2 comes back as [5, 7].
				float[] row = new float[rows[i].length - 1];
				System.arraycopy(rows[i], 1, row, 0, row.length);
				v.add(row);
			}
		}
		// With no matching row the result is an empty array, not null.
		return (float[][]) v.toArray(new float[v.size()][]);
	}

	static float[][] readTable(String path) {
		// trim() drops blank lines at the ends; lines split on both \n and \r\n endings.
		String[] lines = FileUtils.readText(path).trim().split("\r?\n");
		// One row fewer than lines, for the header.
		float[][] rows = new float[lines.length - 1][];
		// the first line names the columns
		for (int row = 1; row < lines.length; row++) {
			String[] cells = lines[row].trim().split("\t");
			rows[row - 1] = new float[cells.length];
			for (int col = 0; col < cells.length; col++) {
				// A cell that is not a number throws NumberFormatException.
				rows[row - 1][col] = Float.parseFloat(cells[col]);
			}
		}
		return rows;
	}

	public static void dispose() {
		// This frees the atlas textures, so the regions and animations taken from them must not be
		// drawn afterwards.
		uiAtlas.dispose();
		shotAtlas.dispose();
		bonusAtlas.dispose();
	}
}
