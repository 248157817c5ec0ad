/*
 * Immutable holder for one URL, given at construction and read back through getUrl.
 */
package com.dramevik.hybrid.core;

public class WebRequest {
    private String url;
    public WebRequest(String url){
      this.url=url;
    }

    public String getUrl() {
        return url;
    }
}
