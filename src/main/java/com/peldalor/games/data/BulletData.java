package com.peldalor.games.data;

/**
 * One row of a battle table: a shot of a pattern, an enemy of a wave group, or a timed wave.
 * Times are in milliseconds; frame is the size and scale the power (damage of a shot, health of
 * an enemy), barrageId the kind placed.
 */
public final class BulletData {
	public int period;
	public int timer;
	public int resetTimer;
	public float offsetX;
	public float offsetY;
	public float speedX;
	public float speedY;
	public int spread;
	public int frame;
	public int scale;
	public int barrageId;
}
