/*
 * Wraps a list of BankInfo rows together with three transaction minimums and a record count. Count
 * is stored on its own and is never derived from the list, so a caller that changes the list must
 * set Count to match. The list getter returns the stored list itself, so edits through it change
 * this object.
 */
package com.pellato.types;

import java.io.Serializable;
import java.util.ArrayList;

//银行数据列表
public class BankInfos implements Serializable, FX168Type
{
    private static final long serialVersionUID = 1L;

    private ArrayList<BankInfo> BankInfo; // 银行实体对象列表
    
    private String Min_xcsale;// 现钞交易起点 手机银行现钞
    
    private String Min_xhsale; //  网上银行款交易起点
    
    private String Min_buy;// 购汇/售汇交易起点
    
    private int Count;  //  记录总数

    public ArrayList<BankInfo> getBankInfo()
    {
        return BankInfo;
    }

    public void setBankInfo(ArrayList<BankInfo> bankInfo)
    {
        BankInfo = bankInfo;
    }

    public String getMin_buy()
    {
        return Min_buy;
    }

    public void setMin_buy(String min_buy)
    {
        Min_buy = min_buy;
    }

    public String getMin_xcsale()
    {
        return Min_xcsale;
    }

    public void setMin_xcsale(String min_xcsale)
    {
        Min_xcsale = min_xcsale;
    }

    public String getMin_xhsale()
    {
        return Min_xhsale;
    }

    public void setMin_xhsale(String min_xhsale)
    {
        Min_xhsale = min_xhsale;
    }

    public int getCount()
    {
        return Count;
    }

    public void setCount(int count)
    {
        Count = count;
    }
    
    
    
}
