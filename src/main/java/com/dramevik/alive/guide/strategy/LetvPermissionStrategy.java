/*
 * Letv candidates: one auto-boot screen and one background-app screen, both in the
 * com.letv.android.letvsafe package taken from prefix, with no settings entries.
 */
package com.dramevik.alive.guide.strategy;

import android.content.Context;
import android.content.Intent;

import java.util.Collections;
import java.util.List;

import static android.util.Pair.create;

public class LetvPermissionStrategy extends BaseRomStrategy {

    public LetvPermissionStrategy(Context context) {
        super(context);
    }

    @Override
    public List<Intent> getSelfStartActions() {
        // If this single screen does not resolve, startSelfStartActivity has nothing else to try
        // and falls back to the app details page.
        return pairToIntent(create(prefix, "com.letv.android.letvsafe.AutobootManageActivity"));
    }

    @Override
    public List<Intent> getBackgroundProtectActions() {
        return pairToIntent(create(prefix, "com.letv.android.letvsafe.BackgroundAppManageActivity"));
    }

    @Override
    public List<Intent> getSettingsActions() {
        return Collections.emptyList();
    }

    @Override
    String getPrefix() {
        return "com.letv.android.letvsafe";
    }

}
