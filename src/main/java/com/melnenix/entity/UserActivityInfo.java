/*
 * Holds a response about one user's entry in an activity. The status, description and errorState
 * fields describe the outcome, and result carries a single ResultEntity rather than a list.
 * ResultEntity stores the entry's details as its setters supply them, with no validation, parsing
 * or defaults. Its own status field is separate from the outer status, so the two must be read
 * separately.
 */
package com.melnenix.entity;

public class UserActivityInfo {

    /**
     * Null until setResult runs. Callers must check it before reading entry fields, even when the
     * outer status has been set.
     */
    private ResultEntity result;
    private int status;
    private String description;
    private int errorState;

    public void setResult(ResultEntity result) {
        this.result = result;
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

    public ResultEntity getResult() {
        return result;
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

    /**
     * One user's activity entry. Values such as height, weight and bwh are kept as Strings, so any
     * unit or format in them passes through untouched, and they must be parsed before any
     * arithmetic.
     */
    public static class ResultEntity {
        private int activityId;
        private String bwh;
        private String criminal;
        /**
         * A long, like create_time in LiveEntityLive. No conversion or unit is applied here.
         */
        private long createTime;
        private String entryVideo;
        private String height;
        private int id;
        private String identityNumber;
        /**
         * Typed as Object, so whatever value is set is kept as it is, and callers must check for
         * null and test its type.
         */
        private Object isLive;
        /**
         * isVote and vote are separate fields. setVote(boolean) and setIsVote write isVote, which
         * isVote() and isIsVote() read. setVote(int) writes vote, which getVote() reads. The
         * argument type picks the overload, so setVote(true) leaves getVote() unchanged and
         * setVote(3) leaves isVote() unchanged.
         */
        private boolean isVote;
        private int number;
        private String other;
        private String photo;
        private String realName;
        private String sex;
        private String signCompany;
        private int signNo;
        /**
         * Entry-level status, distinct from UserActivityInfo.status. setStatus and getStatus on
         * this class touch only this field.
         */
        private int status;
        private int userId;
        private int vote;
        private String weight;

        public boolean isVote() {
            return isVote;
        }

        /**
         * The boolean overload, which sets isVote and not vote.
         */
        public void setVote(boolean vote) {
            isVote = vote;
        }

        public String getSex() {
            return sex;
        }

        public void setSex(String sex) {
            this.sex = sex;
        }

        public void setCreateTime(long createTime) {
            this.createTime = createTime;
        }

        public void setIsLive(Object isLive) {
            this.isLive = isLive;
        }

        public void setOther(String other) {
            this.other = other;
        }

        public void setWeight(String weight) {
            this.weight = weight;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        /**
         * The int overload, which sets only the vote count.
         */
        public void setVote(int vote) {
            this.vote = vote;
        }

        public void setEntryVideo(String entryVideo) {
            this.entryVideo = entryVideo;
        }

        public void setNumber(int number) {
            this.number = number;
        }

        public void setIdentityNumber(String identityNumber) {
            this.identityNumber = identityNumber;
        }

        public void setPhoto(String photo) {
            this.photo = photo;
        }

        public void setIsVote(boolean isVote) {
            this.isVote = isVote;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setActivityId(int activityId) {
            this.activityId = activityId;
        }

        public void setHeight(String height) {
            this.height = height;
        }

        public void setBwh(String bwh) {
            this.bwh = bwh;
        }

        public void setSignCompany(String signCompany) {
            this.signCompany = signCompany;
        }

        public void setSignNo(int signNo) {
            this.signNo = signNo;
        }

        public void setCriminal(String criminal) {
            this.criminal = criminal;
        }

        public void setUserId(int userId) {
            this.userId = userId;
        }

        public void setRealName(String realName) {
            this.realName = realName;
        }

        public long getCreateTime() {
            return createTime;
        }

        public Object getIsLive() {
            return isLive;
        }

        public String getOther() {
            return other;
        }

        public String getWeight() {
            return weight;
        }

        public int getStatus() {
            return status;
        }

        public int getVote() {
            return vote;
        }

        public String getEntryVideo() {
            return entryVideo;
        }

        public int getNumber() {
            return number;
        }

        public String getIdentityNumber() {
            return identityNumber;
        }

        public String getPhoto() {
            return photo;
        }

        public boolean isIsVote() {
            return isVote;
        }

        public int getId() {
            return id;
        }

        public int getActivityId() {
            return activityId;
        }

        public String getHeight() {
            return height;
        }

        public String getBwh() {
            return bwh;
        }

        public String getSignCompany() {
            return signCompany;
        }

        public int getSignNo() {
            return signNo;
        }

        public String getCriminal() {
            return criminal;
        }

        public int getUserId() {
            return userId;
        }

        public String getRealName() {
            return realName;
        }
    }
}
