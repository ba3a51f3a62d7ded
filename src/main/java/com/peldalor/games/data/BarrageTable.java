package com.peldalor.games.data;

/**
 * Firing patterns of the pets, by pet index, in the columns of PatternTable (column 0 is the pet
 * level).
 */
public final class BarrageTable {
	/**
	 * Indexed by pet, then row, then column.
	 */
	public float[][][] entries;
}
