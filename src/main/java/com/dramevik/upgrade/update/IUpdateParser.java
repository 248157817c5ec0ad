package com.dramevik.upgrade.update;

public interface IUpdateParser {
    UpdateInfo parse(String source) throws Exception;
}
