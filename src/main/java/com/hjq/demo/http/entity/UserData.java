package com.hjq.demo.http.entity;

import java.io.Serializable;

/**
 * The signed-in user as the server describes it; kept in the session between starts.
 */
public class UserData implements Serializable {

    /**
     * id and userId are separate fields; getTargetId() returns userId.
     */
    private String id;
    private String userId;
    private String nickname;
    private String avatar;
    private String inviteCode;
    private String phone;

    public String getId() {
        return id;
    }

    public String getUserId() {
        return userId;
    }

    public String getNickname() {
        return nickname;
    }

    /**
     * Changes only this object; the session keeps its old copy until it is stored again.
     */
    public void setNickName(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getInviteCode() {
        return inviteCode;
    }

    public String getPhone() {
        return phone;
    }

    /** The id the offer walls know the user by: the user id. */
    public String getTargetId() {
        return userId;
    }
}
