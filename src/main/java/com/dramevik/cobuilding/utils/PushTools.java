package com.dramevik.cobuilding.utils;

import java.util.Random;

public class PushTools {
    public static int getRandom(int min,int max){
        Random random = new Random();
        // max must be positive or nextInt throws. With min 1 and max 10: nextInt gives 0..9, % 10,
        // + 1, so 1..10.
        return random.nextInt(max) % (max - min + 1) + min;
    }
}
