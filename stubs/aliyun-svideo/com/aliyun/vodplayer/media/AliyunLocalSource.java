// Stand-in for the Aliyun short-video SDK's VOD player: a play source given by URL or file path.
package com.aliyun.vodplayer.media;

public class AliyunLocalSource {
    private final String source;

    AliyunLocalSource(String source) {
        this.source = source;
    }

    public String getSource() {
        return source;
    }

    public static class AliyunLocalSourceBuilder {
        private String source;

        public void setSource(String source) {
            this.source = source;
        }

        public AliyunLocalSource build() {
            return new AliyunLocalSource(source);
        }
    }
}
