/*
 * Holds one response that carries a list of live rooms. The status, description and errorState
 * fields describe the outcome, and result carries the LiveEntityLive entries. Both classes only
 * store values, with no checks or defaults, so every field starts at zero, false or null until its
 * setter runs. Readers then call the getters, which return the stored values and references
 * unchanged.
 */
package com.melnenix.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 角色挑战的直播列表
 *
 */
public class RoleChallengeLiveInfo {

    /**
     * Outcome fields of the response. No code here reads or checks them, so callers decide what a
     * given status or errorState value means before they rely on result.
     */
    private int status;
    private String description;
    private int errorState;

    /**
     * Stays null until setResult runs, so callers must handle null as well as an empty list. The
     * getter returns this same list, so changes made through it are seen by every holder of this
     * object.
     */
    private List<LiveEntityLive> result;

    /**
     * One live room entry. It implements Serializable but the enclosing class does not, so an
     * entry can be written with Java serialization on its own, while writing a whole response that
     * way fails.
     */
    public static class LiveEntityLive implements Serializable {
        /**
         * Fixed at 1. Keep it unchanged while the field layout stays compatible, because a
         * mismatch makes reading previously serialized entries fail with InvalidClassException.
         */
        private static final long serialVersionUID = 1L;
        private int live_id; // 直播间编号

        private String live_title; // 直播间标题

        private String live_nickname; // 主播昵称

        private String live_channel; // 直播间频道号

        private String live_image;//直播间图片地址

        private int live_user;// 开播用户编号

        private int live_grade; // 课程阶段

        private int live_status; // 直播间状态

        private int live_weight; // 权重
        private String live_adress; // 经纬度

        private long create_time; // 创建时间

        /**
         * Held as a long like create_time, while end_time is an Object, so the start and end of
         * the time span need different handling when compared.
         */
        private long startTime;

        /**
         * Typed as Object, as are vid and live_url, so any value placed here is kept without
         * conversion. Callers must check for null and test its runtime type before casting.
         */
        private Object end_time; // 结束时间

        /**
         * Backs two accessor pairs, isCorelation/setCorelation and isIsCorelation/setIsCorelation.
         * Both pairs read and write this one field, so whichever setter ran last decides the
         * value.
         */
        private boolean isCorelation;

        private Object vid; // 七牛视频编号

        private Object live_url;//七牛视频播放地址

        /**
         * Nothing here keeps this current viewer count consistent with count or
         * history_watchCount. For example, a watchCount of 120 can sit beside a history_watchCount
         * of 80.
         */
        private int watchCount ;//直播间当前在线人数

        private String live_type; //类型：活动(activity)、老师(school)、个人(user)、机器人(robot)

        private String live_extend; //扩展字段

        private int count; // 累计播放人数

        private int history_watchCount;//历史最高在线人数

        private String liveUserHeadPicture;//直播用户头像

        private int visitCount;//访问量
        private int likeCount;//点赞量
        /**
         * Unlike visitCount and likeCount, commentCount and shareCount are left out of toString,
         * and so is topic.
         */
        private int commentCount;
        private int shareCount;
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
        public int getLive_id() {
            return live_id;
        }

        public void setLive_id(int live_id) {
            this.live_id = live_id;
        }

        public String getLive_title() {
            return live_title;
        }

        public void setLive_title(String live_title) {
            this.live_title = live_title;
        }

        public String getLive_nickname() {
            return live_nickname;
        }

        public void setLive_nickname(String live_nickname) {
            this.live_nickname = live_nickname;
        }

        public String getLive_channel() {
            return live_channel;
        }

        public void setLive_channel(String live_channel) {
            this.live_channel = live_channel;
        }

        public String getLive_image() {
            return live_image;
        }

        public void setLive_image(String live_image) {
            this.live_image = live_image;
        }

        public int getLive_user() {
            return live_user;
        }

        public void setLive_user(int live_user) {
            this.live_user = live_user;
        }

        public int getLive_grade() {
            return live_grade;
        }

        public void setLive_grade(int live_grade) {
            this.live_grade = live_grade;
        }

        public int getLive_status() {
            return live_status;
        }

        public void setLive_status(int live_status) {
            this.live_status = live_status;
        }

        public int getLive_weight() {
            return live_weight;
        }

