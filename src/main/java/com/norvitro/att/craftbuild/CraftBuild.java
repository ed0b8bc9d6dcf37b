/*
 * Runs the game's SDL-based Android activity and adds an interstitial ad, Play Games sign-in with
 * leaderboards, and a store link. onCreate builds the ad, the ad request and the GameHelper, and
 * stores the activity in static fields, so the static ad methods and rtnActivity rely on it having
 * run. Each lifecycle callback calls the superclass first and then posts a matching AppEvent on
 * the default EventBus. GameHelper listener callbacks keep a static sign-in flag that gates score
 * submission and the leaderboard screen.
 */
package com.norvitro.att.craftbuild;

import android.annotation.TargetApi;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Display;
import android.view.WindowManager;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.games.Games;
import com.google.example.games.basegameutils.GameHelper;
import com.mojang.base.events.AppEvent;
import com.mojang.base.events.GuideGameEvent;
import com.mojang.minecraftpe.Starter;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.greenrobot.eventbus.EventBus;
import org.libsdl.app.SDLActivity;

public class CraftBuild extends SDLActivity implements GameHelper.GameHelperListener {
	GameHelper gameHelper_;
	private static CraftBuild appActivity_;
    private static InterstitialAd interstitialAd_;
    private static AdRequest interstitialAdRequest_;
    public static Object actInstance_;
	/**
	 * Written only by onSignInSucceeded and onSignInFailed; submitScore and showLeaderBoard check
	 * this flag rather than asking GameHelper.
	 */
	static boolean  loginInSucceeded_ = false;
    /**
     * Bound to the main looper when the class loads, so work posted from any thread runs on the UI
     * thread.
     */
    public static Handler UIHandler = new Handler(Looper.getMainLooper());
	// ID for leaderboards
	private static final String LEADERBOARD_NORMAL_SCORE = "";
	private static final String LEADERBOARD_HARD_SCORE = "";
	private static final String BANNER_UNIT_ID = "";
	private static final String FULLSCREENAD_UNITID = "";
	// the request code for leaderboards
	private final static int REQUEST_LEADERBOARD = 0;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        appActivity_ = this;
        new Starter(appActivity_, false);
        interstitialAd_ = new InterstitialAd(this);
        interstitialAd_.setAdUnitId(FULLSCREENAD_UNITID);
        interstitialAdRequest_ = new AdRequest.Builder().build();
        // setup(this) registers this activity as the listener, which routes sign-in results into
        // loginInSucceeded_.
        gameHelper_ = new GameHelper(this, GameHelper.CLIENT_GAMES);
        gameHelper_.setup(this);
        // Posted only after the ad and GameHelper are assigned, so subscribers handling Create
        // find them built.
        EventBus.getDefault().post(new AppEvent(appActivity_, AppEvent.on.Create));

        EventBus.getDefault().post(new GuideGameEvent(appActivity_, GuideGameEvent.Event.GameLaunched));

