/*
 * Holds one comment: whether it is anonymous, account, time, IP address, text, comment ID and
 * support count. Every field except the anonymity flag is a String, the support count included, so
 * it must be parsed before arithmetic.
 */
package com.pellato.types;

import java.io.Serializable;

/**
 * 品论工场 记录CommListContent对象
 *
 */
public class CommListContent implements FX168Type,Serializable
{

	private static final long serialVersionUID = 1L;
	/**
	 * Defaults to false; read through iszAnonymous, whose name keeps the field's lowercase z.
	 */
	private boolean zAnonymous; // 是否匿名评论
    private String loginid;//账号
    private String pingluntime;//评论时间
    private String ipaddress;
    private String contentSafe;//评论内容
    private String pinglunid;//评论ID
    /**
     * Kept as text, so plain string comparison would order "9" after "10"; parse it before
     * comparing numerically.
     */
    private String zhichishu;//支持数
    
	public String getPinglunid() {
		return pinglunid;
	}
	public void setPinglunid(String pinglunid) {
		this.pinglunid = pinglunid;
	}
	public String getLoginid() {
		return loginid;
	}
	public void setLoginid(String loginid) {
		this.loginid = loginid;
	}
	public String getIpaddress() {
		return ipaddress;
	}
	public void setIpaddress(String ipaddress) {
		this.ipaddress = ipaddress;
	}
	public String getContentSafe() {
		return contentSafe;
	}
	public void setContentSafe(String contentSafe) {
		this.contentSafe = contentSafe;
	}
	public String getPingluntime() {
		return pingluntime;
	}
	public void setPingluntime(String pingluntime) {
		this.pingluntime = pingluntime;
	}
	public String getZhichishu() {
		return zhichishu;
	}
	public void setZhichishu(String zhichishu) {
		this.zhichishu = zhichishu;
	}
	public boolean iszAnonymous() {
		return zAnonymous;
	}
	public void setzAnonymous(boolean zAnonymous) {
		this.zAnonymous = zAnonymous;
	} 
    
    
}
