/*
 * Lets the user step through six boards and confirm one; the chosen index is saved through
 * mapStore and the activity closes. onCreate builds the image list, the click handlers, the ad
 * manager and a timer that runs MapRotationTask every two seconds, and onDestroy cancels that
 * timer. clickGoLeft and clickGoRight wrap mapIndex within 0..5 and then call updateSelection,
 * which refreshes the image and the button label. Confirming a locked board among indices 1 to 4
 * goes to showRewardedAd instead of saving. onResume starts loading an ad when r.b(this) holds and
 * none is loaded yet.
 */
package com.taldeno.airhockeywear;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.RemoteException;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;

import androidx.appcompat.app.AppCompatActivity;

import c.b.b.a.d.o.r;
import c.b.b.a.g.a.vg;
import c.b.b.a.g.a.xg;
import app.consent.MapRotationTask;
import app.consent.RewardCallback;
import app.consent.RewardedAdManager;
import app.data.Haptics;
import app.data.UnlockedMapSet;

import java.util.ArrayList;
import java.util.Timer;

public class SelectMap extends AppCompatActivity {
    /**
     * Set to this in onCreate; it is stored on the ad manager and passed to RewardCallback when an
     * ad is shown.
     */
    public SelectMap activity = null;
    public ImageButton boardButton;
    public Button selectButton;
    public ArrayList<Integer> mapImages;
    /**
     * Index into mapImages and the board number that confirmSelection saves; the click handlers
     * keep it in 0..5, and it starts at board 0.
     */
    public int mapIndex = 0;
    public Context context;
    public Haptics mapStore;
    /**
     * Runs MapRotationTask on the Timer's own background thread; it is created in onCreate and
     * cancelled in onDestroy.
     */
    public Timer timer = null;

    /**
     * Built once in onCreate from the unlock states of boards 1 to 5, so it does not follow
     * unlocks made later.
     */
    public UnlockedMapSet unlockedMaps;

    public RewardedAdManager rewardedAd = null;

    //Selecciona el mapa actual si está desbloqueado; si no, ofrece ver un vídeo
    public static void confirmSelection(SelectMap selectMap) {
        // Boards 0 and 5 are saved with no unlock check. Boards 1 to 4 are saved only when
        // isBoardUnlocked returns true; otherwise the ad flow starts and the activity stays open.
        // An index outside 0..5 matches no case and does nothing.
        switch(selectMap.mapIndex) {
            case 0:
                selectMap.mapStore.setSavedBoard(0);
                selectMap.finish();
                break;
            case 1:
                if(selectMap.mapStore.isBoardUnlocked(1)) {
                    selectMap.mapStore.setSavedBoard(1);
                    selectMap.finish();
                } else {
                    selectMap.showRewardedAd();
                }
                break;
            case 2:
                if(selectMap.mapStore.isBoardUnlocked(2)) {
                    selectMap.mapStore.setSavedBoard(2);
                    selectMap.finish();
                } else {
                    selectMap.showRewardedAd();
                }
                break;
            case 3:
                if(selectMap.mapStore.isBoardUnlocked(3)) {
                    selectMap.mapStore.setSavedBoard(3);
                    selectMap.finish();
                } else {
                    selectMap.showRewardedAd();
                }
                break;
            case 4:
                if(selectMap.mapStore.isBoardUnlocked(4)) {
                    selectMap.mapStore.setSavedBoard(4);
                    selectMap.finish();
                } else {
                    selectMap.showRewardedAd();
                }
                break;
            case 5:
                // El mapa round no requiere ver vídeo
                selectMap.mapStore.setSavedBoard(5);
                selectMap.finish();
                break;
        }
    }

