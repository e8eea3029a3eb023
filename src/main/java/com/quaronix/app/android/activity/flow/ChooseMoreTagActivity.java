/*
 * Lets the user browse a two-level tag tree: the left list shows first-level TagInfo entries and
 * the right list shows the pieces of whichever tag is selected. loadTags fetches the tree, selects
 * the first tag, appends a marker piece and counts the cells already chosen. Clicking a left item
 * calls selectTag, which swaps in a fresh right-hand adapter. ResponseResult events with code 44
 * make updateSelectedNum recount the selected cells of the visible pieces and write the total onto
 * the selected tag. Pressing Enter in the search box opens TagSearchResultActivity with the
 * trimmed query, or shakes the search bar when the query is blank.
 */
package com.quaronix.app.android.activity.flow;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import retrofit2.Response;

import com.quaronix.app.android.R;
import com.quaronix.app.android.adapter.TagOneAdapter;
import com.quaronix.app.android.adapter.TagTwoAdapter;
import com.quaronix.base.android.AppContext;
import com.quaronix.base.android.BaseActivity;
import com.quaronix.base.android.api2.FocusTagApi;
import com.quaronix.base.android.model.BaseRetrofitModel;
import com.quaronix.base.android.model.DetectorInfo;
import com.quaronix.base.android.model.TagInfo;
import com.quaronix.base.android.model.TagInfo.PieceModel;
import com.quaronix.base.android.network.BaseCallback;
import com.quaronix.base.android.utils.AnimationHelper;
import com.quaronix.base.android.utils.JsonUtils;
import com.quaronix.base.android.utils.NetworkUtils;
import com.quaronix.base.android.utils.ResponseResult;
import com.quaronix.interfaces.ItemClickListener;
import com.quaronix.interfaces.RecyclerTouchListener;
import com.google.gson.reflect.TypeToken;

import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.List;

public class ChooseMoreTagActivity extends BaseActivity {

	Button backButton;
	LinearLayout searchLayout;

	TextView recommendTitle;
	RecyclerView tagOneList;

	RecyclerView tagTwoList;

	EditText searchEdit;

	TagOneAdapter tagOneAdapter = null;
	TagTwoAdapter tagTwoAdapter = null;

	/**
	 * Holds the tree last loaded by loadTags. selectTag and initTagSelection index into this list,
	 * and the adapters receive either the list or its pieces.
	 */
	List<TagInfo> tagList = new ArrayList<>();

