/*
 * Holds one parsed comment-list response: an errorState code and a list of ResultEntity comments,
 * each with its author, content and praise state. After parsing, only praiseNum and isPraise can
 * be changed, through their setters.
 */
package com.melnenix.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 评论列表
 */
public class CommentAllInfo {

    private int errorState;
    private List<ResultEntity> result;

    public int getErrorState() {
        return errorState;
    }

    public List<ResultEntity> getResult() {
        return result;
    }

    public static class ResultEntity implements Serializable {
        private static final long serialVersionUID = 1L;
        private int id;
        private int refId;
        private int userId;
        private int liveUserId;
        private String content;
        private String nickName;
        private String favnickName;
        private String ownerImg;
        private int praiseNum;
        /**
         * The accessors are named getIsPraise and setIsPraise, so bean-style tools see a property
         * called isPraise.
         */
        private boolean isPraise;

        public int getId() {
            return id;
        }

        public int getRefId() {
            return refId;
        }

        public int getUserId() {
            return userId;
        }

        public int getLiveUserId() {
            return liveUserId;
        }

        public String getContent() {
            return content;
        }

        public String getNickName() {
            return nickName;
        }

        public String getFavnickName() {
            return favnickName;
        }

        public String getOwnerImg() {
            return ownerImg;
        }

        public int getPraiseNum() {
            return praiseNum;
        }

        /**
         * The two setters are independent, so a local like that should show both a new count and
         * the praised state needs both calls, e.g. praiseNum 3 to 4 and isPraise false to true.
         */
        public void setPraiseNum(int praiseNum) {
            this.praiseNum = praiseNum;
        }

        public boolean getIsPraise() {
            return isPraise;
        }

        public void setIsPraise(boolean isPraise) {
            this.isPraise = isPraise;
        }
    }
}
