package com.lanrolio.gddriver.push_tool.utils;

import java.util.Random;

public class PushTools {

   /**
    * The result lies in [min, max] when min <= max. Example: min=3, max=5 gives nextInt(3) in
    * 0..2, then +3 gives 3..5.
    */
   public static int getRandom(int min, int max) {
        Random random = new Random();

        int s = random.nextInt(max - min + 1) + min;
        return s;
    }


}
