/*
 * Lenovo candidates, tried in order: two security-app screens for self-start and two power-setting
 * screens for background protection, with no settings entries.
 */
package com.dramevik.alive.guide.strategy;

import android.content.Context;
import android.content.Intent;
import android.util.Pair;

import java.util.Collections;
import java.util.List;

import static android.util.Pair.create;

public class LenovoPermissionStrategy extends BaseRomStrategy {

    public LenovoPermissionStrategy(Context context) {
        super(context);
    }

    @Override
    public List<Intent> getSelfStartActions() {
        // Packages are written out in full because getPrefix returns null here, so prefix plays no
        // part in these lists.
        return pairToIntent(new Pair[]{
                create("com.lenovo.security", "com.lenovo.security.purebackground.PureBackgroundActivity"),
                create("com.lenovo.security", "com.lenovo.security.homepage.HomePageActivity"),
        });
    }

    @Override
    public List<Intent> getBackgroundProtectActions() {
        // The second class name uses $ because it names a nested activity class, the form a
        // ComponentName needs for it.
        return pairToIntent(new Pair[]{
                create("com.lenovo.powersetting", "com.lenovo.powersetting.PowerSettingActivity"),
                create("com.lenovo.powersetting", "com.lenovo.powersetting.ui.Settings$HighPowerApplicationsActivity"),
        });
    }

    @Override
    public List<Intent> getSettingsActions() {
        return Collections.emptyList();
    }

    @Override
    String getPrefix() {
        return null;
    }

}
