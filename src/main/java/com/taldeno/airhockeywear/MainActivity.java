/*
 * Runs the menu screen. It hides the affiliate row if it was closed before and wires the sound
 * toggle. It starts a timer that sends the board-unlock JSON through UnlockRequestTask every two
 * seconds, and asks for ad consent info when ads are enabled. On each resume it either shows a
 * ready interstitial, when the CAN_SHOW_ADS flag allows it, or starts loading a new one. Button
 * handlers open GameActivity at levels 1 to 3, open SelectMap, open web pages, request consent
 * settings, and record that the affiliate row was closed.
 */
package com.taldeno.airhockeywear;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Toast;

import app.consent.ConsentButtonListener;
import app.consent.ConsentStatusApplier;
import app.consent.ConsentStatusHandler;
import app.consent.RewardedAdManager;
import app.consent.UnlockRequestTask;
import app.data.Haptics;
import app.data.UnlockedMapSet;

import androidx.fragment.app.FragmentActivity;

import c.b.b.a.a.d_2;
import c.b.b.a.a.j;
import c.b.b.a.d.o.r;

import com.google.ads.consent.ConsentInformation;
import com.google.ads.mediation.admob.AdMobAdapter;

import java.util.Timer;
import java.util.TimerTask;

public class MainActivity extends FragmentActivity {

    public Context context;

    /**
     * Built once in onCreate, so the JSON the timer sends stays the same while this activity
     * lives.
     */
    public UnlockedMapSet unlockState = null;

    public Timer timer = null;

    // Views of the menu screen.
    public LinearLayout affiliateLayout;
    public ImageButton soundButton;
    public Button settingsButton;

    // Saved preferences.
    public Haptics prefs = null;

    public RewardedAdManager adManager = null;
    /**
     * Local copy of the CAN_SHOW_ADS preference, read again on each onResume.
     */
    public boolean canShowAds = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView( R.layout.activity_main );

        affiliateLayout = findViewById( R.id.ll_main_affiliate );
        soundButton = findViewById( R.id.soundImageButton );
        settingsButton = findViewById( R.id.settings_button );

        this.context = this;

        this.prefs = new Haptics(this);

        // goClosedAffiliates writes IS_CLOSED_AFFILIATE, so once the row is closed it stays hidden
        // on later starts.
        boolean isClosedAffiliateShown = this.prefs.prefs.getBoolean("IS_CLOSED_AFFILIATE", false);

        if ( isClosedAffiliateShown ) {
            affiliateLayout.setVisibility( View.GONE );
        }

        soundButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean soundStatus;

                // The new state is the opposite of the stored one, and the icon shows that new
                // state. onResume redraws the icon from whatever value is stored.
                if ( prefs.isSoundOn() ) {
                    soundButton.setImageResource( R.drawable.sound_off );
                    soundStatus = false;
                } else {
                    soundButton.setImageResource( R.drawable.sound_on );
                    soundStatus = true;
                }

