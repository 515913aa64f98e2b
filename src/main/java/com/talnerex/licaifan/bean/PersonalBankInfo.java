/*
 * Holds one bank card bound to the user as four text fields: id, bank name, card number and icon
 * address. The class is Serializable, so any field added later must be serializable too.
 */
package com.talnerex.licaifan.bean;

import java.io.Serializable;

/**
 * 用户绑定的银行卡 (UserInfo.account_banks). Serializable like UserInfo.
 */
public class PersonalBankInfo implements Serializable {
    /**
     * Changing this value stops instances serialized under the old value from deserializing.
     */
    private static final long serialVersionUID = 1L;

    private String accbank_id; // 银行卡id
    private String bank_name; // 银行名称
    /**
     * The card number is kept as text, so its digits and length stay exactly as received.
     */
    private String account; // 卡号
    private String img_url; // 银行图标地址

    public String getAccbank_id() {
        return accbank_id;
    }

    public void setAccbank_id(String accbank_id) {
        this.accbank_id = accbank_id;
    }

    public String getBank_name() {
        return bank_name;
    }

    public void setBank_name(String bank_name) {
        this.bank_name = bank_name;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getImg_url() {
        return img_url;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }
}
