/*
 * Holds one parsed list of imitation recordings: an errorState code and ResultEntity rows with
 * uploader, cover, video strings and view, comment and share counts. Only the three counters have
 * setters, so they are the only row values callers can change after parsing.
 */
package com.melnenix.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 模仿录像列表
 */
public class RecordEntetyInfo {

    private int errorState;
    private List<ResultEntity> result;

    public int getErrorState() {
        return errorState;
    }

    public List<ResultEntity> getResult() {
        return result;
    }

    /**
     * Serializable with a fixed serialVersionUID, so one row can be passed as a single object in
     * an Intent or Bundle extra.
     */
    public static class ResultEntity implements Serializable {
        private static final long serialVersionUID = 1L;
        private int id;
        private int userId;
        private String nickName;
        private String cover;
        private String vedio;
        private String vedioUrl;
        /**
         * clickLike is a String, unlike the int counters below, and has no setter.
         */
        private String clickLike;
        private int lookCount;
        private int commentCount;
        private int shareCount;

        public int getId() {
            return id;
        }

        public int getUserId() {
            return userId;
        }

        public String getNickName() {
            return nickName;
        }

        public String getCover() {
            return cover;
        }

        public String getVedio() {
            return vedio;
        }

        public String getVedioUrl() {
            return vedioUrl;
        }

        public String getClickLike() {
            return clickLike;
        }

        public int getLookCount() {
            return lookCount;
        }

        /**
         * The counter setters assign with no bounds, so any value a caller passes, including one
         * below 0, is kept as given.
         */
        public void setLookCount(int lookCount) {
            this.lookCount = lookCount;
        }

        public int getCommentCount() {
            return commentCount;
        }

        public void setCommentCount(int commentCount) {
            this.commentCount = commentCount;
        }

        public int getShareCount() {
            return shareCount;
        }

        public void setShareCount(int shareCount) {
            this.shareCount = shareCount;
        }
    }
}
