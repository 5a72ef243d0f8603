/*
 * Holds a videoList whose video list contains VideoBean entries, each with a snapshots object that
 * wraps a String array. Reaching a snapshot takes several null checks: videoList, its video list,
 * each snapshots object, and the snapshot array. DoubleVideoBean, declared in the same scope,
 * pairs a first and a second bean that each carry a title and a coverURL.
 */
package com.example.oceanpowerchemical.json;

import java.io.Serializable;
import java.util.List;

public class VideoListData implements Serializable {
    public VideoListBean videoList;

    public VideoListBean getVideoList() {
        return videoList;
    }

    public static class VideoListBean implements Serializable {
        public List<VideoListData.VideoListBean.VideoBean> video;

        public List<VideoListData.VideoListBean.VideoBean> getVideo() {
            return video;
        }

        /**
         * The first and second beans are distinct classes with identical fields, so code handling
         * both must address each type separately; neither can be assigned to a variable of the
         * other's type.
         */
        public static class DoubleVideoBean implements Serializable {
            public VideoListData.VideoListBean.DoubleVideoBean.FirstDataBeanBean firstDataBean;
            public VideoListData.VideoListBean.DoubleVideoBean.SecondDataBeanBean secondDataBean;

            public VideoListData.VideoListBean.DoubleVideoBean.FirstDataBeanBean getFirstDataBean() {
                return firstDataBean;
            }

            public VideoListData.VideoListBean.DoubleVideoBean.SecondDataBeanBean getSecondDataBean() {
                return secondDataBean;
            }

            public static class FirstDataBeanBean implements Serializable {
                public String title;
                public String coverURL;

                public String getTitle() {
                    return title;
                }

                public String getCoverURL() {
                    return coverURL;
                }
            }

            public static class SecondDataBeanBean implements Serializable {
                public String title;
                public String coverURL;

                public String getTitle() {
                    return title;
                }

                public String getCoverURL() {
                    return coverURL;
                }
            }
        }

        public static class VideoBean implements Serializable {
            public VideoListData.VideoListBean.VideoBean.SnapshotsBean snapshots;

            public VideoListData.VideoListBean.VideoBean.SnapshotsBean getSnapshots() {
                return snapshots;
            }

            public static class SnapshotsBean implements Serializable {
                /**
                 * This is an array field: getSnapshot returns the array itself, so writing into it
                 * changes this object, and it is null until set.
                 */
                public String[] snapshot;

                public String[] getSnapshot() {
                    return snapshot;
                }
            }
        }
    }
}
