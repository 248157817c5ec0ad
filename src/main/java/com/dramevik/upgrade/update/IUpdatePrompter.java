package com.dramevik.upgrade.update;

public interface IUpdatePrompter {
    void prompt(IUpdateAgent agent);
}