	public static void start(Context context) {
		Intent starter = new Intent(context, ChooseMoreTagActivity.class);
		context.startActivity(starter);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_choose_more_tag);
		initViews();
		loadTags();
		tagOneList.setLayoutManager(new LinearLayoutManager(this));
		tagTwoList.setLayoutManager(new LinearLayoutManager(this));
		tagOneAdapter = new TagOneAdapter(this);
		tagTwoAdapter = new TagTwoAdapter(this);
		tagOneList.setAdapter(tagOneAdapter);
		tagTwoList.setAdapter(tagTwoAdapter);
		setupItemTouch();
		searchEdit.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				onSearchKey(keyCode, event);
				// Returning false leaves the key event unconsumed, so the EditText still handles
				// it normally.
				return false;
			}
		});
	}

	private void initViews() {
		backButton = (Button) findViewById(R.id.rss_field_back);
		recommendTitle = (TextView) findViewById(R.id.recommend_title);
		searchLayout = (LinearLayout) findViewById(R.id.searchll);
		tagOneList = (RecyclerView) findViewById(R.id.recycler_tag_one);
		tagTwoList = (RecyclerView) findViewById(R.id.recycler_tag_two);
		searchEdit = (EditText) findViewById(R.id.edt_search_content);

		backButton.setOnClickListener(this);
		searchLayout.setOnClickListener(this);
	}

    private void onSearchKey(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_ENTER:
                // One Enter press produces both a down and an up event, so acting only on
                // ACTION_DOWN keeps the search from running twice.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    recordSearchEvent("TAG_SEARCH","MORE_TAG");
                    InputMethodManager manager = ((InputMethodManager) getSystemService(
                            Context.INPUT_METHOD_SERVICE));
                    manager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);

                    // The text is trimmed before both the empty check and the launch, so a query
                    // of only spaces counts as blank.
                    if (!TextUtils.isEmpty(searchEdit.getText().toString().trim())) {
                        TagSearchResultActivity.start(this, searchEdit.getText().toString().trim());
                    } else {
                        AnimationHelper.shakeView(this, searchLayout);
                    }
                }
                break;
            default:
                break;
        }
    }

    private void recordSearchEvent(final String action, final String label) {
        // The event is built and saved inside a Runnable handed to executeBlock, and a null result
        // from createWithSubtype is skipped rather than saved.
        AppContext.getApplicationLike().executeBlock(new Runnable() {
            @Override
            public void run() {
                DetectorInfo eventInfo = infoManager.createWithSubtype(action, label);
                if (eventInfo != null) {
                    infoManager.saveSafely(eventInfo);
                }
            }
        });

    }

	public static final String SEARCH_MORE_TAG_LABEL = "searchMoreRemind";

	private void loadTags() {
		// Without a connectivity service no request is made, and both lists stay empty.
		if (NetworkUtils.hasConnectivityService(this)) {
			getLoadingDialog();
			FocusTagApi.getMoreTags(getUserToken2(), new BaseCallback<BaseRetrofitModel<Object>>() {
				@Override
				public void onSuccess(Response<BaseRetrofitModel<Object>> response) {
					// The body is typed as Object, so the data is written back to JSON and re-read
					// with a TypeToken to get a typed List<TagInfo>.
					String data = JsonUtils.toExposedJson(response.body().data);
					if (null != data) {
						tagList = JsonUtils.listFromExposedJson(new TypeToken<ArrayList<TagInfo>>() {
						}.getType(), data);

						// initTagSelection reads element 0, so it runs only for a non-empty list.
						if (tagList != null && tagList.size() > 0) {
							initTagSelection();
						}

						tagOneAdapter.setTags(tagList);
					}
					// The loading dialog opened at the start of loadTags is hidden on both the
					// success and the error path.
					hideLoading2();
				}

				@Override
				public void onError(Throwable e, Response<BaseRetrofitModel<Object>> response) {
					hideLoading2();
				}
			});
		}

	}

	/**
	 * This selects the first tag and appends the search-more marker to its pieces unless that list
	 * is null. It then counts, per tag, the cells whose status is 1.
	 */
	private void initTagSelection() {
		//获取tagList的第一个，设为选中状态
		tagList.get(0).setSelected(true);

		//添加搜索更多标识
		PieceModel pieceModel = new PieceModel();
		pieceModel.setLable(SEARCH_MORE_TAG_LABEL);
		if (tagList.get(0).getPiece() != null) {
			tagList.get(0).getPiece().add(pieceModel);
		}
		tagTwoAdapter.setPieces(tagList.get(0).getPiece());

		int statusCount = 0;
		for (int i = 0; i < tagList.size(); i++) {
			TagInfo tagInfo = tagList.get(i);
			if (tagInfo.getPiece() != null) {
				// The count is reset for each tag, so it covers only that tag's cells.
				// setSelectedNum is called only when a status-1 cell is found, so a tag with none
				// keeps its previous value. Example: cells with statuses 1, 0, 1 call it with 1
				// and then 2, leaving 2.
				statusCount = 0;
				for (int j = 0; j < tagInfo.getPiece().size(); j++) {
					PieceModel piece = tagInfo.getPiece().get(j);
					if (piece.getCell() != null) {
						for (int k = 0; k < piece.getCell().size(); k++) {
							PieceModel.CellInfo cellInfo = piece.getCell().get(k);
							if (cellInfo != null) {
								if (cellInfo.getStatus() == 1) {
									statusCount++;
									//获取当前tag下已选中tag的个数
									tagInfo.setSelectedNum(statusCount);
								}
							}
						}
					}
				}
			}

		}
	}

	@Override
	@Subscribe
	public void onEventMainThread(ResponseResult result) {
		// Only code 44 is handled; any other code is ignored.
		switch (result.getCode()) {
			case 44:
				//二级标签点击状态改变
				updateSelectedNum();
		}

	}

	/**
	 * 二级标签选中个数有变化，更新显示
	 */
	private void updateSelectedNum() {
		int i;
		int statusCount = 0;
		// The cast needs getPieces to return an ArrayList. Example: two pieces whose cells have
		// statuses (1, 1, 0) and (1) give a total of 3.
		ArrayList<PieceModel> list = (ArrayList<PieceModel>) tagTwoAdapter.getPieces();
		for (i = 0; i < list.size(); i++) {
			if (null != list.get(i) && list.get(i).getCell() != null) {
				for (int j = 0; j < list.get(i).getCell().size(); j++) {
					if (list.get(i).getCell().get(j).getStatus() == 1) {
						statusCount++;
					}
				}
			}
		}

		ArrayList<TagInfo> tagInfos = (ArrayList<TagInfo>) tagOneAdapter.getTags();
		// Every tag marked selected receives the same total and is redrawn through
		// notifyItemChanged with the tag as payload. selectTag leaves at most one tag marked.
		for (i = 0; i < tagOneAdapter.getTags().size(); i++) {
			if (tagInfos.get(i) != null && tagInfos.get(i).isSelected()) {
				tagInfos.get(i).setSelectedNum(statusCount);
				tagOneAdapter.notifyItemChanged(i, tagInfos.get(i));
			}
		}
	}

	//设置条目点击监听
	private void setupItemTouch() {
		RecyclerTouchListener onTouchListener = new RecyclerTouchListener(ChooseMoreTagActivity.this, tagOneList, new ItemClickListener() {
			@Override
			public void onItemClick(View view, int position) {
				selectTag(position);
			}

			@Override
			public void onItemLongClick(View view, int position) {

			}
		});
		tagOneList.addOnItemTouchListener(onTouchListener);
	}

	private void selectTag(int position) {
		// Exactly the clicked position is marked selected and all others are cleared; a position
		// outside the list clears every tag.
		for (int i = 0; i < tagList.size(); i++) {
			if (i == position) {
				tagList.get(i).setSelected(true);
				// A new TagTwoAdapter replaces the old one each time, so the right list starts
				// afresh with the chosen tag's pieces.
				tagTwoAdapter = new TagTwoAdapter(this);
				tagTwoList.setAdapter(tagTwoAdapter);
				tagTwoAdapter.setPieces(tagList.get(i).getPiece());

			} else {
				tagList.get(i).setSelected(false);
			}
		}
		// Passing the whole list again refreshes the left list so the selection highlight moves.
		tagOneAdapter.setTags(tagList);

	}

	@Override
	public void onClick(View v) {
		// Only the back button id is matched here.
		switch (v.getId()) {
			case R.id.rss_field_back:
				finish();
				break;

		}
	}
}
