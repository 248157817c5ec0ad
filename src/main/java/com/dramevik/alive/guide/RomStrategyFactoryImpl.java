/*
 * Chooses a settings-page strategy for the running phone by asking RomUtils about its manufacturer
 * and brand, testing one ROM family after another. When no test matches it falls back to
 * DefaultPermissionStrategy. The factory keeps no state, so each call builds a fresh strategy on
 * the caller's context.
 */
package com.dramevik.alive.guide;

import android.content.Context;

import com.dramevik.alive.guide.strategy.BaseRomStrategy;
import com.dramevik.alive.guide.strategy.DefaultPermissionStrategy;
import com.dramevik.alive.guide.strategy.HuaweiPermissionStrategy;
import com.dramevik.alive.guide.strategy.KupaiPermissionStrategy;
import com.dramevik.alive.guide.strategy.LenovoPermissionStrategy;
import com.dramevik.alive.guide.strategy.LetvPermissionStrategy;
import com.dramevik.alive.guide.strategy.MeizuPermissionStrategy;
import com.dramevik.alive.guide.strategy.MiuiPermissionStrategy;
import com.dramevik.alive.guide.strategy.OppoPermissionStrategy;
import com.dramevik.alive.guide.strategy.SamsungPermissionStrategy;
import com.dramevik.alive.guide.strategy.SmartisanosPermissionStrategy;
import com.dramevik.alive.guide.strategy.VivoPermissionStrategy;
import com.dramevik.alive.guide.utils.RomUtils;

/**
 * Picks the settings-page strategy of the phone's ROM.
 */
public class RomStrategyFactoryImpl {

    /**
     * The order of the tests settles overlaps. A phone whose manufacturer or brand contains names
     * from two tests gets the strategy of the first test that matches. The first branch accepts
     * either of its two checks, so both map to the same strategy.
     */
    public BaseRomStrategy createStrategy(Context context) {
        if (RomUtils.isEmui() || RomUtils.isHonor()) {
            return new HuaweiPermissionStrategy(context);
        } else if (RomUtils.isMiui()) {
            return new MiuiPermissionStrategy(context);
        } else if (RomUtils.isOppo()) {
            return new OppoPermissionStrategy(context);
        } else if (RomUtils.isVivo()) {
            return new VivoPermissionStrategy(context);
        } else if (RomUtils.isSamsung()) {
            return new SamsungPermissionStrategy(context);
        } else if (RomUtils.isMeizu()) {
            return new MeizuPermissionStrategy(context);
        } else if (RomUtils.isLenovo()) {
            return new LenovoPermissionStrategy(context);
        } else if (RomUtils.isLetv()) {
            return new LetvPermissionStrategy(context);
        } else if (RomUtils.isCoolpad()) {
            return new KupaiPermissionStrategy(context);
        } else if (RomUtils.isSmartisan()) {
            return new SmartisanosPermissionStrategy(context);
        }
        return new DefaultPermissionStrategy(context);
    }
}
