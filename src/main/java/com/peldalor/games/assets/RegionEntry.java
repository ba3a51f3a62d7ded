package com.peldalor.games.assets;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

/**
 * One entry of GameAssets.cacheTable: the region loaded for a path, null until it is loaded.
 */
final class RegionEntry {
	/**
	 * Set by PathTask.run().
	 */
	TextureRegion region;
}
