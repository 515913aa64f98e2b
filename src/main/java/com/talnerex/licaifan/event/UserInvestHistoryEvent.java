/*
 * Carries a Message and the user's invest history list to EventBus subscribers. Both are stored
 * once by the constructor; getUihs returns the stored reference unchanged.
 */
package com.talnerex.licaifan.event;

import com.talnerex.licaifan.bean.Message;
import com.talnerex.licaifan.bean.vo.UserInvestHistory;

import java.util.List;

/**
 * Posted by OnGetPersonalInvestHistoryCallback; on failure the list is null.
 */
public class UserInvestHistoryEvent {
    /**
     * Neither field changes after construction.
     */
    private Message msg;
    private List<UserInvestHistory> uihs;

    public UserInvestHistoryEvent(Message msg, List<UserInvestHistory> uihs) {
        this.msg = msg;
        this.uihs = uihs;
    }

    public Message getMsg() {
        return msg;
    }

    public List<UserInvestHistory> getUihs() {
        return uihs;
    }
}
