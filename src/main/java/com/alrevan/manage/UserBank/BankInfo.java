/*
 * Plain serializable holder for one bank entry: a name, a code, a bank name, a default flag and
 * the linked UserInfo, each read and written through its own getter and setter with no checks, so
 * any field may be null.
 */
package com.alrevan.manage.UserBank;

import com.alrevan.manage.peijia.UserInfo;

import java.io.Serializable;

public class BankInfo implements Serializable {

    String  Name;//名称
    String  BankCode;//卡号
    String  BankName;//类型
    /**
     * Starts false until setIsdef is called; it is read back through isdef().
     */
    boolean isdef;
    /**
     * 教练信息
     */
    UserInfo userInfo;

    public BankInfo() {

        /**
         *
         * 结算银行
         */
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getBankCode() {
        return BankCode;
    }

    public void setBankCode(String bankCode) {
        BankCode = bankCode;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public boolean isdef() {
        return isdef;
    }

    public void setIsdef(boolean def) {
        isdef = def;
    }




    public String getBankName() {
        return BankName;
    }

    public void setBankName(String bankName) {
        BankName = bankName;
    }



}
