/*
 * Keeps three things in step: the ordered list of recorded clips, their summed duration in
 * milliseconds, and a project file in this instance's directory. Adding a clip appends it to the
 * list and to the project's primary track. Removing the last clip undoes both and queues deletion
 * of its media file on a background serial executor. clearClips removes the project file and every
 * clip file. Min and max durations are only stored here for callers to read.
 */
package com.aliyun.recorder;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;

import com.aliyun.common.project.Clip;
import com.aliyun.common.project.Project;
import com.aliyun.common.project.ProjectUtil;
import com.aliyun.common.utils.FileUtils;
import com.aliyun.jasonparse.JSONSupportImpl;
import com.aliyun.recorder.api.ClipStore;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 分段视频片段信息管理类.
 */
public class ClipManager implements ClipStore {

    /**
     * 视频片段列表.
     */
    public CopyOnWriteArrayList<Clip> clips = new CopyOnWriteArrayList<Clip>();
    /**
     * Sum of getDurationMilli over the clips, truncated to int at each add or remove. For example,
     * clips of 3000 and 2000 give 5000, and removing the last one gives 3000.
     */
    public int totalDuration;
    public int minDuration;
    /**
     * Defaults to Integer.MAX_VALUE until setMaxDuration is called.
     */
    public int maxDuration = Integer.MAX_VALUE;
    public File projectDir;
    public JSONSupportImpl jsonSupport = new JSONSupportImpl();

    /**
     * Asks ProjectUtil for a new project directory for the current time and creates it if it is
     * missing.
     */
    public ClipManager(Context context) {
        projectDir = ProjectUtil.newProjectDir(context, System.currentTimeMillis());
        if (!projectDir.exists()) {
            projectDir.mkdirs();
        }
    }

    @Override
    public void setMaxDuration(int maxDuration2) {
        maxDuration = maxDuration2;
    }

    @Override
    public void setMinDuration(int minDuration2) {
        minDuration = minDuration2;
    }

    @Override
    public int getTotalDuration() {
        return totalDuration;
    }

    /**
     * Does nothing when there are no clips. Otherwise it updates the list, the total, the project
     * file and the media file in that order, with the file deletion running later in the
     * background.
     */
    @Override
    public void removeLastClip2() {
        if (clips.size() == 0) {
            return;
        }
        Clip remove = clips.remove(clips.size() - 1);
        totalDuration = (int) (totalDuration - remove.getDurationMilli());
        removeLastClipFromProject();
        deleteFiles(new String[]{remove.getPath()});


    }

    @Override
    public void clearClips() {
        // The project file goes first, then each clip file is queued as its own deletion task.
        deleteProjectFile();
        Iterator<Clip> it = clips.iterator();
        while (it.hasNext()) {
            Clip next = it.next();
            deleteFiles(new String[]{next.getPath()});
        }
        clips.clear();
        totalDuration = 0;

    }

    @Override
    public int getMaxDuration() {
        return maxDuration;
    }

    @Override
    public int getMinDuration() {
        return minDuration;
    }


    /**
     * SERIAL_EXECUTOR runs queued deletions one after another, in the order they were queued.
     */
    private void deleteFiles(String[] strPath) {
        new DeleteFilesTask(this, strPath).executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);
    }

    public void addClip2(Clip mClip) {
        clips.add(mClip);
        totalDuration = (int) (totalDuration + mClip.getDurationMilli());
        saveClipToProject(mClip);
    }

    public Uri getProjectUri() {
        return Uri.fromFile(Project.getProjectFile(projectDir));
    }

    /**
     * Returns the live list itself, not a copy.
     */
    public CopyOnWriteArrayList<Clip> getClips() {
        return clips;
    }

    /**
     * Reads the stored project, or starts a new one when none exists yet. A new project takes its
     * canvas size, GOP, bitrate and quality from this clip, so the first clip added sets them. The
     * clip is then appended and the file rewritten.
     */
    private void saveClipToProject(Clip clip) {
        Project project = ProjectUtil.readProject(Project.getProjectFile(projectDir), jsonSupport);
        if (project == null) {
            project = new Project();
            project.setCanvasSize(clip.getMediaWidth(), clip.getMediaHeight());
            project.setGop(clip.getGop());
            project.setBps(clip.getBitrate());
            project.setVideoQuality(clip.getQuality());
        }
        project.getPrimaryTrack().addClip(clip);

        ProjectUtil.writeProject(project, Project.getProjectFile(projectDir), jsonSupport);
    }

    /**
     * When the track becomes empty, the project file is deleted instead of rewritten, so the next
     * addClip2 starts a new project from its clip.
     */
    private void removeLastClipFromProject() {
        Project project = ProjectUtil.readProject(Project.getProjectFile(projectDir), jsonSupport);
        if (project == null) {
            return;
        }
        project.getPrimaryTrack().removeLastClip();
        if (project.getPrimaryTrack().getClipList().size() == 0) {
            FileUtils.deleteFile(Project.getProjectFile(projectDir));
        } else {
            ProjectUtil.writeProject(project, Project.getProjectFile(projectDir), jsonSupport);
        }

    }

    private void deleteProjectFile() {
        FileUtils.deleteFile(Project.getProjectFile(projectDir));
    }

    /**
     * Has no effect while no project file exists, that is, before the first clip is added or after
     * all clips are removed.
     */
    public void setRequestId(String string) {
        Project project = ProjectUtil.readProject(Project.getProjectFile(projectDir), jsonSupport);
        if (project == null) {
            return;
        }
        project.setRequestID(string);
        ProjectUtil.writeProject(project, Project.getProjectFile(projectDir), jsonSupport);
    }

    @Override
    public List<String> getClipPaths() {
        List<String> path = new ArrayList<String>();
        for (Clip clip : clips) {
            path.add(clip.getPath());
        }
        return path;
    }
}
