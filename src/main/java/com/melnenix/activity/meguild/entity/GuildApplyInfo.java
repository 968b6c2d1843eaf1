/*
 * Response model for a guild's pending join applications: status and error codes plus the
 * applicants, reusing the member entry type from MyGuildUserInfo.
 */
package com.melnenix.activity.meguild.entity;

import java.util.List;

/**
 * 申请加入公会的用户列表 (guild/applyGuildUserList)
 */
public class GuildApplyInfo {

    private int status;
    private int errorState;
    private List<MyGuildUserInfo.ResultEntity.UserListEntity> result;

    public int getStatus() {
        return status;
    }

    public int getErrorState() {
        return errorState;
    }

    public List<MyGuildUserInfo.ResultEntity.UserListEntity> getResult() {
        return result;
    }
}
