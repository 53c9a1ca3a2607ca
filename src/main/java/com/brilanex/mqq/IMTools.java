/*
 * Thin wrappers over EMClient's account and contact calls. Each method forwards its arguments
 * unchanged and lets HyphenateException reach the caller. The class holds no state, so any
 * instance behaves the same.
 */
package com.brilanex.mqq;

import com.hyphenate.chat.EMClient;
import com.hyphenate.exceptions.HyphenateException;

import java.util.List;

public class IMTools {
	
	public void register(String username,String pwd) throws HyphenateException{
		 EMClient.getInstance().createAccount(username,pwd);
	}
	
	public void logout(){
		// 退出登录 
        EMClient.getInstance().logout(true);  
	}
	
	
    /**
     * 获取好友列表
     */
	public List<String> getAllContacts() throws HyphenateException{
		return EMClient.getInstance().contactManager().getAllContactsFromServer();
	}
	
	/**
	 * 增加好友
	 */
    public void addContact(String toAddUsername, String reason) throws HyphenateException{
        //toAddUsername – 好友username
        //reason – 添加好友的reason
        EMClient.getInstance().contactManager().addContact(toAddUsername,reason);

    }	

    /**
     * 删除好友
     */
    public void deleteContact(String username) throws HyphenateException{
    	  EMClient.getInstance().contactManager().deleteContact(username);
    }
    
    /**
     * 同意好友请求
     */
    public void acceptInvitation(String username) throws HyphenateException{
        EMClient.getInstance().contactManager().acceptInvitation(username);
    }
    
    
    /**
     * 拒绝好友请求
     */
    public void declineInvitation(String username)throws HyphenateException{
        EMClient.getInstance().contactManager().declineInvitation(username);
    }
	
}
