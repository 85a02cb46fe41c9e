/*
 * Handler that updates MenuFragment's user area from login-state messages. Messages 0, 1 and 3
 * read a serialized UserInfo under "userinfo", store it in the fragment, show a nickname and make
 * personal_center visible. Message 2 resets the label to the login prompt and hides
 * personal_center.
 */
package com.pellato.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.pellato.R;
import com.pellato.bean.UserInfo;

class MenuFragmentUserHandler extends Handler {

    final MenuFragment menuFragment;

    MenuFragmentUserHandler (MenuFragment menuFragment) {
        this.menuFragment = menuFragment;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            // Only this case also sets the head_1 avatar image.
            case 0:
                menuFragment.userinfo = (UserInfo) msg.getData().getSerializable("userinfo");
                System.out.println("=====================" + menuFragment.userinfo.getUser_nickName());
                menuFragment.mUserInfo.setText(menuFragment.userinfo.getUser_nickName());
                menuFragment.personal_center.setVisibility(View.VISIBLE);
                menuFragment.mUserLogo.setImageResource(R.drawable.head_1);
                break;
            case 1:
                menuFragment.userinfo = (UserInfo) msg.getData().getSerializable("userinfo");
                menuFragment.mUserInfo.setText(menuFragment.userinfo.getUser_nickName());
                menuFragment.personal_center.setVisibility(View.VISIBLE);
                break;
            case 2:
                menuFragment.mUserInfo.setText("用户登录");
                menuFragment.personal_center.setVisibility(View.GONE);
                break;
            case 3:
                menuFragment.userinfo = (UserInfo) msg.getData().getSerializable("userinfo");
                // Falls back to other_nickName when user_nickName is null; if both are null the
                // label keeps its previous text, though personal_center is still shown.
                if (menuFragment.userinfo.getUser_nickName() != null) {
                    menuFragment.mUserInfo.setText(menuFragment.userinfo.getUser_nickName());
                } else if (menuFragment.userinfo.getOther_nickName() != null) {
                    menuFragment.mUserInfo.setText(menuFragment.userinfo.getOther_nickName());

                }
                menuFragment.personal_center.setVisibility(View.VISIBLE);
                break;


        }
    }
}
