// Stand-in for the sign-in service's helper: never signed in, and a sign-in attempt ends in failure.
package com.google.example.games.basegameutils;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.google.android.gms.common.api.GoogleApiClient;

public class GameHelper {
    public static final int CLIENT_GAMES = 1;

    public interface GameHelperListener {
        void onSignInFailed();

        void onSignInSucceeded();
    }

    private final GoogleApiClient apiClient = new GoogleApiClient();
    private GameHelperListener listener;

    public GameHelper(Activity activity, int clientsToUse) {
    }

    public void setup(GameHelperListener listener) {
        this.listener = listener;
    }

    /**
     * Logs and fails at once, and isSignedIn stays false; the real helper connects and may
     * succeed.
     */
    public void beginUserInitiatedSignIn() {
        Log.i("GameHelper", "sign-in started");
        listener.onSignInFailed();
    }

    public boolean isSignedIn() {
        return false;
    }

    public void onActivityResult(int requestCode, int responseCode, Intent intent) {
    }

    public GoogleApiClient getApiClient() {
        return apiClient;
    }
}
