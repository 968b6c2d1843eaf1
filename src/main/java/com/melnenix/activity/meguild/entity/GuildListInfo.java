/*
 * Response model for the guild list: an error code and one entry per guild, each with its id, name
 * and count.
 */
package com.melnenix.activity.meguild.entity;

import java.util.List;

/**
 * 公会列表
 */
public class GuildListInfo {

    private int errorState;
    private List<ResultEntity> result;

    public int getErrorState() {
        return errorState;
    }

    public List<ResultEntity> getResult() {
        return result;
    }

    /**
     * One guild in the list; it has getters only, with no setters or constructor arguments.
     */
    public static class ResultEntity {
        private int id;
        private String guild_name;
        private int count;

        public int getId() {
            return id;
        }

        public String getGuild_name() {
            return guild_name;
        }

        public int getCount() {
            return count;
        }
    }
}
