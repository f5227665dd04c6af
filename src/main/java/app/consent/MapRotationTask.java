/*
 * On each timer run, reads the unlock state of boards 1 to 5 from the map screen's store, replaces
 * its unlockedMaps with a new set, and sends that set's JSON to the path /unlocked through
 * UnlockRequestTask.
 */
package app.consent;

import app.data.UnlockedMapSet;

import com.taldeno.airhockeywear.SelectMap;

import java.util.TimerTask;

public class MapRotationTask extends TimerTask {
    public final SelectMap map;
    public MapRotationTask(SelectMap selectMap)
    {
        this.map = selectMap;
    }
    @Override
    public void run() {
        map.unlockedMaps = new UnlockedMapSet(
                map.mapStore.isBoardUnlocked(1), map.mapStore.isBoardUnlocked(2),
                map.mapStore.isBoardUnlocked(3), map.mapStore.isBoardUnlocked(4), map.mapStore.isBoardUnlocked(5));

        UnlockRequestTask task = new UnlockRequestTask(map.context, "/unlocked",
                map.unlockedMaps.toJson());
        task.execute();
    }
}
