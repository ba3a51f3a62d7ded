/*
 * Reads an internal asset file whole as UTF-8 text, as the data tables are.
 */
package com.peldalor.games.common;

import com.badlogic.gdx.Gdx;

public final class FileUtils {
	public static String readText(String path) {
		return Gdx.files.internal(path).readString("UTF-8");
	}
}
