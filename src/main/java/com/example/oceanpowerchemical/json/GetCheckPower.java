/*
 * Models a response made of an int code and a flat list of DataBean entries, each a type, title
 * and status triple, alongside a set of nested per-action beans. CheckPowerDataBean groups seven
 * of those beans, one per field, each with a getter and setter pair. The action beans carry a
 * title, and some also carry an int status. Several action beans have only setters, so their
 * values are read back through the public fields. Nothing validates or defaults the values, so
 * unset references stay null and unset ints stay zero.
 */
package com.example.oceanpowerchemical.json;

import java.io.Serializable;
import java.util.List;

public class GetCheckPower implements Serializable {
    /**
     * Each entry is a flat DataBean with its own type string; the grouped CheckPowerDataBean form
     * is a separate type and not what this list holds.
     */
    public List<DataBean> data;
    /**
     * A primitive int, so it reads as 0 when never assigned.
     */
    public int code;

    public List<DataBean> getData() {
        return data;
    }

    public int getCode() {
        return code;
    }

    /**
     * Groups one bean per action. Every field has a plain getter and setter with no checks, so a
     * null passed to a setter comes back as null.
     */
    public static class CheckPowerDataBean implements Serializable {
        public EditBean edit;
        public DeleteBean delete;
        public TopBean top;
        public DigestBean digest;
        public ClosedBean closed;
        /**
         * The field named ban is typed YijianBean, and its accessors getBan and setBan keep the
         * ban name.
         */
        public YijianBean ban;
        /**
         * selfBean is the one field whose accessor names repeat the type name instead of a shorter
         * key.
         */
        public SelfBean selfBean;

        public EditBean getEdit() {
            return edit;
        }

        public void setEdit(EditBean edit) {
            this.edit = edit;
        }

        public DeleteBean getDelete() {
            return delete;
        }

        public void setDelete(DeleteBean delete) {
            this.delete = delete;
        }

        public TopBean getTop() {
            return top;
        }

        public void setTop(TopBean top) {
            this.top = top;
        }

        public DigestBean getDigest() {
            return digest;
        }

        public void setDigest(DigestBean digest) {
            this.digest = digest;
        }

        public ClosedBean getClosed() {
            return closed;
        }

        public void setClosed(ClosedBean closed) {
            this.closed = closed;
        }

        public YijianBean getBan() {
            return ban;
        }

        public void setBan(YijianBean ban) {
            this.ban = ban;
        }

        public SelfBean getSelfBean() {
            return selfBean;
        }

        public void setSelfBean(SelfBean selfBean) {
            this.selfBean = selfBean;
        }
    }

    /**
     * Carries a title and an int status. The title has a setter but no getter, so reads go through
     * the public field.
     */
    public static class ClosedBean implements Serializable {
        public String title;
        public int status;

        public void setTitle(String title) {
            this.title = title;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }
    }

    public static class DataBean implements Serializable {
        public String type;
        public String title;
        public int status;

        public String getType() {
            return type;
        }

        public String getTitle() {
            return title;
        }

        public int getStatus() {
            return status;
        }
    }

    /**
     * DeleteBean, EditBean and SelfBean share one shape: a single title with a setter and no
     * getter.
     */
    public static class DeleteBean implements Serializable {
        public String title;

        public void setTitle(String title) {
            this.title = title;
        }
    }

    public static class DigestBean implements Serializable {
        public String title;
        public int status;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }
    }

    public static class EditBean implements Serializable {
        public String title;

        public void setTitle(String title) {
            this.title = title;
        }
    }

    public static class SelfBean implements Serializable {
        public String title;

        public void setTitle(String title) {
            this.title = title;
        }
    }

    public static class TopBean implements Serializable {
        public String title;
        public int status;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }
    }

    /**
     * Both fields have setters and no getters, so callers read title and status directly from the
     * fields.
     */
    public static class YijianBean implements Serializable {
        public String title;
        public int status;

        public void setTitle(String title) {
            this.title = title;
        }

        public void setStatus(int status) {
            this.status = status;
        }
    }
}
