/*
 * Holds one bank's quote row: bank name, the four spot and cash buy and sell prices, and the
 * publish time. Unlike Bank, it carries a bank name instead of a currency code and name, and every
 * value, including the time, is a String passed through unchecked.
 */
package com.pellato.types;

import java.io.Serializable;

public class BankInfo implements Serializable, FX168Type
{

    /**
     * 单个银行实体对象 同时添加了更新时间字段
     */
    private static final long serialVersionUID = 1L;

    private String BankName;

    private String BUY_XH; // 现汇买入价

    private String SALE_XH; // 现汇卖出价

    private String BUY_XC; // 现钞买入价

    private String SALE_XC; // 现钞卖出价
    
    /**
     * No format is enforced here; whatever string is set is returned as is.
     */
    private String PublishTime;//更新时间

    public String getBankName()
    {
        return BankName;
    }

    public void setBankName(String bankName)
    {
        BankName = bankName;
    }

    public String getBUY_XH()
    {
        return BUY_XH;
    }

    public void setBUY_XH(String bUY_XH)
    {
        BUY_XH = bUY_XH;
    }

    public String getSALE_XH()
    {
        return SALE_XH;
    }

    public void setSALE_XH(String sALE_XH)
    {
        SALE_XH = sALE_XH;
    }

    public String getBUY_XC()
    {
        return BUY_XC;
    }

    public void setBUY_XC(String bUY_XC)
    {
        BUY_XC = bUY_XC;
    }

    public String getSALE_XC()
    {
        return SALE_XC;
    }

    public void setSALE_XC(String sALE_XC)
    {
        SALE_XC = sALE_XC;
    }

    public String getPublishTime()
    {
        return PublishTime;
    }

    public void setPublishTime(String publishTime)
    {
        PublishTime = publishTime;
    }
    
    
}
