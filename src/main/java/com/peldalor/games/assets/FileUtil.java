package com.peldalor.games.assets;

public final class FileUtil {
	// Degrees from (x1, y1) to (x2, y2): 0 points right, 90 up.
	public static float angleBetween(float x1, float y1, float x2, float y2) {
		// atan2 takes y first: from (0, 0) to (0, 5) gives 90.
		return (float) Math.toDegrees(Math.atan2(y2 - y1, x2 - x1));
	}
}
