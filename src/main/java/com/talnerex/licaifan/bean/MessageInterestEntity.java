package com.talnerex.licaifan.bean;

/**
 * 收益消息 (type 2): shown only to the user it names.
 */
public class MessageInterestEntity extends MessageBaseEntity {
    private int user_id; // 用户id

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }
}
