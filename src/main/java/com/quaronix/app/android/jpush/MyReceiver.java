/*
 * Receives push broadcasts from the JPush SDK, logs each one with its extras, and acts only on
 * notifications that arrive or are opened. Both handlers parse the JSON in the EXTRA extra into
 * type, subtype and data. An arriving IM notice is shown by the app while it is in the foreground,
 * and an account PASS notice updates the user's status. An opened notice either launches
 * BootActivity when there is no user token, or records a PUSH event and forwards type, subtype and
 * data as arguments to the activity launch.
 */
package com.quaronix.app.android.jpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.quaronix.app.android.activity.BootActivity;
import com.quaronix.app.android.activity.MainActivity;
import com.quaronix.base.android.AppContext;
import com.quaronix.base.android.model.DetectorInfo;
import com.quaronix.base.android.utils.CommonUtils;
import com.quaronix.base.android.utils.DetectorInfoManager;
import com.quaronix.base.android.utils.NotifyManager;

import org.json.JSONException;
import org.json.JSONObject;

public class MyReceiver extends BroadcastReceiver {
	private static final String logTag = "JPush";
	
	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle bundle = intent.getExtras();
		// Broadcasts without extras are ignored entirely, including connection changes.
		if (bundle != null) {
			Log.d(logTag, "[MyReceiver] onReceive - " + intent.getAction() + ", extras: " + bundleToString(bundle));

			if ("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction())) {
				Log.d(logTag, "[MyReceiver] 接收Registration Id : " + bundle.getString("cn.jpush.android.REGISTRATION_ID"));

			} else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())) {
				Log.d(logTag, "[MyReceiver] 接收到推送下来的自定义消息: " + bundle.getString("cn.jpush.android.MESSAGE"));

			} else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {
				handleNotificationReceived(context, bundle);

			} else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {
				Log.d(logTag, "[MyReceiver] 用户点击打开了通知");
				handleNotificationOpened(context, bundle);

			} else if ("cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK".equals(intent.getAction())) {
				Log.d(logTag, "[MyReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString("cn.jpush.android.EXTRA"));

			} else if ("cn.jpush.android.intent.CONNECTION".equals(intent.getAction())) {
				boolean connected = intent.getBooleanExtra("cn.jpush.android.CONNECTION_CHANGE", false);
				Log.w(logTag, "[MyReceiver]" + intent.getAction() + " connected state change to " + connected);
			} else {
				Log.d(logTag, "[MyReceiver] Unhandled intent - " + intent.getAction());
			}
		}
	}

	private void handleNotificationReceived(Context context, Bundle bundle) {
		int notificationId = bundle.getInt("cn.jpush.android.NOTIFICATION_ID");

		String type = "";
		String subtype = "";
		JSONObject dataObj = new JSONObject();
		Bundle args = new Bundle();
		try {
			// Fields are read in the order type, data, subtype with getters that throw when a key
			// is missing, so a failure leaves the later ones at their defaults. For example, an
			// extra without "data" keeps dataObj empty and subtype empty.
			JSONObject messageData = new JSONObject(bundle.getString("cn.jpush.android.EXTRA"));
			type = messageData.getString("type");
			dataObj = messageData.getJSONObject("data");
			subtype = messageData.getString("subtype");
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// IM notices are shown by NotifyManager only in the foreground. As an example of the
		// second branch, {"type":"ACCOUNT","subtype":"PASS","data":{"userId":"42"}} calls
		// updateStatusPre("42").
		if (!TextUtils.isEmpty(type) && "IM".equals(type)
				&& CommonUtils.getApplicationState(AppContext.getApplicationLike()) == CommonUtils.ApplicationState.STATE_FOREGROUND) {
			//前台状态时由APP主动展示通知
			NotifyManager.getInstance().showNotification(context, notificationId);
		} else if (!TextUtils.isEmpty(type) && "ACCOUNT".equals(type) && !TextUtils.isEmpty(subtype)
				&& "PASS".equals(subtype) && dataObj != null && dataObj.has("userId")) {
			String userId = dataObj.optString("userId");
			AppContext.getApplicationLike().updateStatusPre(userId);
		}
	}
	
	private void handleNotificationOpened(Context context, Bundle bundle) {
		String tokenString = AppContext.getApplicationLike().getUserToken();

		// Without a token the app starts from its launcher activity. FLAG_ACTIVITY_NEW_TASK is
		// required because a receiver's context is not an activity, and the new task is kept out
		// of recents.
		if (TextUtils.isEmpty(tokenString)) {
			Intent destIntent = new Intent(context, BootActivity.class);
			destIntent.setAction(Intent.ACTION_MAIN);
			destIntent.addCategory(Intent.CATEGORY_LAUNCHER);
			destIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
			context.startActivity(destIntent);
		} else {

			String type = "";
			String subtype = "";
			JSONObject dataObj = new JSONObject();
			Bundle args = new Bundle();
			try {
				JSONObject messageData = new JSONObject(bundle.getString("cn.jpush.android.EXTRA"));
				type = messageData.getString("type");
				// optString means a missing subtype does not stop data from being read, but a
				// missing type aborts before both.
				subtype = messageData.optString("subtype");
				dataObj = messageData.getJSONObject("data");
			} catch (JSONException e) {
				e.printStackTrace();
			}

			// Each branch stores type unchanged, including the empty string, so this argument
			// always equals type.
			if ("PROJECT".equals(type)) {

				args.putString("jpush_message_type", "PROJECT");
			} else if ("SCHEDULE".equals(type)) {
				args.putString("jpush_message_type", "SCHEDULE");
			} else if ("IM".equals(type)) {
				args.putString("jpush_message_type", "IM");
			} else if ("AGENT_FEEDBACK".equals(type)) {
				args.putString("jpush_message_type", "AGENT_FEEDBACK");
			} else if ("AVALIABLETIME".equals(type)) {
				args.putString("jpush_message_type", "AVALIABLETIME");
			} else if ("WEB_VIEW".equals(type)) {
				args.putString("jpush_message_type", "WEB_VIEW");
			} else if (type.length() == 0) { //没有type时传空字符串
				args.putString("jpush_message_type", "");
			} else if ("SERVICE".equals(type)) {
				args.putString("jpush_message_type", "SERVICE");
			} else if ("SOURCE".equals(type)) {
				args.putString("jpush_message_type", "SOURCE");
			} else {
				args.putString("jpush_message_type", type);
			}
			if(!TextUtils.isEmpty(subtype)) {
				args.putString("jpush_message_subtype", subtype);
			}

			//记录推送打开事件
			DetectorInfoManager pushDetector = DetectorInfoManager.getInstance(context);
			// The push-open event is saved with type and subtype before the activity starts.
			DetectorInfo detectorInfo = pushDetector.createStoredInfo();
			detectorInfo.setType("PUSH");
			detectorInfo.setStrValue1(type);
			detectorInfo.setStrValue2(subtype);
			pushDetector.saveSafely(detectorInfo);

			if (dataObj != null) {
				// Data travels as a JSON string; when parsing stopped before "data" it is "{}".
				args.putString("jpush_message_data", dataObj.toString());
			}

			CommonUtils.startActivityByState(context, MainActivity.class, BootActivity.class, args);
		}
	}

	// 打印所有的 intent extra 数据
	private static String bundleToString(Bundle bundle) {
		StringBuilder sb = new StringBuilder();
		for (String key : bundle.keySet()) {
			// The notification id and connection flag are stored as int and boolean, so they are
			// read with typed getters. Every other key goes through getString, which yields null
			// for a non-string value.
			if (key.equals("cn.jpush.android.NOTIFICATION_ID")) {
				sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
			} else if (key.equals("cn.jpush.android.CONNECTION_CHANGE")) {
				sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
			} else {
				sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
			}
		}
		return sb.toString();
	}
}
