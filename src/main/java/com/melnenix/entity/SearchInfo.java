/*
 * Holds a search response. The status, description and errorState fields describe the outcome, and
 * result lists the matched users as SearchEntity entries. Both classes only store what their
 * setters receive and return it unchanged, with no checks and no defaults beyond Java's zero and
 * null.
 */
package com.melnenix.entity;

import java.util.List;

public class SearchInfo {

    private int status;
    private String description;
    private int errorState;

    private List<SearchEntity> result;

    /**
     * One matched user. Unlike LiveEntityLive, it does not implement Serializable.
     */
    public static class SearchEntity {
        /**
         * Held as a String rather than a boolean as in LiveEntityLive, so callers compare its text
         * instead of testing a flag. The name keeps its capital I, matching getIsCorelation and
         * setIsCorelation.
         */
        private String IsCorelation;
        private String nickName;
        private int userId;
        /**
         * Typed as Object, so callers check for null and test its runtime type before use.
         */
        private Object personSign;
        private String vipType;
        private String headPic;

        public void setIsCorelation(String IsCorelation) {
            this.IsCorelation = IsCorelation;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public void setUserId(int userId) {
            this.userId = userId;
        }

        public void setPersonSign(Object personSign) {
            this.personSign = personSign;
        }

        public void setVipType(String vipType) {
            this.vipType = vipType;
        }

        public void setHeadPic(String headPic) {
            this.headPic = headPic;
        }

        public String getIsCorelation() {
            return IsCorelation;
        }

        public String getNickName() {
            return nickName;
        }

        public int getUserId() {
            return userId;
        }

        public Object getPersonSign() {
            return personSign;
        }

        public String getVipType() {
            return vipType;
        }

        public String getHeadPic() {
            return headPic;
        }
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setErrorState(int errorState) {
        this.errorState = errorState;
    }

    public void setResult(List<SearchEntity> result) {
        this.result = result;
    }

    public int getStatus() {
        return status;
    }

    public String getDescription() {
        return description;
    }

    public int getErrorState() {
        return errorState;
    }

    public List<SearchEntity> getResult() {
        return result;
    }
}
