package com.slidingmenu.template.utils;

import java.util.ArrayList;
import java.util.List;

/**
 * A process-wide static list, so AppTestBase clears it before each test.
 */
public class SLMConstants {
    /**
     * The cross-promotion items loaded by Utils.onLoadCrossPromotion; the exit dialog picks one.
     */
    public static List<PromoItem> mActivePromoItems = new ArrayList<>();
}
