/*
 * Holds the Banks list of BankList entries; the getter returns the same list reference that was
 * set, and null until then.
 */
package com.pellato.types;

import java.io.Serializable;
import java.util.ArrayList;

//数据管家 银行
public class BankLists implements Serializable, FX168Type
{
    private static final long serialVersionUID = 1L;

    private ArrayList<BankList> Banks;// 银行列表

    public ArrayList<BankList> getBanks()
    {
        return Banks;
    }

    public void setBanks(ArrayList<BankList> banks)
    {
        Banks = banks;
    }
}
