package com.core.sms;

/**
 * Stand-in for the carrier billing SDK of the phone build (SMS purchases, ads, notices, score
 * report). Each call only prints a line on the console, kept in last. Every purchase answers
 * unpaid; paid is set only by a test's own call.
 */
public final class SmsBilling {
	public static boolean paid;
	public static String last;

	static void log(String line) {
		last = line;
		System.out.println("[SmsBilling] " + line);
	}

	public static void showUiPrompt() {
		log("prompt");
	}

	public static void showNotice2() {
		log("notice");
	}

	public static void showMoreApps2() {
		log("more apps");
	}

	public static void reportScore(int score) {
		log("score " + score);
	}

	public static void loadAd() {
		log("ad loaded");
	}

	public static void showAd(int id) {
		log("ad " + id);
	}

	/** Asks for purchase id; true only when paid. */
	public static boolean pay(int id) {
		log("purchase " + id + (paid ? ": paid" : ": unpaid"));
		return paid;
	}
}
