/*
 * Holds a list of recommended live-room entries inside a status, description and error-state
 * envelope. Each LiveEntityLive adds this file's own room fields on top of whatever BaseLiveInfo
 * supplies, and is marked Serializable so an entry can be written with Java serialization. As in
 * the other holders, accessors store and return values unchanged, and getResult returns the list
 * object itself rather than a copy.
 */
package com.melnenix.entity;

import java.io.Serializable;
import java.util.List;

/**
 * The outer class is not itself Serializable; only the nested entries are.
 */
public class LiveInfoRecommend {
    private int status;
    private String description;
    private int errorState;
    /**
     * This is null until setResult is called, so an empty list and an absent one are separate
     * states that callers must each handle.
     */
    private List<LiveEntityLive> result;

    public void setStatus(int status) {
        this.status = status;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setErrorState(int errorState) {
        this.errorState = errorState;
    }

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

    /**
     * No serialVersionUID is declared, so Java derives one from the class shape. Adding, removing
     * or retyping a field changes it, and previously serialized entries then fail to read back
     * with InvalidClassException.
     */
    public static class LiveEntityLive extends BaseLiveInfo implements Serializable{
        
        private String topic;
        
        public String getTopic() {
			return topic;
		}

		public void setTopic(String topic) {
			this.topic = topic;
		}

		private int count;
        
        
        public int getCount() {
			return count;
		}

		public void setCount(int count) {
			this.count = count;
		}

		private String liveType ;
        
        public String getLiveType() {
			return liveType;
		}

		public void setLiveType(String liveType) {
			this.liveType = liveType;
		}

		public String getLiveExtend() {
			return liveExtend;
		}

		public void setLiveExtend(String liveExtend) {
			this.liveExtend = liveExtend;
		}

		private String liveExtend ;
        
        private int liveId;
        private String liveTitle;
        private String liveNickname;
        private String liveChannel;
        private String liveImage;
        private int liveUser;
        /**
         * A String here, while the LiveShowInfo and LiveSingleInfo entries type the same-named
         * field as Object, so copying a value from those classes into this one needs a cast.
         */
        private String liveUserHeadPicture;
        private int liveGrade;
        private int liveStatus;
        private int liveWeight;
        private int visitCount;
        private int likeCount;
        private String liveAdress;
        /**
         * createTime and startTime are longs that read 0 when never set; endTime, being an Object,
         * reads null instead.
         */
        private long createTime;
        private long startTime;
        /**
         * endTime, vid and liveUrl are typed Object and accept any value. For serialization to
         * succeed, whatever they hold must itself be serializable, or writeObject throws
         * NotSerializableException.
         */
        private Object endTime;
        /**
         * The getter is named isIsCorelation, which matches LiveShowInfo's entry but not
         * LiveSingleInfo's isCorelation, so shared code cannot call one name on both.
         */
        private boolean isCorelation;
        private Object vid;
        private Object liveUrl;
        private int watchCount;

        public void setLiveId(int liveId) {
            this.liveId = liveId;
        }

        public void setLiveTitle(String liveTitle) {
            this.liveTitle = liveTitle;
        }

        public void setLiveNickname(String liveNickname) {
            this.liveNickname = liveNickname;
        }

        public void setLiveChannel(String liveChannel) {
            this.liveChannel = liveChannel;
        }

        public void setLiveImage(String liveImage) {
            this.liveImage = liveImage;
        }

        public void setLiveUser(int liveUser) {
            this.liveUser = liveUser;
        }

        public void setLiveUserHeadPicture(String liveUserHeadPicture) {
            this.liveUserHeadPicture = liveUserHeadPicture;
        }

        public void setLiveGrade(int liveGrade) {
            this.liveGrade = liveGrade;
        }

        public void setLiveStatus(int liveStatus) {
            this.liveStatus = liveStatus;
        }

        public void setLiveWeight(int liveWeight) {
            this.liveWeight = liveWeight;
        }

        public void setVisitCount(int visitCount) {
            this.visitCount = visitCount;
        }

        public void setLikeCount(int likeCount) {
            this.likeCount = likeCount;
        }

        public void setLiveAdress(String liveAdress) {
            this.liveAdress = liveAdress;
        }

        public void setCreateTime(long createTime) {
            this.createTime = createTime;
        }

        public void setStartTime(long startTime) {
            this.startTime = startTime;
        }

        public void setEndTime(Object endTime) {
            this.endTime = endTime;
        }

        public void setIsCorelation(boolean isCorelation) {
            this.isCorelation = isCorelation;
        }

        public void setVid(Object vid) {
            this.vid = vid;
        }

        public void setLiveUrl(Object liveUrl) {
            this.liveUrl = liveUrl;
        }

        public void setWatchCount(int watchCount) {
            this.watchCount = watchCount;
        }

        public int getLiveId() {
            return liveId;
        }

        public String getLiveTitle() {
            return liveTitle;
        }

        public String getLiveNickname() {
            return liveNickname;
        }

        public String getLiveChannel() {
            return liveChannel;
        }

        public String getLiveImage() {
            return liveImage;
        }

        public int getLiveUser() {
            return liveUser;
        }

        public String getLiveUserHeadPicture() {
            return liveUserHeadPicture;
        }

        public int getLiveGrade() {
            return liveGrade;
        }

        public int getLiveStatus() {
            return liveStatus;
        }

        public int getLiveWeight() {
            return liveWeight;
        }

        public int getVisitCount() {
            return visitCount;
        }

        public int getLikeCount() {
            return likeCount;
        }

        public String getLiveAdress() {
            return liveAdress;
        }

        public long getCreateTime() {
            return createTime;
        }

        public long getStartTime() {
            return startTime;
        }

        public Object getEndTime() {
            return endTime;
        }

        public boolean isIsCorelation() {
            return isCorelation;
        }

        public Object getVid() {
            return vid;
        }

        public Object getLiveUrl() {
            return liveUrl;
        }

        public int getWatchCount() {
            return watchCount;
        }

		/**
		 * Labels itself LiveEntity and lists the base live fields only. It leaves out topic,
		 * count, liveType and liveExtend, and it does not call super.toString().
		 */
		@Override
		public String toString() {
			return "LiveEntity [liveId=" + liveId + ", liveTitle=" + liveTitle + ", liveNickname=" + liveNickname
					+ ", liveChannel=" + liveChannel + ", liveImage=" + liveImage + ", liveUser=" + liveUser
					+ ", liveUserHeadPicture=" + liveUserHeadPicture + ", liveGrade=" + liveGrade + ", liveStatus="
					+ liveStatus + ", liveWeight=" + liveWeight + ", visitCount=" + visitCount + ", likeCount="
					+ likeCount + ", liveAdress=" + liveAdress + ", createTime=" + createTime + ", startTime="
					+ startTime + ", endTime=" + endTime + ", isCorelation=" + isCorelation + ", vid=" + vid
					+ ", liveUrl=" + liveUrl + ", watchCount=" + watchCount + "]";
		}
    }
}