                SharedPreferences.Editor soundCache = prefs.prefs.edit();
                soundCache.putBoolean("STATUS_SOUND", soundStatus);
                soundCache.commit();

            }
        });

        // Indexes are shifted by one: index 1 fills board2 and index 5 fills board6.
        this.unlockState = new UnlockedMapSet(
                this.prefs.isBoardUnlocked(1),
                this.prefs.isBoardUnlocked(2),
                this.prefs.isBoardUnlocked(3),
                this.prefs.isBoardUnlocked(4),
                this.prefs.isBoardUnlocked(5)
        );

        this.timer = new Timer();
        // The first run happens at once (delay 0), then the task repeats every 2000 ms on the
        // Timer's own thread. Each tick creates and executes a fresh UnlockRequestTask. onDestroy
        // cancels the timer so the ticks stop once the screen is gone.
        this.timer.scheduleAtFixedRate(
                new TimerTask() {
                    @Override
                    public void run() {
                        UnlockRequestTask unlockTask = new UnlockRequestTask(context,  "/unlocked", MainActivity.this.unlockState.toJson());
                        unlockTask.execute();
                    }
                },
                0, 2000
        );

        this.adManager = new RewardedAdManager(this);
        // Consent info is requested only when ads are enabled, and ConsentStatusApplier receives
        // the result.
        if ( this.adManager.enabled ) {
            this.adManager.consentInformation = ConsentInformation.getInstance(this);
            this.adManager.consentInformation.requestConsentInfoUpdate(
                    new String[]{"pub-0000000000000000"},
                    new ConsentStatusApplier(this.adManager, this)
            );
        }


        // Get status and display settings button.
        this.settingsButton.setVisibility( View.INVISIBLE );
        // A second request reports to ConsentButtonListener together with the settings button,
        // which starts out invisible. If the request throws, the button is made visible right away
        // so settings stay reachable.
        try {
            if ( this.adManager.enabled ) {
                this.adManager.consentInformation = ConsentInformation.getInstance(this);
                this.adManager.consentInformation.requestConsentInfoUpdate(
                        new String[]{"pub-0000000000000000"},
                        new ConsentButtonListener(this.adManager, this.settingsButton)
                );
            }
        } catch (Exception e) {
            this.settingsButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if ( this.timer != null ) {
            this.timer.cancel();
            this.timer = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Redraws the icon from the stored flag each time the screen returns, so it matches any
        // change saved while it was away.
        if ( this.prefs.isSoundOn() ) {
            soundButton.setImageResource( R.drawable.sound_on );
        } else {
            soundButton.setImageResource( R.drawable.sound_off );
        }

        // Ads are considered only when r.b(this) is true and a consent choice exists.
        if ( r.b( this ) && this.adManager.hasConsentChoice() ) {

            // Haptics.countAdOpportunity raises this flag on every second opportunity, and it is
            // lowered below after a show.
            canShowAds = this.prefs.prefs.getBoolean("CAN_SHOW_ADS", false);
            boolean showAd = false;

            if ( this.adManager.enabled && canShowAds) {

                // Readiness is checked against a fresh RewardedAdManager's consent choice and the
                // stored interstitialAd. Any exception here leaves showAd false.
                try {
                    RewardedAdManager adManagerFactory = new RewardedAdManager(this);
                    boolean hasChoice = adManagerFactory.hasConsentChoice();

                    if ( hasChoice && this.adManager.interstitialAd.a() ) {
                        showAd = true;
                    }

                } catch (Exception e) {
                    showAd = false;
                }

                if ( showAd ) {
                    // The same check is repeated right before interstitialAd.b() is called. showAd
                    // drops to false if the check no longer holds or throws, so the flag is
                    // cleared only after that call returns.
                    try {
                        RewardedAdManager adManagerFactory = new RewardedAdManager(this);
                        boolean hasChoice = adManagerFactory.hasConsentChoice();

                        if ( hasChoice && this.adManager.interstitialAd.a() ) {
                            this.adManager.interstitialAd.b();

                        } else {
                            showAd = false;
                        }

                    } catch (Exception e) {
                        showAd = false;
                    }

                    // Once the ad was shown, wait for the next opportunities.
                    if ( showAd ) {
                        SharedPreferences.Editor adFlagCache = this.prefs.prefs.edit();
                        adFlagCache.putBoolean("CAN_SHOW_ADS", false);
                        adFlagCache.commit();
                    }

                } else {

                    // This branch runs when the flag is set but no ad passed the check. It builds
                    // and loads a new interstitial and leaves CAN_SHOW_ADS true, so a later
                    // onResume can show it.
                    if ( this.adManager.enabled ) {

                        try {
                            RewardedAdManager adManagerFactory = new RewardedAdManager(this);
                            boolean hasChoice = adManagerFactory.hasConsentChoice();

                            if ( hasChoice ) {

                                d_2 adRequest;

                                // Personalized requests use the builder unchanged. Otherwise the
                                // extras carry npa=1 for AdMobAdapter, the Google Mobile Ads way
                                // of asking for non-personalized ads. In test mode testDeviceId is
                                // added to either builder.
                                if ( adManagerFactory.isPersonalized() ) {

                                    d_2.a_2 builder;

                                    if ( this.adManager.testMode ) {
                                        builder = new d_2.a_2();
                                        builder.a(this.adManager.testDeviceId);

                                    } else {
                                        builder = new d_2.a_2();
                                    }

                                    adRequest = builder.a();

                                } else {

                                    Bundle extras = new Bundle();

                                    extras.putString("npa", "1");

                                    d_2.a_2 builder;

                                    if ( this.adManager.testMode ) {
                                        builder = new d_2.a_2();
                                        builder.a(this.adManager.testDeviceId);

                                    } else {
                                        builder = new d_2.a_2();
                                    }

                                    builder.a(AdMobAdapter.class, extras);

                                    adRequest = builder.a();
                                }

                                // Each load replaces interstitialAd with a new j, sets the ad unit
                                // id and then passes the request. Any exception on this path is
                                // dropped, and no ad is loaded.
                                this.adManager.interstitialAd = new j(this);
                                this.adManager.interstitialAd.a(this.adManager.interstitialAdUnitId);
                                this.adManager.interstitialAd.a(adRequest);

                            }

                        } catch (Exception e) {}
                    }
                }

            }

        }
    }

    /**
     * Each play button passes SELECTED_LEVEL 1, 2 or 3, which GameActivity.onCreate reads as its
     * level.
     */
    public void goToPlayEasy(View view) {
        Intent intent = new Intent( MainActivity.this, GameActivity.class );
        intent.putExtra("SELECTED_LEVEL", 1);
        startActivity(intent);
    }

    public void goToPlayMedium(View view) {
        Intent intent = new Intent( MainActivity.this, GameActivity.class );
        intent.putExtra("SELECTED_LEVEL", 2);
        startActivity(intent);
    }

    public void goToPlayHard(View view) {
        Intent intent = new Intent( MainActivity.this, GameActivity.class );
        intent.putExtra("SELECTED_LEVEL", 3);
        startActivity(intent);
    }

    public void goToSelectBoard(View view) {
        Intent intent = new Intent( MainActivity.this, SelectMap.class );
        startActivity(intent);
    }

    public void showNotAvailable(View view) {
        Toast.makeText(
                MainActivity.this,
                R.string.main_soon,
                Toast.LENGTH_LONG
        ).show();
    }

    /**
     * Opens a fixed web address through an ACTION_VIEW intent, handled by whatever app accepts it.
     */
    public void goAffiliates(View view) {
        String url = "https://studio.example/affiliates/redirect.html";
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setData(Uri.parse(url));
        startActivity(i);
    }

    public void goMoreGames(View view) {
        String url = "https://play.google.com/store/apps/dev?id=0000000000000000000";
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setData(Uri.parse(url));
        startActivity(i);
    }

    /**
     * Requests consent info again and passes the result to ConsentStatusHandler; when ads are
     * disabled nothing happens.
     */
    public void goSettings(View view) {
        if ( this.adManager.enabled ) {
            this.adManager.consentInformation = ConsentInformation.getInstance(this);
            this.adManager.consentInformation.requestConsentInfoUpdate(
                    new String[]{"pub-0000000000000000"},
                    new ConsentStatusHandler(this.adManager, this)
            );
        }
    }

    /**
     * The row is hidden now, and the stored flag keeps onCreate hiding it on later starts.
     */
    public void goClosedAffiliates(View view) {
        SharedPreferences.Editor addAffiliateCache = this.prefs.prefs.edit();
        addAffiliateCache.putBoolean("IS_CLOSED_AFFILIATE", true);
        addAffiliateCache.commit();

        affiliateLayout.setVisibility( View.GONE );
    }
}
