/*
 * Holds one process-wide Context in a static field. init stores it and get returns it, and get
 * returns null until init has run.
 */
package com.dramevik.corelib.util;

import android.content.Context;

/**
 * Explain  ContextHolder
 * 保存全局的上下文
 */

public class ContextHolder {
   private static Context ctx;
    /**
     *  初始化全局的上下文
     */
    public static void init(Context ctx){
        ContextHolder.ctx =ctx;
    }

    /**
     *  获取你的上下文
     */
    public static Context get(){
        return  ctx;
    }

}
