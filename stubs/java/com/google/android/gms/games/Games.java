// Stand-in for Google Play Games: achievements and leaderboards keep what they were sent,
// and their screens are plain Intents.
package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Games {

	public static final String API = "Games.API";
	public static final String SCOPE_GAMES = "Games.SCOPE_GAMES";

	/**
	 * Does nothing; the SDK signs the player out.
	 */
	public static void signOut(GoogleApiClient client) {
	}

	public static class Achievements {

		/// Steps added to each achievement, and the achievements unlocked
		public static final Map<String, Integer> steps = new HashMap<>();
		public static final List<String> unlocked = new ArrayList<>();

		/**
		 * Keeps steps locally; the SDK sends them to its servers.
		 */
		public static synchronized void increment(GoogleApiClient client, String id, int numSteps) {
			steps.merge(id, numSteps, Integer::sum);
		}

		public static synchronized void unlock(GoogleApiClient client, String id) {
			unlocked.add(id);
		}

		public static Intent getAchievementsIntent(GoogleApiClient client) {
			return new Intent("games.ACHIEVEMENTS");
		}
	}

	public static class Leaderboards {

		/// The last score submitted to each leaderboard
		public static final Map<String, Long> scores = new HashMap<>();

		public static void submitScore(GoogleApiClient client, String leaderboardId, long score) {
			scores.put(leaderboardId, score);
		}

		public static Intent getAllLeaderboardsIntent(GoogleApiClient client) {
			return new Intent("games.LEADERBOARDS");
		}
	}
}
