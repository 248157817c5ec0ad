package com.lanrolio.gddriver.push_tool.utils;

import java.util.Random;

public class PushTools {

   /**
    * The result lies in [min, max] when 0 < max and min <= max. Example: min=3, max=5 gives
    * nextInt(5) in 0..4, then %3 gives 0..2, then +3 gives 3..5.
    */
   public static int getRandom(int min, int max) {
        Random random = new Random();

        int s = random.nextInt(max) % (max - min + 1) + min;
        return s;
    }


}
