/*
 * Integer codes returned by type(): 1 for TaskStrategy and 2 for JumpStrategy.
 */
package com.dramevik.push.strategies;

public class StrategyType {

    public static final int TASK_STRATEGY = 1;
    public static final int JUMP_STRATEGY = 2;
}
