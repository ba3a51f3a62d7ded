package com.peldalor.games.data;

import java.util.Hashtable;
import java.util.Vector;

/**
 * The timed enemy waves. records: start, end and period in ms, group, power. byName: the enemies of
 * each group (a Vector of BulletData) by group number.
 */
public final class AnimationCache {
	public float[][] records;
	public Hashtable byName = new Hashtable();

	public final Vector lookup(int group) {
		return (Vector) byName.get("" + group);
	}
}
