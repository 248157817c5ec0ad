/*
 * Supplies vivo candidate screens as intents built from package and activity-class pairs. Only the
 * first auto-start entry and the settings entry use the prefix package.
 */
package com.dramevik.alive.guide.strategy;

import android.content.Context;
import android.content.Intent;
import android.util.Pair;

import java.util.List;

public class VivoPermissionStrategy extends BaseRomStrategy {
    public VivoPermissionStrategy(Context context) {
        super(context);
    }

    @Override
    String getPrefix() {
        return "com.iqoo.secure";
    }

    @Override
    public List<Intent> getSelfStartActions() {
        // The second auto-start candidate is in the separate permission-manager package.
        return pairToIntent(Pair.create(prefix, "com.iqoo.secure.ui.phoneoptimize.BgStartUpManager"),
                Pair.create("com.vivo.permissionmanager", "com.vivo.permissionmanager.activity.PurviewTabActivity")
        );
    }

    @Override
    public List<Intent> getBackgroundProtectActions() {
        // A single background-protection candidate, in the com.vivo.abe package.
        return pairToIntent(Pair.create("com.vivo.abe", "com.vivo.applicationbehaviorengine.ui.ExcessivePowerManagerActivity"));
    }

    @Override
    public List<Intent> getSettingsActions() {
        return pairToIntent(Pair.create(prefix, "com.iqoo.secure.MainActivity"));
    }
}
