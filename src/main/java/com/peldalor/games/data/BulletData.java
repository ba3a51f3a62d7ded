package com.peldalor.games.data;

/**
 * One row of a battle table: a shot of a pattern, an enemy of a wave group, or a timed wave.
 * Times are in milliseconds; power is the damage of a shot or the health of an enemy, kind the
 * kind placed (a wave's kind is its group).
 */
public final class BulletData {
	/**
	 * loadTables() sets only the offsets, speeds, spread, size, kind and power; these three fields
	 * stay 0 there.
	 */
	public int period;
	public int timer;
	public int resetTimer;
	public float offsetX;
	public float offsetY;
	public float speedX;
	public float speedY;
	public int spread;
	public int size;
	public int power;
	public int kind;
}
