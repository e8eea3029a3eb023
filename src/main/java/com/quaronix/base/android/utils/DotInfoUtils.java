/*
 * Fetches the user's red-dot entries and star notices from the server and provides lookups over a
 * dot list. Each fetch stores its result on the application object and then posts a ResponseResult
 * on the default EventBus. Subscribers should therefore read the stored list once the event
 * arrives. Failed requests are ignored, so the previously stored values stay in place. The lookup
 * and filter helpers match entries by their type string, either exactly or by substring.
 */
package com.quaronix.base.android.utils;

import android.text.TextUtils;

import com.quaronix.base.android.AppContext;
import com.quaronix.base.android.model.BaseRetrofitModel;
import com.quaronix.base.android.model.DotInfo;
import com.quaronix.base.android.model.StarNoticeInfo;
import com.quaronix.base.android.api2.FriendUserApi;
import com.quaronix.base.android.api2.MessageApi;
import com.quaronix.base.android.network.BaseCallback;
import com.google.gson.reflect.TypeToken;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 红点（DotInfo）及星标通知的获取与筛选
 */
public class DotInfoUtils {

	public static String serviceName = "service";
	public static String successCcName = "successCc";
	public static String failCcName = "failCc";

	public static void fetchStarNotices(String type) {
		// Only investor-only or operator users request star notices; for anyone else the call does
		// nothing.
		if (AppContext.getApplicationLike().isInvestorOnly() || AppContext.getApplicationLike().isOperator()) {
			MessageApi.getStartNotice(AppContext.getApplicationLike().getUserToken(), type, new BaseCallback<BaseRetrofitModel<Object>>() {
				@Override
				public void onSuccess(retrofit2.Response<BaseRetrofitModel<Object>> response) {
					// The payload arrives untyped, so it is written back to JSON and then parsed
					// again as a list of StarNoticeInfo.
					String data = JsonUtils.toExposedJson(response.body().data);
					try {
						List<StarNoticeInfo> starNoticeInfos = JsonUtils.listFromExposedJson(new TypeToken<List<StarNoticeInfo>>() {
						}.getType(), data);
						// A null list, such as from a JSON null payload, leaves the stored notices
						// unchanged and posts no event.
						if (starNoticeInfos != null) {
							AppContext.getApplicationLike().setStarNoticeInfos(starNoticeInfos);
							EventBus.getDefault().post(new ResponseResult(63, starNoticeInfos));
						}

					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				@Override
				public void onError(Throwable e, retrofit2.Response<BaseRetrofitModel<Object>> response) {

				}
			});
		}
	}

	public static void fetchDotInfos() {
		FriendUserApi.getNotice(AppContext.getApplicationLike().getUserToken(), new BaseCallback<BaseRetrofitModel<List<DotInfo>>>() {
			@Override
			public void onSuccess(retrofit2.Response<BaseRetrofitModel<List<DotInfo>>> response) {
				// When the data field is null, the stored list is left as it was and no event with
				// code 15 is posted.
				if (response.body().data != null) {
					try {
						List<DotInfo> dotInfos = response.body().data;
						if (dotInfos == null) {
							dotInfos = new ArrayList<>();
						}
						AppContext.getApplicationLike().setDotInfoList(dotInfos);
						EventBus.getDefault().post(new ResponseResult(15));
					} catch (Exception e) {
						e.printStackTrace();
					}

				}
			}

			@Override
			public void onError(Throwable e, retrofit2.Response<BaseRetrofitModel<List<DotInfo>>> response) {

			}
		});
	}

	/**
	 * Returns true when any entry's type equals type exactly. A null or empty list, or an empty
	 * type, gives false. The scan continues through every remaining entry after a match.
	 */
	public static boolean hasDotType(String type, List<DotInfo> dotInfos) {
		boolean found = false;
		if (dotInfos != null && dotInfos.size() > 0 && !TextUtils.isEmpty(type)) {
			for (int i = 0; i < dotInfos.size(); i++) {
				if (type.equals(dotInfos.get(i).getType())) {
					found = true;
				}
			}
		}
		return found;
	}

	/**
	 * Returns the first entry whose type equals type exactly. Returns null when none match, or
	 * when the list is null or empty, or the type is empty.
	 */
	public static DotInfo findDotInfo(String type, List<DotInfo> dotInfos) {
		if (dotInfos != null && dotInfos.size() > 0 && !TextUtils.isEmpty(type)) {
			for (int i = 0; i < dotInfos.size(); i++) {
				if (type.equals(dotInfos.get(i).getType())) {
					return dotInfos.get(i);
				}
			}
		}
		return null;
	}

	/**
	 * Returns the entries whose type contains "BRAND_", but only when type is exactly "BRAND_";
	 * any other type yields an empty list. The list and each entry's type must be non-null.
	 */
	public static List<DotInfo> filterBrandDots(String type, List<DotInfo> dotInfos) {
		List<DotInfo> newDotInfos = new ArrayList<>();
		for (int i = 0; i < dotInfos.size(); i++) {
			if ((type.equals("BRAND_") && dotInfos.get(i).getType().contains(type))) {
				newDotInfos.add(dotInfos.get(i));
			}
		}
		return newDotInfos;
	}

	/**
	 * Works like filterBrandDots, using the prefix "PREFECTURE_" instead.
	 */
	public static List<DotInfo> filterPrefectureDots(String type, List<DotInfo> dotInfos) {
		List<DotInfo> newDotInfos = new ArrayList<>();
		for (int i = 0; i < dotInfos.size(); i++) {
			if ((type.equals("PREFECTURE_") && dotInfos.get(i).getType().contains(type))) {
				newDotInfos.add(dotInfos.get(i));
			}
		}
		return newDotInfos;
	}

	/**
	 * Removes in place only the first entry whose type contains type as a substring. For example,
	 * with "BRAND_" on [BRAND_NEW, BRAND_OLD], only BRAND_NEW is removed.
	 */
	public static void removeDotInfo(String type, List<DotInfo> dotInfos) {
		List<DotInfo> newDotInfos = new ArrayList<>();
		for (int i = 0; i < dotInfos.size(); i++) {
			if (dotInfos.get(i).getType().contains(type)) {
				dotInfos.remove(i);
				break;
			}
		}
	}
}
