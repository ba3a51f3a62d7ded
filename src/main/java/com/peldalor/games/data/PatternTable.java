package com.peldalor.games.data;

/**
 * Firing patterns of the planes, by plane index: primary in plane form, alternate in robot form.
 * Columns: mode, period, offsetX, offsetY, speedX, speedY, size, damage, kind.
 */
public final class PatternTable {
	/**
	 * Indexed by plane, then row, then column. The plane-index column of the file is already
	 * dropped.
	 */
	public float[][][] primary;
	public float[][][] alternate;
}