        // Assigned last, so rtnActivity returns null until the first onCreate reaches this point.
        actInstance_ = this;
	}

    @Override
    protected void onRestart() {
        super.onRestart();
        EventBus.getDefault().post(new AppEvent(appActivity_, AppEvent.on.Restart));
    }

    @Override
    protected void onPause() {
        super.onPause();
        EventBus.getDefault().post(new AppEvent(appActivity_, AppEvent.on.Pause));
    }

    @Override
    protected void onResume() {
        super.onResume();
        EventBus.getDefault().post(new AppEvent(appActivity_, AppEvent.on.Resume));
    }

    @Override
    protected void onStart() {
        super.onStart();
        EventBus.getDefault().post(new AppEvent(appActivity_, AppEvent.on.Start));
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().post(new AppEvent(appActivity_, AppEvent.on.Stop));
    }

    /**
     * Returns the activity typed as Object, or null before onCreate has finished.
     */
    static public Object rtnActivity() {
        return actInstance_;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().post(new AppEvent(appActivity_, AppEvent.on.Destroy));
        // The Destroy event is posted before the caches are cleared, so it is still delivered to
        // subscribers.
        EventBus.clearCaches();
    }

    @Override
    public void onBackPressed() {
        // The superclass handles the back press first, so the activity may already be finishing
        // when subscribers see BackPressed.
        super.onBackPressed();
        EventBus.getDefault().post(new AppEvent(appActivity_, AppEvent.on.BackPressed));
    }

    static public void runOnUI(Runnable r)
    {
        // The runnable is queued, not run inline, even when the caller is already on the main
        // thread.
        UIHandler.post(r);
    }

    /**
     * Chooses by SDK level, for example level 10 takes the reflection path and level 11 or higher
     * calls Display.getSize.
     */
    private Point getDisplaySize(final Display d) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            return getDisplaySizeGE11(d);
        }
        return getDisplaySizeLT11(d);
    }
    @TargetApi(Build.VERSION_CODES.HONEYCOMB_MR2)
    private Point getDisplaySizeGE11(final Display d) {
        Point p = new Point(0, 0);
        d.getSize(p);
        return p;
    }
    /**
     * Calls getWidth and getHeight by reflection; each failure returns its own negative pair:
     * (-1,-1) missing method, (-2,-2) bad argument, (-3,-3) access denied, (-4,-4) exception
     * thrown by the call.
     */
    private Point getDisplaySizeLT11(final Display d) {
        try {
            Method getWidth = Display.class.getMethod("getWidth");
            Method getHeight = Display.class.getMethod("getHeight");
            return new Point(
                    ((Integer)getWidth.invoke(d, (Object[])null)).intValue(),
                    ((Integer)getHeight.invoke(d, (Object[])null)).intValue());
        } catch (NoSuchMethodException e2) // None of these exceptions should ever occur.
        {
            return new Point(-1, -1);
        } catch (IllegalArgumentException e2) {
            return new Point(-2, -2);
        } catch (IllegalAccessException e2) {
            return new Point(-3, -3);
        } catch (InvocationTargetException e2) {
            return new Point(-4, -4);
        }
    }

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// Results are passed on to GameHelper so that a sign-in flow started by an activity can
		// complete.
		if (gameHelper_ != null) {
			gameHelper_.onActivityResult(requestCode, resultCode, intent);
		}
	}
		
	@Override
	public void onSignInFailed() {
		loginInSucceeded_ = false;
	}

	@Override
	public void onSignInSucceeded() {
		loginInSucceeded_ = true;
	}

	/**
	 * The outcome arrives later through onSignInSucceeded or onSignInFailed, not as a return
	 * value.
	 */
	public void signIn() {
		if (gameHelper_ != null) {
			gameHelper_.beginUserInitiatedSignIn();
		}
	}

	protected boolean isSignedIn() {
		if (gameHelper_ != null) {
			return gameHelper_.isSignedIn();
		} else {
			return false;
		}
	}

	/**
	 * Mode 0 goes to the normal leaderboard and any other value, such as 1 or -1, to the hard one;
	 * nothing is sent while signed out.
	 */
	public void submitScore(int gameMode, int score) {
		if(gameHelper_ != null && loginInSucceeded_) {
			if(gameMode == 0) {
				Games.Leaderboards.submitScore(gameHelper_.getApiClient(), LEADERBOARD_NORMAL_SCORE, score);
			}
			else {
				Games.Leaderboards.submitScore(gameHelper_.getApiClient(), LEADERBOARD_HARD_SCORE, score);
			}
		}
	}
	
	public void showLeaderBoard() {
		// While signed out this starts sign-in instead of opening the board, so the caller has to
		// call again once sign-in succeeds.
		if(gameHelper_ != null && loginInSucceeded_) {
			Intent intent = Games.Leaderboards.getAllLeaderboardsIntent(gameHelper_.getApiClient());
			startActivityForResult(intent, REQUEST_LEADERBOARD);
		}
		else if (!isSignedIn()) {
			// sign in now
			signIn();
		}
	}
	 
	/**
	 * Can be called from any thread because loading is deferred to the main looper.
	 */
	public static void loadFullScreenAd() {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
	            // Runs on the main looper via runOnUI. It skips a second load while an ad is
	            // already loaded. onCreate assigns interstitialAd_ and interstitialAdRequest_.
	            if (!interstitialAd_.isLoaded()) {
	                interstitialAd_.loadAd(interstitialAdRequest_);
	            }
            }
        };
        runOnUI(runnable);
	}
	
	/**
	 * Shows the ad on the main looper, only once one is loaded.
	 */
	public static void showFullScreenAd() {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
	            if (interstitialAd_.isLoaded()) {
	                interstitialAd_.show();
	            }
            }
        };
        runOnUI(runnable);
	}
	
	public void rateMe() {
		launchMarket ();
	}
	
	private void launchMarket() {
		// The URI names whatever package getPackageName reports, so the store opens this app's own
		// listing.
		Uri uri = Uri.parse("market://details?id=" + getPackageName());
	    Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
	    try {
	        startActivity(goToMarket);
	    } catch (ActivityNotFoundException e) {
	        Toast.makeText(this, "Could not connect the Play", Toast.LENGTH_LONG).show();
	    }
	}

}
