/*
 * Integer codes returned by PushMessageStrategy.type(): 1 for task strategies and 2 for jump
 * strategies.
 */
package com.lanrolio.gddriver.push_tool.push.strategies;

public class StrategyType {
    public static final int TASK_STRATEGY = 1,
            JUMP_STRATEGY = 2;
}
