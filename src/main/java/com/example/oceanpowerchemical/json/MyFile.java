/*
 * Describes one file by name, path, size, date and a limit value, all Strings, plus a checked flag
 * that is the only field with a setter.
 */
package com.example.oceanpowerchemical.json;

import java.io.Serializable;

public class MyFile implements Serializable {
    public boolean checked;
    public String fileName;
    public String fileSize;
    public String fileDate;
    public String filePath;
    /**
     * fileLimit has no getter and is read only through the public field.
     */
    public String fileLimit;

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public String getFileName() {
        return fileName;
    }

    public String getFileSize() {
        return fileSize;
    }

    public String getFileDate() {
        return fileDate;
    }

    public String getFilePath() {
        return filePath;
    }

    public MyFile() {
    }

    /**
     * Parameter order is name, path, size, limit, date, which differs from the field order. All
     * are Strings, so a swap compiles silently and stores values in the wrong fields.
     */
    public MyFile(String fileName, String filePath, String fileSize, String fileLimit, String fileDate) {
        this.fileName = fileName;
        this.filePath = filePath;
        this.fileSize = fileSize;
        this.fileLimit = fileLimit;
        this.fileDate = fileDate;
    }
}
