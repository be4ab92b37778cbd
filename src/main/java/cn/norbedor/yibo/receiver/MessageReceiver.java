/*
 * Receives Tencent XG push callbacks. For registration, unregistration and tag set or delete
 * results, it logs a success or failure text that includes the error code. A clicked notification
 * with non-empty custom content is parsed into a NewDataEntity, and its business code picks the
 * activity to open. Pass-through messages are parsed as JSON only to log a "key" value.
 */
package cn.norbedor.yibo.receiver;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import cn.norbedor.yibo.db.Api;
import cn.norbedor.yibo.entity.NewDataEntity;
import cn.norbedor.yibo.ui.ConversionActivity;
import cn.norbedor.yibo.ui.MainActivity;
import cn.norbedor.yibo.ui.ReplyTestActivity;
import cn.norbedor.yibo.ui.WebActivity;
import cn.norbedor.yibo.util.JsonUtil;

import com.tencent.android.tpush.XGPushBaseReceiver;
import com.tencent.android.tpush.XGPushClickedResult;
import com.tencent.android.tpush.XGPushRegisterResult;
import com.tencent.android.tpush.XGPushShowedResult;
import com.tencent.android.tpush.XGPushTextMessage;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageReceiver extends XGPushBaseReceiver {
	/**
	 * Log tag shared by every Log.d call in this receiver.
	 */
	public static final String LogTag = "TPushReceiver";

	private void show(Context context, String text) {
	}

	@Override
	public void onNotifactionShowedResult(Context context,
			XGPushShowedResult notifiShowedRlt) {

	}

	@Override
	public void onUnregisterResult(Context context, int errorCode) {
		// A null context returns before anything is logged, matching the guard in the tag
		// callbacks.
		if (context == null) {
			return;
		}
		String text = "";
		// Only the SUCCESS constant counts as success; any other code, for example 3, is logged as
		// a failure with that code appended.
		if (errorCode == XGPushBaseReceiver.SUCCESS) {
			text = "反注册成功";
		} else {
			text = "反注册失败" + errorCode;
		}
		Log.d(LogTag, text);
		show(context, text);

	}

	@Override
	public void onSetTagResult(Context context, int errorCode, String tagName) {
		if (context == null) {
			return;
		}
		String text = "";
		if (errorCode == XGPushBaseReceiver.SUCCESS) {
			text = "\"" + tagName + "\"设置成功";
		} else {
			text = "\"" + tagName + "\"设置失败,错误码：" + errorCode;
		}
		Log.d(LogTag, text);
		show(context, text);
	}

	@Override
	public void onDeleteTagResult(Context context, int errorCode, String tagName) {
		if (context == null) {
			return;
		}
		String text = "";
		if (errorCode == XGPushBaseReceiver.SUCCESS) {
			text = "\"" + tagName + "\"删除成功";
		} else {
			text = "\"" + tagName + "\"删除失败,错误码：" + errorCode;
		}
		Log.d(LogTag, text);
		show(context, text);
	}

	// 通知被点击
	@SuppressLint("NewApi")
	@Override
	public void onNotifactionClickedResult(Context context,
			XGPushClickedResult message) {
		// Both arguments are checked, because getCustomContent and startActivity below would fail
		// on either null.
		if (context == null || message == null) {
			return;
		}
		// 动作类型 0 表示通知被点击，其他类型在此不做处理
		if (message.getActionType() != 0L) {
			message.getActionType();
		}
		// 获取自定义key-value
		String customContent = message.getCustomContent();
		// Null or empty custom content ends the method without routing, so a plain notification
		// click opens nothing from here.
		if (customContent != null && customContent.length() != 0) {
			// Sets the shared static Api.TUISONG field to "YES" before parsing, so it stays set
			// even if routing below fails.
			Api.TUISONG = "YES";
			NewDataEntity dataEntity = new NewDataEntity();
			// JsonUtil maps the custom JSON onto a NewDataEntity; the new instance only supplies
			// the target class, and the returned object replaces it.
			dataEntity = (NewDataEntity) JsonUtil.read2Object(customContent,
					dataEntity.getClass());
			// Routes by business code: 1 opens ConversionActivity, 2 opens ReplyTestActivity, 6
			// opens MainActivity with extra "class" set to "famouserTask", and any other value,
			// such as 4, opens WebActivity.
			switch (dataEntity.getBusiness()) {
			case 1:
				Intent intent_1 = new Intent(context,
						ConversionActivity.class);
				// FLAG_ACTIVITY_NEW_TASK is required because a receiver's context is not an
				// Activity, and Android refuses to start an activity from such a context without
				// it.
				intent_1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent_1);
				break;
			case 2:
				Intent intent_2 = new Intent(context,
						ReplyTestActivity.class);
				intent_2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent_2);
				break;
			case 6:
				Intent intent_6 = new Intent(context,
						MainActivity.class);
				intent_6.putExtra("class", "famouserTask");
				intent_6.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent_6);
				break;
			default:

				Intent intent = new Intent(context, WebActivity.class);
				// Only the default branch stores the raw custom JSON, under key "NewJson" in the
				// private "user" preferences; the WebActivity intent carries no extras.
				SharedPreferences preference = context
						.getSharedPreferences("user", Context.MODE_PRIVATE);
				// commit writes synchronously, so the JSON is stored before startActivity is
				// called on the next lines.
				preference.edit().putString("NewJson", customContent)
						.commit();
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);

				break;
			}

		}

	}

	@Override
	public void onRegisterResult(Context context, int errorCode,
			XGPushRegisterResult message) {
		if (context == null || message == null) {
			return;
		}
		String text = "";
		if (errorCode == XGPushBaseReceiver.SUCCESS) {
			// The message is placed in the text through its toString form.
			text = message + "注册成功";
			// 在这里拿token
			String token = message.getToken();
		} else {
			text = message + "注册失败，错误码：" + errorCode;
		}
		Log.d(LogTag, text);
		show(context, text);

	}

	// 消息透传
	@Override
	public void onTextMessage(Context context, XGPushTextMessage message) {
		String text = "收到消息:" + message.toString();
		// 获取自定义key-value
		String customContent = message.getCustomContent();
		// The JSON is parsed only when custom content is present; isNull skips a missing or null
		// "key" without throwing, and malformed JSON is caught and its stack trace printed.
		if (customContent != null && customContent.length() != 0) {
			try {
				JSONObject obj = new JSONObject(customContent);
				// key为前台配置的key
				if (!obj.isNull("key")) {
					String value = obj.getString("key");
					Log.d(LogTag, "get custom value:" + value);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
	}

}
