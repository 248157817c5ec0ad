/*
 * Supplies ColorOS candidate screens for the permission guide. Each method turns package and
 * activity-class pairs into intents through pairToIntent, listed in the order written, for the
 * auto-start, background-power and permission-settings pages. Most pairs use the inherited prefix
 * field, but the power pairs and the first settings pair name their packages directly.
 */
package com.dramevik.alive.guide.strategy;

import android.content.Context;
import android.content.Intent;
import android.util.Pair;

import java.util.List;

public class OppoPermissionStrategy extends BaseRomStrategy {
    public OppoPermissionStrategy(Context context) {
        super(context);
    }

    @Override
    String getPrefix() {
        return "com.coloros.safecenter";
    }

    @Override
    public List<Intent> getSelfStartActions() {
        // Five auto-start candidates covering different safecenter layouts, all under the prefix
        // package.
        return pairToIntent(Pair.create(prefix, "com.coloros.safecenter.permission.startup.StartupAppListActivity"),
                Pair.create(prefix, "com.coloros.safecenter.permission.startupapp.StartupAppListActivity"),
                Pair.create(prefix, "com.coloros.safecenter.startupapp.StartupAppListActivity"),
                Pair.create(prefix, "com.coloros.privacypermissionsentry.PermissionTopActivity"),
                Pair.create(prefix, "com.coloros.safecenter.newrequest.SecurityScanActivity"));
    }

    @Override
    public List<Intent> getBackgroundProtectActions() {
        // All three background-protection candidates are in the oppoguardelf package, not the
        // prefix package.
        return pairToIntent(Pair.create("com.coloros.oppoguardelf", "com.coloros.powermanager.fuelgaue.PowerUsageModelActivity"),
                Pair.create("com.coloros.oppoguardelf", "com.coloros.oppoguardelf.MonitoredPkgActivity"),
                Pair.create("com.coloros.oppoguardelf", "com.coloros.powermanager.fuelgaue.PowerConsumptionActivity"));
    }

    @Override
    public List<Intent> getSettingsActions() {
        return pairToIntent(Pair.create("com.coloros.securitypermission", "com.coloros.securitypermission.permission.singlepage.PermissionTabActivity"),
                Pair.create(prefix, "com.coloros.safecenter.permission.singlepage.PermissionSinglePageActivity"));
    }
}
