package com.peldalor.games.assets;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

/**
 * Loads the texture at a path into GameAssets.cacheTable under that path; run on the rendering
 * thread through Gdx.app.postRunnable.
 */
final class PathTask implements Runnable {
	final String path;

	PathTask(String path) {
		this.path = path;
	}

	@Override
	public final void run() {
		// Creating a Texture needs the GL context, so this runs on the rendering thread.
		RegionEntry entry = new RegionEntry();
		entry.region = new TextureRegion(new Texture(Gdx.files.internal(path)));
		// A second load of the same path replaces the earlier entry.
		GameAssets.cacheTable.put(path, entry);
	}
}
