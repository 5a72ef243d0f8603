package com.example.oceanpowerchemical.widget.viewpagerlib;

/**
 * One slide of the cycling banner: image url and a caption.
 */
public class ADInfo {
    public String url;
    public String content;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
