/*
 * Loads the search filter groups for project search and turns the server's JSON object into a
 * sorted list of SearchFilterModel items. loadFilters makes the request with the user's token.
 * parseFilters builds one model per JSON key, inserts a leading catch-all entry in each non-empty
 * list, gives known keys a title and an order, appends a "safe" group, and sorts by order. The
 * callback receives the finished list.
 */
package com.quaronix.app.android.search.manager;

import android.text.TextUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import com.quaronix.app.android.search.model.SearchFilterModel;
import com.quaronix.app.android.search.model.SearchFilterModel.ListModel;
import com.quaronix.base.android.AppContext;
import com.quaronix.base.android.api2.ProjectApi;
import com.quaronix.base.android.model.BaseRetrofitModel;
import com.quaronix.base.android.utils.JsonUtils;
import com.quaronix.base.android.utils.LogUtils;
import com.quaronix.commonlib.base.BaseItem;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

public class ProjectSearchManager {
	private static final String TAG = "ProjectSearchManager";
	private static volatile ProjectSearchManager instance;

	private ProjectSearchManager() {
	}

	/**
	 * Double-checked locking: the volatile field lets the unsynchronized first check see a fully
	 * built instance, and the lock makes sure only one is created.
	 */
	public static ProjectSearchManager getInstance() {
		if (instance == null) {
			synchronized (ProjectSearchManager.class) {
				if (instance == null) {
					instance = new ProjectSearchManager();
				}
			}
		}
		return instance;
	}

	public interface FilterCallback<T> {
		void onSuccess(T data);

		void onError(Throwable throwable);
	}

	/**
	 * Success is reported only when both the body and its data are non-null. Any other response
	 * calls neither onSuccess nor onError, so callers should not wait on one of them.
	 */
	public void loadFilters(final FilterCallback<List<BaseItem>> callback) {
		ProjectApi.searchFilters(AppContext.getApplicationLike().getUserToken(), new Callback<BaseRetrofitModel<Object>>() {

			@Override
			public void onResponse(Call<BaseRetrofitModel<Object>> call, Response<BaseRetrofitModel<Object>> response) {
				if (response.body() != null && response.body().data != null) {
					// The data object is serialized back to a JSON string so it can be walked key
					// by key with org.json.
					List<BaseItem> list = parseFilters(JsonUtils.toJson(response.body().data));
					if (callback != null) {
						callback.onSuccess(list);
					}
				}
			}

			@Override
			public void onFailure(Call<BaseRetrofitModel<Object>> call, Throwable t) {
				LogUtils.error(TAG, "getProjectSearchFilters error", t);
				if (callback != null) {
					callback.onError(t);
				}
			}
		});

	}

	/**
	 * Each top-level key is a filter type whose value is a JSON array of ListModel. An empty or
	 * null input returns an empty list, and a parse failure returns whatever groups were added
	 * before it.
	 */
	private List<BaseItem> parseFilters(String json) {
		List<BaseItem> list = new ArrayList<>();
		if (!TextUtils.isEmpty(json)) {
			try {
				JSONObject jsonObject = new JSONObject(json);
				if (jsonObject != null) {
					Iterator<String> iterator = jsonObject.keys();
					while (iterator.hasNext()) {
						String type = iterator.next();
						// The anonymous TypeToken subclass keeps the generic List<ListModel> type,
						// so the JSON helper can build typed elements.
						TypeToken<List<ListModel>> typeToken = new TypeToken<List<ListModel>>() {};
						List<ListModel> tmpList = JsonUtils.listFromJson(typeToken.getType(), jsonObject.optString(type));
						// A non-empty list [a, b] becomes [catch-all, a, b], where the catch-all
						// has id "0" and status 1. Null or empty lists are stored unchanged.
						if (tmpList != null && tmpList.size() >= 1) {
							ListModel listModel = new ListModel();
							listModel.setId("0");
							listModel.setName("全部");
							listModel.setStatus(1);
							tmpList.add(0, listModel);
						}
						SearchFilterModel searchFilterModel = new SearchFilterModel();
						searchFilterModel.setType(type);
						searchFilterModel.setList(tmpList);
						// Only tag, stage, country and city get a title and an order; any other
						// key is still added, but without them.
						if ("tag".equals(type)) {
							searchFilterModel.setTitle("领域");
							searchFilterModel.setOrder(0);
						} else if ("stage".equals(type)) {
							searchFilterModel.setTitle("轮次");
							searchFilterModel.setOrder(2);
						} else if ("country".equals(type)) {
							searchFilterModel.setTitle("国家");
							searchFilterModel.setOrder(3);
						} else if ("city".equals(type)) {
							searchFilterModel.setTitle("城市");
							searchFilterModel.setOrder(4);
						}
						list.add(searchFilterModel);
					}
					// The "safe" group has no list and order 5, so it sorts after the four known
					// types.
					SearchFilterModel searchFilterModel = new SearchFilterModel();
					searchFilterModel.setType("safe");
					searchFilterModel.setOrder(5);
					list.add(searchFilterModel);
					// JSONObject key order is unspecified, so sorting by order fixes the display:
					// keys city then tag come out as tag (0), city (4), safe (5).
					Collections.sort(list, new Comparator() {
						@Override
						public int compare(Object o1, Object o2) {
							return compareByOrder((SearchFilterModel) o1, (SearchFilterModel) o2);
						}

						public int compareByOrder(SearchFilterModel searchFilterModel1,
												  SearchFilterModel searchFilterModel2) {
							return searchFilterModel1.getOrder().compareTo(searchFilterModel2.getOrder());
						}
					});
				}
			} catch (Exception e) {
				LogUtils.error(TAG, "parseData error", e);
			}
		}
		return list;
	}


}
