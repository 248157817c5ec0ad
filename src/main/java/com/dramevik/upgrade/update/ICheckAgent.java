package com.dramevik.upgrade.update;

public interface ICheckAgent {
    /** The checker's answer, which the parser turns into the UpdateInfo. */
    void setInfo(String source);
}
