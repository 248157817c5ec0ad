/*
 * Supplies Samsung device-care candidate screens as intents built from package and activity-class
 * pairs. For auto-start, the launcher intent of the com.samsung.android.sm app is placed first
 * when the package manager returns one. Background protection mixes the sm_cn and lool packages,
 * and no settings screens are offered.
 */
package com.dramevik.alive.guide.strategy;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.util.Pair;

import java.util.Collections;
import java.util.List;

public class SamsungPermissionStrategy extends BaseRomStrategy {
    public SamsungPermissionStrategy(Context context) {
        super(context);
    }

    @Override
    String getPrefix() {
        return "com.samsung.android.sm_cn";
    }

    @Override
    public List<Intent> getSelfStartActions() {
        List<Intent> actions = pairToIntent(Pair.create(prefix, "com.samsung.android.sm.ui.ram.AutoRunActivity"),
                Pair.create(prefix, "com.samsung.android.sm.ui.appmanagement.AppManagementActivity"),
                Pair.create(prefix, "com.samsung.android.sm.ui.cstyleboard.SmartManagerDashBoardActivity"));
        PackageManager pm = mContext.getPackageManager();
        Intent intent = pm.getLaunchIntentForPackage("com.samsung.android.sm");
        // getLaunchIntentForPackage returns null when that package is absent or has no launcher
        // entry, and only then does the list stay at three entries. Index 0 puts the app's own
        // launch screen ahead of the activity candidates.
        if (intent != null) actions.add(0, intent);
        return actions;
    }

    @Override
    public List<Intent> getBackgroundProtectActions() {
        // Both pairs are built before the reassignment below, so they capture the sm_cn value of
        // prefix.
        Pair<String, String> sleepListDim = Pair.create(prefix, "com.samsung.android.sm.ui.battery.AppSleepListActivity_dim");
        Pair<String, String> batteryCn = Pair.create(prefix, "com.samsung.android.sm.ui.battery.BatteryActivity");
        // the remaining entries use the lool package, which also becomes the prefix
        prefix = "com.samsung.android.lool";
        return pairToIntent(sleepListDim,
                batteryCn,
                Pair.create(prefix, "com.samsung.android.sm.ui.battery.AppSleepListActivity"),
                Pair.create(prefix, "com.samsung.android.sm.ui.battery.BatteryActivity"));
    }

    @Override
    public List<Intent> getSettingsActions() {
        // An empty list rather than null, so callers get no settings candidates for this ROM.
        return Collections.emptyList();
    }


}