        public void setLive_weight(int live_weight) {
            this.live_weight = live_weight;
        }

        public String getLive_adress() {
            return live_adress;
        }

        public void setLive_adress(String live_adress) {
            this.live_adress = live_adress;
        }

        public long getCreate_time() {
            return create_time;
        }

        public void setCreate_time(long create_time) {
            this.create_time = create_time;
        }

        public Object getEnd_time() {
            return end_time;
        }

        public void setEnd_time(Object end_time) {
            this.end_time = end_time;
        }

        public boolean isCorelation() {
            return isCorelation;
        }

        /**
         * Writes the same field as setIsCorelation. Calling setCorelation(true) and then
         * setIsCorelation(false) leaves both isCorelation() and isIsCorelation() returning false.
         */
        public void setCorelation(boolean corelation) {
            isCorelation = corelation;
        }

        public Object getLive_url() {
            return live_url;
        }

        public void setLive_url(Object live_url) {
            this.live_url = live_url;
        }

        public String getLive_type() {
            return live_type;
        }

        public void setLive_type(String live_type) {
            this.live_type = live_type;
        }

        public String getLive_extend() {
            return live_extend;
        }

        public void setLive_extend(String live_extend) {
            this.live_extend = live_extend;
        }

        public int getHistory_watchCount() {
            return history_watchCount;
        }

        public void setHistory_watchCount(int history_watchCount) {
            this.history_watchCount = history_watchCount;
        }

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public void setLiveUserHeadPicture(String pic){
            this.liveUserHeadPicture = pic;
        }

        public void setVisitCount(int visitCount) {
            this.visitCount = visitCount;
        }

        public void setLikeCount(int likeCount) {
            this.likeCount = likeCount;
        }

        public void setStartTime(long startTime) {
            this.startTime = startTime;
        }

        public void setIsCorelation(boolean isCorelation) {
            this.isCorelation = isCorelation;
        }

        public void setVid(Object vid) {
            this.vid = vid;
        }

        public void setWatchCount(int watchCount) {
            this.watchCount = watchCount;
        }

        public String getLiveUserHeadPicture() {
            return liveUserHeadPicture;
        }

        public int getVisitCount() {
            return visitCount;
        }

        public int getLikeCount() {
            return likeCount;
        }

        public long getStartTime() {
            return startTime;
        }

        public boolean isIsCorelation() {
            return isCorelation;
        }

        public Object getVid() {
            return vid;
        }

        public int getWatchCount() {
            return watchCount;
        }

        /**
         * Builds the text by plain concatenation, so null fields print as "null" and Object fields
         * print through their own toString. commentCount, shareCount and topic are not included.
         */
        @Override
        public String toString() {
            return "LiveEntityLive [live_id=" + live_id + ", live_title="
                    + live_title + ", live_nickname=" + live_nickname
                    + ", live_channel=" + live_channel + ", live_image="
                    + live_image + ", live_user=" + live_user
                    + ", liveUserHeadPicture=" + liveUserHeadPicture
                    + ", live_grade=" + live_grade + ", live_status="
                    + live_status + ", live_weight=" + live_weight
                    + ", visitCount=" + visitCount + ", likeCount=" + likeCount
                    + ", live_adress=" + live_adress + ", create_time="
                    + create_time + ", startTime=" + startTime
                    + ", end_time=" + end_time + ", isCorelation="
                    + isCorelation + ", vid=" + vid + ", live_url=" + live_url
                    + ", watchCount=" + watchCount + ", live_type=" + live_type
                    + ", live_extend=" + live_extend + ", count=" + count
                    + ", history_watchCount=" + history_watchCount + "]";
        }

        /**
         * Static accessor for the serialization constant. It returns 1 on every call and does not
         * depend on any instance.
         */
        public static long getSerialversionuid() {
            return serialVersionUID;
        }
        /**
         * Belongs to each entry like the other fields even though it is declared after toString.
         * It starts null and is not printed by toString.
         */
        private String topic;
        public String getTopic() {
            return topic;
        }

        public void setTopic(String topic) {
            this.topic = topic;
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

    /**
     * Stores the given reference as it is. Passing null clears the list rather than emptying it.
     */
    public void setResult(List<LiveEntityLive> result) {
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

    public List<LiveEntityLive> getResult() {
        return result;
    }
}
