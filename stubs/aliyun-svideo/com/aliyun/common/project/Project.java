// Stand-in for the Aliyun short-video SDK: a recording project (canvas, encoder settings and the clip track),
// kept as JSON in the project directory.
package com.aliyun.common.project;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class Project {
    public static final String PROJECT_FILE = "project.json";

    public static class Track {
        private final List<Clip> clips = new ArrayList<>();

        public void addClip(Clip clip) {
            clips.add(clip);
        }

        public void removeLastClip() {
            if (!clips.isEmpty()) {
                clips.remove(clips.size() - 1);
            }
        }

        public List<Clip> getClipList() {
            return clips;
        }
    }

    private transient File projectDir;
    private transient File projectFile;
    private int canvasWidth;
    private int canvasHeight;
    private int gop;
    private int bps;
    private int videoQuality;
    private String requestID;
    private Track primaryTrack = new Track();

    public static File getProjectFile(File projectDir) {
        return new File(projectDir, PROJECT_FILE);
    }

    public void setProjectDir(File projectDir, File projectFile) {
        this.projectDir = projectDir;
        this.projectFile = projectFile;
    }

    /** A project read back is valid when it has its clip track. */
    public boolean validate() {
        return primaryTrack != null;
    }

    public void setCanvasSize(int width, int height) {
        canvasWidth = width;
        canvasHeight = height;
    }

    public void setGop(int gop) {
        this.gop = gop;
    }

    public void setBps(int bps) {
        this.bps = bps;
    }

    public void setVideoQuality(int videoQuality) {
        this.videoQuality = videoQuality;
    }

    public void setRequestID(String requestID) {
        this.requestID = requestID;
    }

    public Track getPrimaryTrack() {
        return primaryTrack;
    }
}