    public void showRewardedAd() {
        Log.d("TouchRound", "Go to view video");
        // There are three outcomes. When r.b(this) is false, the internet_connection dialog is
        // shown. When the ad is not loaded yet, a load starts and the try_after_15s dialog is
        // shown. A loaded, enabled ad is shown only after the consent check and the ready check
        // both pass.
        if (r.b(this)) {
            final RewardedAdManager rewardedAd = this.rewardedAd;
            if (rewardedAd.adLoaded) {
                final SelectMap activity = this.activity;
                // The index is read here and passed to RewardCallback by value, so the callback
                // keeps the board selected at this moment even if mapIndex changes later.
                final int mapIndex = this.mapIndex;
                if (rewardedAd.enabled) {
                    // Any exception thrown in this block, including from the consent check, is
                    // swallowed with no dialog and no log.
                    try {
                        if (new RewardedAdManager(this).hasConsentChoice()) {
                            final vg ad = rewardedAd.rewardedAd.a;
                            boolean ready;
                            // A RemoteException here is logged and treated as not ready, so no ad
                            // is shown.
                            try {
                                ready = ad.a.J();
                            } catch (RemoteException e) {
                                r.e("#007 Could not call remote method.", e);
                                ready = false;
                            }
                            if (ready) {
                                // The manager keeps a reference to this activity while the ad is
                                // in use.
                                rewardedAd.selectMap = activity;
                                final RewardCallback callback = new RewardCallback(rewardedAd, this, activity, mapIndex);
                                final vg shownAd = rewardedAd.rewardedAd.a;
                                try {
                                    // The callback is registered through xg before w is called
                                    // with this activity wrapped in b_2.
                                    shownAd.a.a(new xg(callback));
                                    shownAd.a.w(new c.b.b.a.e.b_2<>(this));
                                } catch (RemoteException e) {
                                    r.e("#007 Could not call remote method.", e);
                                }
                            } else {
                                Log.d("Admob", "The rewarded ad wasn't loaded yet.");
                            }
                        }
                    } catch (Exception e) {
                        // Los errores al mostrar el anuncio se ignoran
                    }
                }
            } else {
                // Starts a load and shows a dialog telling the user to try again later; the
                // positive button's handler is empty, so it only dismisses the dialog.
                rewardedAd.loadRewardedAd(this);
                new AlertDialog.Builder(this)
                        .setTitle("Info")
                        .setMessage(R.string.try_after_15s)
                        .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        })
                        .setIcon(android.R.drawable.ic_dialog_alert)
                        .show();
            }
        } else {
            // Reached when r.b(this) is false; no ad load is attempted in this case.
            new AlertDialog.Builder(this)
                    .setTitle("Info")
                    .setMessage(R.string.internet_connection)
                    .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    })
                    .setIcon(android.R.drawable.ic_dialog_alert)
                    .show();
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // setContentView must run before the findViewById calls below, or those calls return null.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_map);
        activity = this;
        selectButton = findViewById(R.id.selectBtn);
        boardButton = findViewById(R.id.board);
        context = this;
        // mapStore backs the saved board, the unlock checks in confirmSelection and
        // updateSelection, and the unlockedMaps snapshot.
        mapStore = new Haptics(this);
        this.rewardedAd = new RewardedAdManager(this);

        //Carga los recursos de las imágenes de los mapas en un array
        mapImages = new ArrayList<Integer>();
        // Insertion order must match mapIndex, so positions 0 to 5 are the same boards that
        // confirmSelection saves.
        mapImages.add(R.drawable.mapa1);
        mapImages.add(R.drawable.mapa2);
        mapImages.add(R.drawable.mapa3);
        mapImages.add(R.drawable.mapa4);
        mapImages.add(R.drawable.mapa5);
        mapImages.add(R.drawable.mapa1_round);
        // Board 0 is shown first, since mapIndex starts at 0.
        boardButton.setImageResource(mapImages.get(mapIndex));

        // Tapping the board image and tapping the select button do the same thing.
        boardButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmSelection(SelectMap.this);
            }
        });

        selectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmSelection(SelectMap.this);
            }
        });

        //Referencia al bbdd para saber que mapas esta desbloqueados
        unlockedMaps = new UnlockedMapSet(mapStore.isBoardUnlocked(1), mapStore.isBoardUnlocked(2), mapStore.isBoardUnlocked(3), mapStore.isBoardUnlocked(4), mapStore.isBoardUnlocked(5));

        //crea un timer de 1 ciclo cada 2 segundos
        if (timer!=null) {
            timer.cancel();
            timer = null;
        }
        // A delay of 0 runs MapRotationTask at once and then every 2000 ms, on the Timer's thread
        // rather than the UI thread.
        timer = new Timer();
        timer.scheduleAtFixedRate(new MapRotationTask(this), 0, 2000);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling here stops further MapRotationTask runs after the activity is destroyed;
        // otherwise the Timer thread would keep running.
        if (timer!=null) {
            timer.cancel();
            timer = null;
        }
    }

    public void clickGoLeft(View view) {
        // Wraps around: stepping left from 0 gives 5, which matches the six entries in mapImages.
        mapIndex = mapIndex-1 < 0 ? 5 : mapIndex-1;
        updateSelection();
    }

    public void clickGoRight(View view) {
        // Wraps around: stepping right from 5 gives 0.
        mapIndex = mapIndex+1 > 5 ? 0 : mapIndex+1;
        updateSelection();
    }

    public final void updateSelection(){
        boardButton.setImageResource(mapImages.get(mapIndex));
        // The label asks for a video whenever isBoardUnlocked is false for the current index,
        // using the same store that confirmSelection checks.
        if(mapStore.isBoardUnlocked(mapIndex)){
            selectButton.setText(R.string.select_map);
        } else {
            selectButton.setText(R.string.you_need_see_video);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The ad is requested again on each resume only while it is not loaded, so an ad that is
        // already loaded is kept.
        if (r.b(this)){
            //Carga el anuncio si aún no está cargado
            if (!rewardedAd.adLoaded){
                rewardedAd.loadRewardedAd(this);
            }
        }
    }
}
