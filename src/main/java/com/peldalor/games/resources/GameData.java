package com.peldalor.games.resources;

import com.peldalor.games.data.AnimationCache;
import com.peldalor.games.data.BarrageTable;
import com.peldalor.games.data.PatternTable;

import java.util.Hashtable;

/**
 * The battle tables, kept from one battle to the next. enemyAnimations and effectAnimations hold
 * the enemy planes by kind ("0".."7", "10".."13").
 */
public final class GameData {
	public float[][] levelData;
	/**
	 * Keyed by kind as a string, so "1" and "10" are distinct keys; created with the object, never
	 * null.
	 */
	public Hashtable enemyAnimations = new Hashtable();
	public Hashtable effectAnimations = new Hashtable();
	public PatternTable patterns;
	public BarrageTable barrages;
	public AnimationCache waves;
}
