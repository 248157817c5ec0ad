package com.dramevik.cobuilding.utils;

import java.util.Random;

public class PushTools {
    public static int getRandom(int min,int max){
        Random random = new Random();
        // min must not exceed max. With min 1 and max 10: nextInt(10) gives 0..9, + 1, so 1..10.
        return random.nextInt(max - min + 1) + min;
    }
}
