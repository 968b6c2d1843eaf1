/*
 * Holds one parsed course-list response: status and errorState codes plus a list of ResultEntity
 * rows. Each row describes one course video with its cover, author details, view counts and a
 * charge amount. The outer class has only getters. Apart from the two setters on each row, these
 * fields get values only from outside the class, for example by reflection; otherwise they keep
 * Java defaults of 0 or null.
 */
package com.melnenix.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 名人模仿课程列表 (record/classList)
 */
public class ClassRoomInfo {

    private int status;
    private int errorState;
    /**
     * Starts null and stays null unless filled from outside, so callers should check it before
     * iterating.
     */
    private List<ResultEntity> result;

    public int getStatus() {
        return status;
    }

    public int getErrorState() {
        return errorState;
    }

    public List<ResultEntity> getResult() {
        return result;
    }

    /**
     * Serializable with a fixed serialVersionUID, so a single row can travel as one object in an
     * Intent or Bundle extra.
     */
    public static class ResultEntity implements Serializable {
        private static final long serialVersionUID = 1L;
        private int id;
        private String title;
        private String cover;
        private String vedio;
        private String remark;
        private String auth;
        private String authRemark;
        private String headPic;
        private String nickName;
        private int userId;
        private int sysUserId;
        private int lookCount;
        private int isLook;
        private int chargeMoney;

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getCover() {
            return cover;
        }

        public String getVedio() {
            return vedio;
        }

        public String getRemark() {
            return remark;
        }

        public String getAuth() {
            return auth;
        }

        public String getAuthRemark() {
            return authRemark;
        }

        public String getHeadPic() {
            return headPic;
        }

        public String getNickName() {
            return nickName;
        }

        public int getUserId() {
            return userId;
        }

        public int getSysUserId() {
            return sysUserId;
        }

        public int getLookCount() {
            return lookCount;
        }

        /**
         * lookCount and isLook are the only row fields with setters, so a caller can update a
         * row's view count and viewed flag locally without fetching the list again.
         */
        public void setLookCount(int lookCount) {
            this.lookCount = lookCount;
        }

        public int getIsLook() {
            return isLook;
        }

        public void setIsLook(int isLook) {
            this.isLook = isLook;
        }

        public int getChargeMoney() {
            return chargeMoney;
        }
    }
}
