/*
 * Opens the game in a 480 by 800 LWJGL desktop window.
 */
package com.peldalor.games.desktop;

import com.badlogic.gdx.backends.lwjgl.LwjglApplication;
import com.peldalor.games.GameHost;

public final class DesktopLauncher {
	public static void main(String[] args) {
		// false leaves GL2 off, so rendering takes the GL10 path.
		new LwjglApplication(new GameHost(), "Shooter", 480, 800, false);
	}
}
