package com.dramevik.upgrade.update;

/**
 * Fetches the upgrade information from url and hands it to the agent.
 */
public interface IUpdateChecker {
    void check(ICheckAgent agent, String url);
}
