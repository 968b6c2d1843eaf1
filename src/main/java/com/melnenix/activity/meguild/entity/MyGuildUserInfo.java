/*
 * Response model for the user's own guild: status and error codes wrapping a result that holds the
 * guild's summary and its member list. The member entry type is also used by GuildApplyInfo for
 * applicants. Every class here has getters only, so field values can only come from reflective
 * filling, such as a JSON parser writing the private fields.
 */
package com.melnenix.activity.meguild.entity;

import java.util.List;

/**
 * 我的公会：公会信息和成员列表
 */
public class MyGuildUserInfo {

    private int status;
    private int errorState;
    private ResultEntity result;

    public int getStatus() {
        return status;
    }

    public int getErrorState() {
        return errorState;
    }

    public ResultEntity getResult() {
        return result;
    }

    public static class ResultEntity {
        private GuildInfoEntity guildInfo;
        private List<UserListEntity> userList;

        public GuildInfoEntity getGuildInfo() {
            return guildInfo;
        }

        public List<UserListEntity> getUserList() {
            return userList;
        }

        /**
         * Guild summary shown above the member list: its name, the president's name and a count.
         */
        public static class GuildInfoEntity {
            private String guildName;
            private String presidentName;
            private int count;

            public String getGuildName() {
                return guildName;
            }

            public String getPresidentName() {
                return presidentName;
            }

            public int getCount() {
                return count;
            }
        }

        /**
         * One member entry; the upper-case field names are used as they stand, and each getter
         * returns its field unchanged.
         */
        public static class UserListEntity {
            private long ID;
            private String NICKNAME;
            private String PATH;
            private String VF_ACCOUNT;
            private int money;

            public long getID() {
                return ID;
            }

            public String getNICKNAME() {
                return NICKNAME;
            }

            public String getPATH() {
                return PATH;
            }

            public String getVF_ACCOUNT() {
                return VF_ACCOUNT;
            }

            public int getMoney() {
                return money;
            }
        }
    }
}
