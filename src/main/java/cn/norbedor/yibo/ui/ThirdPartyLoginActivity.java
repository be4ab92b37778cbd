/*
 * Signs a user in through a third-party platform. The login dialog's callback copies the returned
 * profile into a UserThirdLoginEntity and sends it to the server with request code 3. The User in
 * the reply replaces the locally stored user, then MainActivity opens and this screen closes.
 * entity is written by the callback and read by getData.
 */
package cn.norbedor.yibo.ui;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import cn.norbedor.yibo.R;
import cn.norbedor.yibo.db.Api;
import cn.norbedor.yibo.db.DataCenter;
import cn.norbedor.yibo.demo.OnLoginListener;
import cn.norbedor.yibo.demo.ThirdPartyLogin;
import cn.norbedor.yibo.demo.UserInfo;
import cn.norbedor.yibo.entity.User;
import cn.norbedor.yibo.entity.UserThirdLoginEntity;
import cn.norbedor.yibo.entity.json.LoginResponse;
import cn.norbedor.yibo.entity.json.Response;

import java.util.HashMap;

public class ThirdPartyLoginActivity extends BaseActivity {

	private UserThirdLoginEntity entity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activitiy_third_party_login);
	}
	/**
	 * Only buttongdemo is handled; the sign-in listener is attached before the dialog is shown.
	 */
	public void clickme(View view){
		switch (view.getId()) {
		case R.id.buttongdemo:
			ThirdPartyLogin tpl=new ThirdPartyLogin();
			tpl.setOnLoginListener(new OnLoginListener() {
				@Override
				public boolean onSignin(String platform, HashMap<String, Object> res) {
					entity =new UserThirdLoginEntity();
					// The "falg" key picks the branch, and only the city source differs: QZone
					// reads "province", SinaWeibo reads "location", and other platforms set no
					// city. Gender maps "m" to "1", "f" to "2" and anything else to "0".
					if (res.get("falg").equals("QZone")) {
						entity.setId(res.get("userId").toString());
						entity.setPlatform(res.get("platformName").toString());
						entity.setNickname(res.get("userName").toString());
						entity.setPortrait(res.get("userIcon").toString());
						if (res.get("userGender").toString().equals("m")) {
							entity.setGendre("1");
						} else if (res.get("userGender").toString().equals("f")) {
							entity.setGendre("2");
						} else {
							entity.setGendre("0");
						}
						entity.setCity(res.get("province").toString());
					}else if (res.get("falg").equals("SinaWeibo")) {
						entity.setId(res.get("userId").toString());
						entity.setPlatform(res.get("platformName").toString());
						entity.setNickname(res.get("userName").toString());
						entity.setPortrait(res.get("userIcon").toString());
						if (res.get("userGender").toString().equals("m")) {
							entity.setGendre("1");
						} else if (res.get("userGender").toString().equals("f")) {
							entity.setGendre("2");
						} else {
							entity.setGendre("0");
						}
						entity.setCity(res.get("location").toString());
					}else{
						entity.setId(res.get("userId").toString());
						entity.setPlatform(res.get("platformName").toString());
						entity.setNickname(res.get("userName").toString());
						entity.setPortrait(res.get("userIcon").toString());
						if (res.get("userGender").toString().equals("m")) {
							entity.setGendre("1");
						} else if (res.get("userGender").toString().equals("f")) {
							entity.setGendre("2");
						} else {
							entity.setGendre("0");
						}
					}
					// Every successful sign-in callback sends the entity it just built.
					getData();
					return false;
				}
					@Override
					public boolean onSignUp(UserInfo info) {
						return true;
					}
				});
				tpl.show(this);
				break;

		default:
			break;
		}
	}
	private void getData() {
		// Request code 3 is the case matched in loadData.
		Api.create().thirdPartyLogin(this, entity, 3);
	}
	
	@Override
	public void loadData(int what, Response result) {
		Log.i("loadData", "loadData");
		switch (what) {
		case 3:
				LoginResponse  loginResponse = (LoginResponse) result;
				User user = loginResponse.getData();
				// The stored user is deleted before the new one is saved so it is fully replaced,
				// and the app is then logged in with the same user.
				DataCenter.getInstance().deleteUserInfo(this);
				DataCenter.getInstance().saveUserInfo(this, user);
				getApp().login(loginResponse.getData());
				Intent intent = new Intent(this, MainActivity.class);
				startActivity(intent);
				finish();
			break;
		default:
			break;
		}
	}

	/**
	 * The layout is already set in onCreate, so this has nothing to do.
	 */
	@Override
	protected void initView() {
		
	}
	
	
	@Override
	protected void resume() {
	}
	
	@Override
	public void destroy() {
		
	}
}
