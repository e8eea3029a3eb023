/*
 * Edits one of the user's investment preferences, chosen by the "preference" extra: field, round,
 * city or investment amount, each given by its Chinese label. initViews shows either a
 * multi-select grid of options or, for the amount preference, a currency choice with a range
 * seekbar; initData then loads the current values with the key from getTypeKey. On save the
 * current selection becomes a JSON body (buildScaleParams or buildFieldParams) sent through
 * FriendUserApi.updatePreferInfo, and on success a ResponseResult event is posted on the default
 * EventBus before the screen closes.
 */
package com.quaronix.app.android.activity.user;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import retrofit2.Response;

import com.quaronix.app.android.R;
import com.quaronix.app.android.adapter.StarFieldAdapter;
import com.quaronix.app.android.adapter.TagContentAdapter;
import com.quaronix.base.android.BaseActivity;
import com.quaronix.base.android.AppContext;
import com.quaronix.base.android.api2.FriendUserApi;
import com.quaronix.base.android.network.BaseCallback;
import com.quaronix.base.android.etherui.rangeseekbar.OnRangeChangeListener;
import com.quaronix.base.android.etherui.rangeseekbar.RangeSeekbar;
import com.quaronix.base.android.model.BaseRetrofitModel;
import com.quaronix.base.android.model.ScaleInfo;
import com.quaronix.base.android.model.StarFieldInfo;
import com.quaronix.base.android.model.TagInfo;
import com.quaronix.base.android.ui.view.MyGridView;
import com.quaronix.base.android.utils.JsonUtils;
import com.quaronix.base.android.utils.ResponseResult;
import com.quaronix.base.android.utils.RouteHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InvestPreferenceActivity extends BaseActivity {

    /**
     * Intent keys set by both start methods and read again in initViews and initData.
     */
    public static String EXTRA_PREFERENCE = "preference";
    public static String EXTRA_SHOW_REMIND = "isShowRemind";

    /**
     * Used by parseAmount to pull a decimal figure such as "1.5" out of a label like "￥1.5亿".
     */
    private static Pattern DECIMAL_PATTERN = Pattern.compile("\\d+\\.\\d+");

    /**
     * Removes every non-digit character, so "￥500万" becomes "500".
     */
    private static Pattern NON_DIGIT_PATTERN = Pattern.compile("[^0-9]");

    Button backBtn;

    TextView remindView;

    TextView cancelView;

    TextView titleView;

    Button saveBtn;

    MyGridView preferenceGrid;

    LinearLayout moneyLayout;

    MyGridView moneyGrid;

    TextView moneyScope;

    RangeSeekbar rangeSeekbar;

    TextView moneyMin;

    TextView moneyMax;

    /**
     * Filled only for the amount preference; the other preferences use fieldInfo and fields.
     */
    private ScaleInfo scaleInfo;

    /**不同参数*/
    private String type;
    private boolean showRemind;

    private StarFieldInfo fieldInfo;
    /**
     * The same list the adapter shows, kept so the grid click handler can change status flags in
     * place.
     */
    private List<StarFieldInfo.FieldInfo> fields;
    private StarFieldAdapter fieldAdapter;
    private TagContentAdapter tagAdapter;
    /**
     * Last seekbar positions; buildScaleParams reads the formatted labels rather than these.
     */
    private Number scaleLowerValue;
    private Number scaleUpperValue;

    public static void start(Context context, String preference) {
        Intent intent = new Intent(context, InvestPreferenceActivity.class);
        intent.putExtra(EXTRA_PREFERENCE, preference);
        context.startActivity(intent);
        RouteHelper.applyTransition(context);
    }

    /**
     * Same as the two-argument start, but also sets whether the reminder text is shown; without
     * this extra initData defaults to showing it.
     */
    public static void start(Context context, String preference, boolean flag) {
        Intent intent = new Intent(context, InvestPreferenceActivity.class);
        intent.putExtra(EXTRA_PREFERENCE, preference);
        intent.putExtra(EXTRA_SHOW_REMIND, flag);
        context.startActivity(intent);
        RouteHelper.applyTransition(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invest_preference);
        backBtn = (Button) findViewById(com.quaronix.im.R.id.btnBack);
        remindView = (TextView) findViewById(R.id.tv_remind);
        cancelView = (TextView) findViewById(R.id.refreshTxt);
        titleView = (TextView) findViewById(com.quaronix.base.android.R.id.titleTv);
        saveBtn = (Button) findViewById(R.id.btnRight);
        preferenceGrid = (MyGridView) findViewById(R.id.grid_preference);
        moneyLayout = (LinearLayout) findViewById(R.id.ll_money_choose);
        moneyGrid = (MyGridView) findViewById(R.id.grid_money);
        moneyScope = (TextView) findViewById(R.id.tv_money_scope);
        rangeSeekbar = (RangeSeekbar) findViewById(R.id.rangeSeekbar);
        moneyMin = (TextView) findViewById(R.id.tv_money_min);
        moneyMax = (TextView) findViewById(R.id.tv_money_max);

        cancelView.setOnClickListener(this);
        saveBtn.setOnClickListener(this);
        // initViews must run before initData, because it creates tagAdapter, which the amount
        // response writes into.
        initViews();
        initData();
        //拖动条
        rangeSeekbar.setOnRangeSeekbarChangeListener(new OnRangeChangeListener() {
            @Override
            public void onRangeChange(Number leftValue, Number rightValue) {
                scaleLowerValue = leftValue;
                scaleUpperValue = rightValue;
                //设置显示参数
                moneyScope.setText(formatAmount(leftValue.intValue()) + " - " + formatAmount(rightValue.intValue()));
                moneyMin.setText(formatAmount(leftValue.intValue()));
                moneyMax.setText(formatAmount(rightValue.intValue()));
            }
        });
    }

    /**
     * Maps a seekbar index from 1 to 19 to an amount label in units of 万: 1 is 300, 2 to 7 step by
     * 100 up to 900, 8 to 16 step by 1000 from 1000 to 9000, then 1亿, 1.5亿 and 2亿+. Example: 3
     * gives (3-1)*100+300 = 500, so "￥500万"; 10 gives (10-7)*1000 = 3000. Indexes above 19 give an
     * empty string.
     */
    private String formatAmount(int progress) {
        if (progress == 1) {
            return "￥300万";
        } else if (progress <= 7) {
            return "￥" + ((progress - 1) * 100 + 300) + "万";
        } else if (progress >= 8 && progress <= 16) {
            return "￥" + ((progress - 7) * 1000) + "万";
        } else if (progress == 17) {
            return "￥1亿";
        } else if (progress == 18) {
            return "￥1.5亿";
        } else if (progress == 19) {
            return "￥2亿+";
        }
        return "";
    }

    /**
     * Inverse of formatAmount for amounts in 万: 500 gives (500-300)/100+1 = 3, 3000 gives
     * 3000/1000+7 = 10, and 20000 or more gives 19. Values on no step, such as 950 or 12000, give
     * 0, and a non-integer string makes parseInt throw NumberFormatException.
     */
    private int toAmountIndex(String amount) {
        int amountNum = Integer.parseInt(amount);
        int amountIndex = 0;
        if (amountNum == 300) {
            amountIndex = 1;
        } else if (amountNum <= 900 && amountNum > 300) {
            amountIndex = (amountNum - 300) / 100 + 1;
        } else if (amountNum >= 1000 && amountNum <= 9000) {
            amountIndex = amountNum / 1000 + 7;
        } else if (amountNum == 10000) {
            amountIndex = 17;
        } else if (amountNum == 15000) {
            amountIndex = 18;
        } else if (amountNum >= 20000) {
            amountIndex = 19;
        }
        return amountIndex;
    }

    private void initData() {
        //从intent中获取数据
        Intent intent = getIntent();
        type = intent.getStringExtra(EXTRA_PREFERENCE);
        // Defaults to true, so callers using the one-argument start get the reminder.
        showRemind = intent.getBooleanExtra(EXTRA_SHOW_REMIND, true);
        if (showRemind) {
            remindView.setVisibility(View.VISIBLE);
        } else {
            remindView.setVisibility(View.GONE);
        }
        // The dialog opened here is closed by hideLoading2 in both callbacks of loadData.
        getLoadingDialog();
        loadData(type);
        fieldAdapter = new StarFieldAdapter(this);
        preferenceGrid.setAdapter(fieldAdapter);
        //设置选项
        preferenceGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View convertView, int position, long id) {
                // fields is set only after a successful response that carried data.
                List<StarFieldInfo.FieldInfo> fieldList = fields;
                StarFieldInfo.FieldInfo field = fieldList.get(position);
                if (field != null) {
                    // "不限" acts as an exclusive option: picking it clears every other selected
                    // option and selects it, while picking any other option clears "不限" and
                    // toggles that option. Example: with A selected, tapping "不限" leaves only
                    // "不限"; tapping A then deselects "不限" and selects A again.
                    if (field.getLabel().equals("不限")) {
                        for (int i = 0; i < fieldList.size(); i++) {
                            if (!fieldList.get(i).getLabel().equals("不限")) {
                                if (fieldList.get(i).getStatus() == 1) {
                                    fieldList.get(i).setStatus(0);
                                }
                            }
                        }
                        field.setStatus(1);
                    } else {
                        for (int i = 0; i < fieldList.size(); i++) {
                            if (fieldList.get(i).getLabel().equals("不限")) {
                                if (fieldList.get(i).getStatus() == 1) {
                                    fieldList.get(i).setStatus(0);
                                }
                            }
                        }
                        if (field.getStatus() == 1) {
                            field.setStatus(0);
                        } else {
                            field.setStatus(1);
                        }
                    }
                    // Hands the same list back to the adapter so the changed status flags are
                    // drawn.
                    fieldAdapter.setFieldList(fieldList);
                }
            }
        });
    }

    /**
     * 加载数据
     */
    private void loadData(String type) {
        // typeKey is fixed here so the callback can tell the amount response from the option-list
        // responses.
        final String typeKey = getTypeKey(type);
        FriendUserApi.getPreferInfo(AppContext.getApplicationLike().getUserToken(), typeKey,
                new BaseCallback<BaseRetrofitModel<Object>>() {

                    @Override
                    public void onSuccess(Response<BaseRetrofitModel<Object>> response) {
                        hideLoading2();
                        String responseJson = JsonUtils.toExposedJson(response.body().data);
                        if (!typeKey.equals("scale")) {
                            fieldInfo = JsonUtils.fromExposedJson(StarFieldInfo.class, responseJson);
                            if (fieldInfo != null) {
                                fieldAdapter.setFieldList(fieldInfo.getData());
                                if (fieldInfo.getData() != null) {
                                    fields = fieldInfo.getData();
                                }
                            }
                        } else {
                            scaleInfo = JsonUtils.fromExposedJson(ScaleInfo.class, responseJson);
                            if (scaleInfo != null) {
                                tagAdapter.setCells(buildCurrencyCells(scaleInfo));
                                // A stored lower bound of "0" is shown as 300, index 1, and an
                                // upper bound of "0" becomes "200000000", which toAmountIndex maps
                                // to the top index 19; other values go through toAmountIndex as
                                // sent.
                                rangeSeekbar.setMinStartValue(toAmountIndex(scaleInfo.getData().getScaleLower().equals("0") ? "300" : scaleInfo.getData().getScaleLower()))
                                        .setMaxStartValue(toAmountIndex(scaleInfo.getData().getScaleUpper()
                                                .equals("0") ? "200000000" :
                                                scaleInfo.getData().getScaleUpper()))
                                         .apply();
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e, Response<BaseRetrofitModel<Object>> response) {
                        hideLoading2();
                    }
                });
    }

    /**
     * 获取key
     */
    private String getTypeKey(String type) {
        // Unknown labels leave an empty key, and type must be non-null because switching on a null
        // String throws NullPointerException.
        String typeKey = "";
        switch (type) {
            case "领域":
                typeKey = "field";
                break;
            case "轮次":
                typeKey = "round";
                break;
            case "城市":
                typeKey = "city";
                break;
            case "投资金额":
                typeKey = "scale";
                break;
        }
        return typeKey;
    }

    private void initViews() {
        //标题栏
        saveBtn.setText("保存");
        saveBtn.setVisibility(View.VISIBLE);
        backBtn.setVisibility(View.GONE);
        cancelView.setVisibility(View.VISIBLE);
        cancelView.setText("取消");
        Intent intent = getIntent();
        String title = intent.getStringExtra(EXTRA_PREFERENCE);
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
            //设置视图显示
            if ("投资金额".equals(title)) {
                moneyLayout.setVisibility(View.VISIBLE);
                tagAdapter = new TagContentAdapter(this);
                moneyGrid.setAdapter(tagAdapter);
                moneyGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Single choice: the tapped cell gets status 1 and all others 0, then the
                        // adapter is reattached and notified so the grid redraws.
                        TagInfo.PieceModel.CellInfo cell = tagAdapter.getCells().get(position);
                        for (int i = 0; i < tagAdapter.getCells().size(); i++) {
                            if (i == position) {
                                tagAdapter.getCells().get(i).setStatus(1);
                            } else {
                                tagAdapter.getCells().get(i).setStatus(0);
                            }
                        }
                        moneyGrid.setAdapter(tagAdapter);
                        tagAdapter.notifyDataSetChanged();
                    }
                });
                preferenceGrid.setVisibility(View.GONE);
            } else {
                moneyLayout.setVisibility(View.GONE);
                preferenceGrid.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Builds the two currency cells, marking one selected when mainCurrency is "1" or "2"; any
     * other value leaves both unselected.
     */
    private ArrayList<TagInfo.PieceModel.CellInfo> buildCurrencyCells(ScaleInfo scaleInfo) {
        ArrayList<TagInfo.PieceModel.CellInfo> cells = new ArrayList<>();
        TagInfo.PieceModel.CellInfo rmbCell = new TagInfo.PieceModel.CellInfo();
        rmbCell.setName("人民币");
        if (scaleInfo.getData().getMainCurrency().equals("1")) {
            rmbCell.setStatus(1);
        } else {
            rmbCell.setStatus(0);
        }
        cells.add(rmbCell);
        TagInfo.PieceModel.CellInfo usdCell = new TagInfo.PieceModel.CellInfo();
        usdCell.setName("美元");
        if (scaleInfo.getData().getMainCurrency().equals("2")) {
            usdCell.setStatus(1);
        } else {
            usdCell.setStatus(0);
        }
        cells.add(usdCell);
        return cells;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnRight:
                // The amount preference sends scale values; every other preference sends the
                // selected option ids.
                String params = getTypeKey(type).equals("scale") ? buildScaleParams() : buildFieldParams();
                getLoadingDialog();
                FriendUserApi.updatePreferInfo(AppContext.getApplicationLike().getUserToken(), params,
                        saveCallback);
                break;
            case R.id.refreshTxt:
                finish();
                break;
        }
    }

    private String buildScaleParams() {
        List<TagInfo.PieceModel.CellInfo> cells = tagAdapter.getCells();
        int currency = 1;
        // With no cell selected the currency stays 1; a selected "美元" gives 2 and any other
        // selected name gives 1.
        for (int i = 0; i < cells.size(); i++) {
            if (cells.get(i).getStatus() == 1) {
                currency = cells.get(i).getName().equals("美元") ? 2 : 1;
            }
        }
        String min = parseAmount(moneyMin.getText().toString());
        // Labels in 万 keep their number, while 亿 labels are multiplied by 10000 as a float:
        // "￥500万" gives "500万", "￥1.5亿" gives "15000.0万", and "￥2亿+" gives "20000.0万".
        min = moneyMin.getText().toString().contains("万") ? min + "万" : Float.parseFloat(min) * 10000 + "万";
        String max = parseAmount(moneyMax.getText().toString());
        max = moneyMax.getText().toString().contains("万") ? max + "万" : Float.parseFloat(max) * 10000 + "万";
        JSONObject jsonObject = new JSONObject();
        try {
            JSONObject scaleObject = new JSONObject();
            scaleObject.put("mainCurrency", currency);
            scaleObject.put("scaleLower", min);
            scaleObject.put("scaleUpper", max);
            jsonObject.put("scale", scaleObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // A JSONException while filling the object is only printed, and whatever was put so far is
        // returned.
        return jsonObject.toString();
    }

    private String parseAmount(String amount) {
        // Labels with a dot keep their decimal figure, as in "￥1.5亿" to "1.5"; others keep only
        // their digits, as in "￥2亿+" to "2".
        if (amount.contains(".")) {
            Matcher matcher = DECIMAL_PATTERN.matcher(amount);
            matcher.find();
            return matcher.group();
        } else {
            return NON_DIGIT_PATTERN.matcher(amount).replaceAll("");
        }
    }

    private String buildFieldParams() {
        StringBuilder builder = new StringBuilder();
        List<StarFieldInfo.FieldInfo> fieldList = fieldAdapter.getFieldList();
        // Collects the ids of selected options separated by spaces; with nothing selected the
        // split yields one empty string, which the isEmpty check skips, so an empty array is sent.
        for (int i = 0; i < fieldList.size(); i++) {
            if (fieldList.get(i).getStatus() == 1) {
                builder.append(fieldList.get(i).getId()).append(" ");
            }
        }
        String[] hobbyIds = builder.toString().trim().split(" ");
        JSONObject jsonObject = new JSONObject();
        JSONArray array = new JSONArray();
        try {
            for (int i = 0; i < hobbyIds.length; i++) {
                if (!TextUtils.isEmpty(hobbyIds[i])) {
                    array.put(Integer.parseInt(hobbyIds[i]));
                }
            }
            // The array is stored under the same key used for loading, such as "field" or "city".
            jsonObject.put(getTypeKey(type), array);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    private BaseCallback<BaseRetrofitModel<Object>> saveCallback =
            new BaseCallback<BaseRetrofitModel<Object>>() {

                @Override
                public void onSuccess(Response<BaseRetrofitModel<Object>> response) {
                    hideLoading2();
                    // Subscribers to ResponseResult on the default bus are notified before this
                    // screen closes.
                    org.greenrobot.eventbus.EventBus.getDefault().post(new ResponseResult(108));
                    finish();
                }

                @Override
                public void onError(Throwable e, Response<BaseRetrofitModel<Object>> response) {
                    // On failure only the loading dialog is closed; the screen and the current
                    // selection stay as they are.
                    hideLoading2();
                }
            };
}
