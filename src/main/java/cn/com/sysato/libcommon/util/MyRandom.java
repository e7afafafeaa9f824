package cn.com.sysato.libcommon.util;

import java.util.Random;

/**
 * 随机数：标签等的颜色随机取一种
 */
public class MyRandom {

    private static final Random RANDOM = new Random();

    /**
     * [min, max) 中的一个随机整数
     */
    public static int getRandom(int min, int max) {
        return min + RANDOM.nextInt(max - min);
    }
}
