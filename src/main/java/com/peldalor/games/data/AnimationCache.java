package com.peldalor.games.data;

import java.util.Hashtable;
import java.util.Vector;

/**
 * The timed enemy waves. records: start, end and period in ms, group, power. groups: the enemies of
 * each group (a Vector of BulletData) by group number.
 */
public final class AnimationCache {
	public float[][] records;
	public Hashtable groups = new Hashtable();

	/**
	 * Groups are keyed by number as a string; a group with no rows gives null.
	 */
	public final Vector lookup(int group) {
		return (Vector) groups.get("" + group);
	}
}
