/*
 * Runs one match: it reads the level from the launching intent, opens the shared preferences, and
 * may add a banner ad. It then builds a PongTheme and chooses the game type from the saved board:
 * board 5 gives PongGame and any other board gives AirHockeyView. The chosen object is handed to
 * the GameView, and a ViewRedrawThread is started on that view. onDestroy reads the same saved
 * board to decide which game's PhysicsWorld to clear, so both methods depend on that preference.
 */
package com.taldeno.airhockeywear;

import android.content.SharedPreferences;
import android.graphics.Point;
import android.os.Bundle;
import android.view.Display;
import android.widget.LinearLayout;

import app.consent.RewardedAdManager;
import app.data.Haptics;
import app.draw.animation.ViewRedrawThread;
import app.draw.touch.BaseTouchHandler;
import app.draw.touch.PhysicsWorld;
import app.game.airhockey.AirHockeyView;
import app.game.airhockey.PongGame;
import app.game.airhockey.PongTheme;

import androidx.fragment.app.FragmentActivity;

import c.b.b.a.a.g;

import dev.wearkit.core.display.GameView;

import java.util.Date;

public class GameActivity extends FragmentActivity {

    // Saved preferences.
    public Haptics prefs = null;

    // View that draws the game.
    public GameView gameView;

    // for the game itself:
    public AirHockeyView classicGame;

    /**
     * Set only when board 5 is saved. Otherwise classicGame is set instead, this field stays null,
     * and onDestroy checks for that null.
     */
    public PongGame tournamentGame;

    // Container for the banner ad.
    public LinearLayout adContainer;
    /**
     * Nothing in this class sets this to true; it is only passed on to PongTheme.
     */
    public boolean isWear = false;
    public RewardedAdManager adManager = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView( R.layout.activity_game );

        this.adContainer = findViewById( R.id.ll_game_ads );

        this.gameView = findViewById( R.id.game_view );
        Bundle extras = getIntent().getExtras();

        // Level 1 is used only when the intent has no extras at all. If extras exist but lack
        // SELECTED_LEVEL, Bundle.getInt returns 0. MainActivity always sends 1, 2 or 3.
        int level = 1;

        if ( extras != null ) {
            level = extras.getInt("SELECTED_LEVEL");
        }

        this.prefs = new Haptics(this);
        this.adManager = new RewardedAdManager(this);

        // LAST_TIME_BANNER holds whole seconds since the epoch (milliseconds divided by 1000). The
        // -1 fallback means nothing is stored yet, so the first game always gets a banner.
        long lastTimeBanner = prefs.prefs.getLong("LAST_TIME_BANNER", -1);

        if ( lastTimeBanner == -1 ) {
            long startAt = ( new Date( System.currentTimeMillis() ) ).getTime() / 1000;
            SharedPreferences.Editor bannerCache = prefs.prefs.edit();

            bannerCache.putLong("LAST_TIME_BANNER", startAt);
            bannerCache.commit();

            g adView = this.adManager.createBannerAd(this);

            // createBannerAd may return null, and in that case the container is left empty.
            if (adView != null) {
                this.adContainer.addView(adView);
            }


        } else {

            long endAt = ( new Date( System.currentTimeMillis() ) ).getTime() / 1000;
            long diff = endAt - lastTimeBanner;

            // A banner is added only when more than 30 seconds have passed. For example, with 1000
            // stored, a value of 1025 now gives 25 and nothing happens, while 1031 adds a banner
            // and stores 1031. The stamp moves only when a banner is actually added.
            if (diff > 30) {  // 30 Seconds

                SharedPreferences.Editor bannerCache = prefs.prefs.edit();
                bannerCache.putLong("LAST_TIME_BANNER", endAt);
                bannerCache.commit();

                g adView = this.adManager.createBannerAd(this);

                if (adView != null) {
                    this.adContainer.addView(adView);
                }

            }
        }

        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);

        float density = getResources().getDisplayMetrics().density;

        PongTheme theme = new PongTheme(getApplicationContext(),this,level,prefs.getSavedBoard(false),density,prefs.isSoundOn(),isWear);

        BaseTouchHandler touchHandler;
        // getSavedBoard(false) falls back to board 0 when nothing is saved, so the classic game is
        // the default.
        if (this.prefs.getSavedBoard(false) == 5 ) {
            this.tournamentGame   = new PongGame(theme);
            touchHandler = tournamentGame;

        } else {
            this.classicGame   = new AirHockeyView(theme);
            touchHandler = classicGame;
        }

        gameView.setGame(touchHandler);

        ViewRedrawThread th = new ViewRedrawThread(gameView,this,60);
        th.start();
    }

    // Clears the objects of the running game's world.
    @Override
    public void onDestroy() {
        super.onDestroy();

        // Each clearing call sits inside a try block, so an exception thrown while removing bodies
        // does not escape onDestroy.
        if ( this.prefs.getSavedBoard(false) == 5 ) {

            if ( this.tournamentGame != null ) {
                try {
                    PhysicsWorld world = this.tournamentGame.handler;
                    world.removeAllBodies();
                } catch (Exception e) {}
            }

        } else {

            if ( this.classicGame != null ) {
                try {
                    PhysicsWorld world = this.classicGame.handler;
                    world.removeAllBodies();
                } catch (Exception e) {}
            }

        }

    }
}
