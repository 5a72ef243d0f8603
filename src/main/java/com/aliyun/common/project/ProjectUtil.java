/*
 * Creates timestamped project directories under a workspace's project_json folder, binds new
 * Project objects to them, and converts Projects to and from JSON through a caller-supplied
 * JSONSupport. Each JSON read and write catches every Throwable and reports failure as false or
 * null instead of throwing.
 */
package com.aliyun.common.project;

import android.content.Context;

import com.aliyun.jasonparse.JSONSupport;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class ProjectUtil {
    public static final String TAG = "Project";

    public static File newProjectDir(File workspace, long timestamp) {
        return newProjectDir(workspace, new Date(timestamp));
    }

    public static File newProjectDir(File workspace) {
        return newProjectDir(workspace, new Date());
    }

    public static File newProjectDir(File workspace, Date date) {
        // The name is the date, a literal T, the time to milliseconds and a numeric zone offset;
        // Locale.US keeps the digits ASCII whatever the device locale.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd'T'HHmmss.SSSZ", Locale.US);
        String timestamp = sdf.format(date);
        File projectDir = new File(workspace, "project_json" + File.separator + timestamp);
        // An existing directory is reused, so two calls with the same millisecond and zone land in
        // the same folder.
        if (!projectDir.exists()) {
            projectDir.mkdirs();
        }
        return projectDir;
    }

    public static File newProjectDir(Context context, long timestamp) {
        return newProjectDir(context.getExternalFilesDir(null), new Date(timestamp));
    }

    public static File newWorkspace(Context context) {
        return context.getExternalFilesDir(null);
    }

    public static Project newProject(File workspace) {
        Project project = new Project();
        // Uses the current time, so the directory name records when the project was created.
        File projectDir = newProjectDir(workspace);
        File projectFile = Project.getProjectFile(projectDir);
        project.setProjectDir(projectDir, projectFile);
        return project;
    }

    public static boolean writeProject(Project project, File workspace, JSONSupport jsonSupport) {
        try {
            jsonSupport.writeValue(workspace, project);
            return true;
        } catch (Throwable t) {
            return false;
        }
    }

    public static Project readProject(final File workspace, JSONSupport jsonSupport) {
        try {
            final Project project = jsonSupport.readValue(workspace, Project.class);
            // Null results, failed validation and exceptions all collapse to null, so callers
            // cannot tell them apart.
            if (project == null) {
                return null;
            }
            if (!project.validate()) {
                return null;
            }
            return project;
        } catch (Throwable t) {
            return null;
        }
    }

    public static String writeProject(Project project, JSONSupport jsonSupport) {
        try {
            return jsonSupport.writeValue(project);
        } catch (Throwable t) {
            return null;
        }
    }

    public static Project read(final String json, JSONSupport jsonSupport) {
        try {
            return jsonSupport.readValue(json, Project.class);
        } catch (Throwable t) {
            return null;
        }
    }
}
