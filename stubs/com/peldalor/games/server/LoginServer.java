package com.peldalor.games.server;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the game's login server: no network, accounts live in memory for the run. It
 * answers on its own thread after 300 ms: an account's first login registers it with that
 * password, a later login with another password is refused. While online is false requests get
 * no answer, as with a dead network.
 */
public final class LoginServer {
	public interface Reply {
		void answer(boolean accepted, String message);
	}

	public static boolean online = true;
	static final Map<String, String> accounts = new ConcurrentHashMap<String, String>();

	public static void login(final String account, final String password, final Reply reply) {
		if (!online)
			return;
		new Thread() {
			@Override
			public void run() {
				try {
					Thread.sleep(300);
				} catch (InterruptedException e) {
					return;
				}
				String known = accounts.putIfAbsent(account, password);
				if (known == null)
					reply.answer(true, "Registered");
				else if (known.equals(password))
					reply.answer(true, "Welcome back");
				else
					reply.answer(false, "Wrong password");
			}
		}.start();
	}
}
