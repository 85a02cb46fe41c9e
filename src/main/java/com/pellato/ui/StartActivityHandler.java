/*
 * Ends the launch screen when message 0 arrives: it either opens RootActivity or opens
 * NewsActivity on the owner's wurl address, and finishes the owner in both cases.
 */
package com.pellato.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.pellato.types.News;
import com.pellato.ui.tabs.infomationfragment.news.NewsActivity;

class StartActivityHandler extends Handler
{
	
	/**
	 * Read for its showRoot and wurl fields when the message arrives.
	 */
	final StartActivity owner;

	StartActivityHandler(StartActivity activity)
	{
		owner = activity;
	}

	@Override
	public void handleMessage(Message msg)
	{

		// Any other message code is ignored.
		if (msg.what == 0)
		{

			if (owner.showRoot)
			{
				Intent intent = new Intent();
				intent.setClass(owner, RootActivity.class);
				owner.startActivity(intent);
				owner.finish();
			} else
			{
				// Only the URL is set; empty ids and "start" mark this as opened from the launch
				// screen.
				News.NewsContent newsContent = new News.NewsContent();
				newsContent.setDOCPUBURL(owner.wurl);
				newsContent.setNewsId("");
				newsContent.setColumnId("");
				Intent intent = new Intent(owner, NewsActivity.class);
				Bundle bundle=new Bundle();
				bundle.putParcelable("newsContent", newsContent);
				bundle.putString("start", "start");// 启动页
				intent.putExtras(bundle);
				owner.startActivity(intent);
				owner.finish();
			}
		}
	}
}
