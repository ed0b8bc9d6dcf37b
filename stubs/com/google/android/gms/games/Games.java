// Stand-in for the sign-in service's leaderboards: a score is only logged, the boards are a plain intent.
package com.google.android.gms.games;

import android.content.Intent;
import android.util.Log;

import com.google.android.gms.common.api.GoogleApiClient;

public final class Games {
    public static final class Leaderboards {
        public static void submitScore(GoogleApiClient client, String leaderboardId, long score) {
            Log.i("Leaderboards", "score " + score + " to board '" + leaderboardId + "'");
        }

        public static Intent getAllLeaderboardsIntent(GoogleApiClient client) {
            return new Intent("com.google.android.gms.games.LEADERBOARDS");
        }
    }
}
