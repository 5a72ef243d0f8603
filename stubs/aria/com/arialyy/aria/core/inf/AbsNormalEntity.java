// Stand-in for Aria's single-file task record (com.arialyy.aria 3.x API).
package com.arialyy.aria.core.inf;

public abstract class AbsNormalEntity extends AbsEntity {

    public String url;
    public String fileName;

    public String getUrl() {
        return url;
    }

    @Override
    public String getKey() {
        return url;
    }
}
