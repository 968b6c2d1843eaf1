/*
 * Holds the role-challenge film list: status and errorState codes plus ResultEntity rows with id,
 * title, cover image and a count, all read only through getters.
 */
package com.melnenix.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 角色挑战的影片列表
 */
public class RoleChallengeInfo {

    private int status;
    private int errorState;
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

    public static class ResultEntity implements Serializable {
        private static final long serialVersionUID = 1L;
        /**
         * An int id, unlike the String id of RoleChallengeDetailInfo rows.
         */
        private int id;
        private String title;
        private String coverImg;
        private int count;

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getCoverImg() {
            return coverImg;
        }

        public int getCount() {
            return count;
        }
    }
}
