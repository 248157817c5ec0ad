/*
 * Offers one self-start screen in the com.yulong.android.security package and no
 * background-protection or settings candidates, so startProtectActivity always ends on the app
 * details page.
 */
package com.dramevik.alive.guide.strategy;

import android.content.Context;
import android.content.Intent;
import android.util.Pair;

import java.util.Collections;
import java.util.List;

import static android.util.Pair.create;

public class KupaiPermissionStrategy extends BaseRomStrategy {

    public KupaiPermissionStrategy(Context context) {
        super(context);
    }

    @Override
    public List<Intent> getSelfStartActions() {
        // Writes the package out in full rather than using prefix, though both hold the same
        // string.
        Pair<String, String> create = create("com.yulong.android.security", "com.yulong.android.seccenter.tabbarmain");
        return  pairToIntent(create);

    }

    @Override
    public List<Intent> getBackgroundProtectActions() {
        return Collections.emptyList();
    }

    @Override
    public List<Intent> getSettingsActions() {
        return Collections.emptyList();
    }

    @Override
    String getPrefix() {
        return "com.yulong.android.security";
    }
}
