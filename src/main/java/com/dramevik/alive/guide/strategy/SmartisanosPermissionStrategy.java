/*
 * Supplies Smartisan OS candidate screens as package and activity-class pairs turned into intents.
 * Auto-start uses security-app screens, background protection uses system settings battery
 * screens, and no settings screens are offered.
 */
package com.dramevik.alive.guide.strategy;

import android.content.Context;
import android.content.Intent;
import android.util.Pair;

import java.util.Collections;
import java.util.List;

public class SmartisanosPermissionStrategy extends BaseRomStrategy {

    public SmartisanosPermissionStrategy(Context context) {
        super(context);
    }

    @Override
    String getPrefix() {
        return "com.smartisanos.security";
    }

    @Override
    public List<Intent> getSelfStartActions() {
        return pairToIntent(Pair.create(prefix, "com.smartisanos.security.MainActivity"),
                Pair.create(prefix, "com.smartisanos.security.PackagesOverview"));
    }

    @Override
    public List<Intent> getBackgroundProtectActions() {
        // This local variable shadows the inherited prefix field, so these three pairs use the
        // settings package while the field itself stays unchanged.
        String prefix = "com.android.settings";
        return pairToIntent(Pair.create(prefix, "com.android.settings.fuelgauge.appBatteryUseOptimization.AppBatteryUseOptimizationActivity"),
                Pair.create(prefix, "com.android.settings.fuelgauge.appBatteryUseOptimization.BatteryUseOptimizationActivity"),
                Pair.create(prefix, "com.android.settings.fuelgauge.PowerUsageSummaryActivity"));
    }

    @Override
    public List<Intent> getSettingsActions() {
        // An empty list, so this ROM offers no settings candidates.
        return Collections.emptyList();
    }
}
