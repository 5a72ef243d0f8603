/*
 * Carries a numeric code, a msg string and one DataBean with a single entry's author fields,
 * counters and a list of CommentBean comments. DataBean mixes ints and strings for similar values,
 * so readers must use each field's own type. Only message can be changed through a setter.
 */
package com.example.oceanpowerchemical.model;

import java.io.Serializable;
import java.util.List;

public class LogDetailData implements Serializable {
    public int code;
    public DataBean data;
    public String msg;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public String getMsg() {
        return msg;
    }

    public static class DataBean implements Serializable {
        /**
         * uid is an int while blogid is a String.
         */
        public int uid;
        public String username;
        public int noreply;
        /**
         * Five separate counters, click1 to click5, each with its own getter rather than an array.
         */
        public int click1;
        public int click2;
        public int click3;
        public int click4;
        public int click5;
        public String message;
        /**
         * UserLogCommonData reuses CommentBean for its list, so changing that class changes both
         * models.
         */
        public List<LogDetailData.DataBean.CommentBean> comment;
        public String subject;
        /**
         * An int here, while LogDataModel.DataBean.replynum is a String; moving a value between
         * them needs a conversion.
         */
        public int replynum;
        /**
         * click_users_count and viewnum below are strings, unlike the int click counters.
         */
        public String click_users_count;
        public String tag;
        public String class_name;
        public String verify_title;
        public String dateline;
        public String viewnum;
        public String avatar;
        public String blogid;
        /**
         * is_verify and is_focus are ints, not booleans.
         */
        public int is_verify;
        public int is_focus;

        public int getUid() {
            return uid;
        }

        public String getUsername() {
            return username;
        }

        public int getNoreply() {
            return noreply;
        }

        public int getClick1() {
            return click1;
        }

        public int getClick2() {
            return click2;
        }

        public int getClick3() {
            return click3;
        }

        public int getClick4() {
            return click4;
        }

        public int getClick5() {
            return click5;
        }

        public String getMessage() {
            return message;
        }

        /**
         * Replacing message leaves every other field as it was.
         */
        public void setMessage(String message) {
            this.message = message;
        }

        public List<LogDetailData.DataBean.CommentBean> getComment() {
            return comment;
        }

        public String getSubject() {
            return subject;
        }

        public int getReplynum() {
            return replynum;
        }

        public String getClick_users_count() {
            return click_users_count;
        }

        public String getTag() {
            return tag;
        }

        public String getClass_name() {
            return class_name;
        }

        public String getVerify_title() {
            return verify_title;
        }

        public String getDateline() {
            return dateline;
        }

        public String getViewnum() {
            return viewnum;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getBlogid() {
            return blogid;
        }

        public int getIs_verify() {
            return is_verify;
        }

        public int getIs_focus() {
            return is_focus;
        }

        /**
         * authorid and cid are ints; author, message, dateline and avatar are strings.
         */
        public static class CommentBean implements Serializable {
            public int authorid;
            public String message;
            public int cid;
            public String author;
            public String dateline;
            public String avatar;

            public int getAuthorid() {
                return authorid;
            }

            public String getMessage() {
                return message;
            }

            public int getCid() {
                return cid;
            }

            public String getAuthor() {
                return author;
            }

            public String getDateline() {
                return dateline;
            }

            public String getAvatar() {
                return avatar;
            }
        }
    }
}
