package com.pellato.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.pellato.types.UserInfo;

/**
 * Base of every screen: the logged-in user and the ways to open another screen.
 */
public class BaseActivity extends FragmentActivity {
	protected UserInfo userInfo;

	public void openActivity(Class<?> pClass) {
		openActivity(pClass, null, 0);
	}

	public void openActivity(Class<?> pClass, Bundle pBundle, int requestCode) {
		Intent intent = new Intent(this, pClass);
		if (pBundle != null) {
			intent.putExtras(pBundle);
		}
		startActivityForResult(intent, requestCode);
	}
}
