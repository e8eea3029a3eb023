/*
 * Lets the user rate their consultant on finance, industry and attitude, add a text and send it
 * with FriendUserApi.submitFounderFeedback. The consultant name comes from the cached UserInfo. On
 * success it removes the "FEEDBACK_AGENT_DOT" entry from the app-wide dot list, posts a
 * ResponseResult with code 15 on EventBus and closes. onError does nothing, so the form stays
 * open.
 */
package com.quaronix.app.android.activity.user;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import retrofit2.Response;

import com.quaronix.app.android.R;
import com.quaronix.base.android.AppContext;
import com.quaronix.base.android.BaseActivity;
import com.quaronix.base.android.model.BaseRetrofitModel;
import com.quaronix.base.android.model.DetectorInfo;
import com.quaronix.base.android.model.DotInfo;
import com.quaronix.base.android.api2.FriendUserApi;
import com.quaronix.base.android.network.BaseCallback;
import com.quaronix.base.android.ui.view.RatingBar;
import com.quaronix.base.android.utils.ResponseResult;
import com.quaronix.commonlib.util.ToastUtil;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

public class EvaluationConsultantActivity extends BaseActivity {
    Button backButton;
    TextView titleText;
    TextView consultantNameText;
    RatingBar financeRating;
    RatingBar industryRating;
    RatingBar attitudeRating;
    EditText contentEdit;
    Button sendButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_evaluation);

        backButton = (Button) findViewById(com.quaronix.im.R.id.btnBack);
        titleText = (TextView) findViewById(com.quaronix.base.android.R.id.titleTv);
        consultantNameText = (TextView) findViewById(R.id.txtConsultantName);
        financeRating = (RatingBar) findViewById(R.id.ratingFinance);
        industryRating = (RatingBar) findViewById(R.id.ratingIndusty);
        attitudeRating = (RatingBar) findViewById(R.id.ratingAttitude);
        contentEdit = (EditText) findViewById(R.id.edtContent);
        sendButton = (Button) findViewById(R.id.btnSend);
        initView();
    }

    @Override
    protected DetectorInfo createDetectorInfo() {
        return infoManager.createWithType("AGENT_FEEDBACK");
    }

    private void initView() {


        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(this);
        titleText.setText(R.string.title_activity_evaluation);
        if (appLike.getUserInfo() != null) {
            consultantNameText.setText(appLike.getUserInfo().getAgentUserName());
        }
        sendButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case com.quaronix.im.R.id.btnBack:
                finish();
                break;
            case R.id.btnSend:
                submitFeedback();
                break;
            default:
        }
    }

    private void submitFeedback() {
        // Each score is the count reported by the custom RatingBar.
        float financeScroce = financeRating.getRatingCount();
        float industyScore = industryRating.getRatingCount();
        float attitudeScore = attitudeRating.getRatingCount();
        // All three ratings must be nonzero. The comment text is optional and is sent as typed.
        if (financeScroce == 0|| industyScore == 0 || attitudeScore == 0) {
            ToastUtil.showToast(R.string.submit_empty);
            return;
        }
        // The cast binds before the multiplication, so each score is truncated and then scaled: 4
        // gives 80, and 3.5 becomes 3 and then 60.
        FriendUserApi.submitFounderFeedback(appLike.getUserToken(), (int) financeScroce * 20, (int) industyScore * 20, (int) attitudeScore * 20, contentEdit.getText().toString()
        , feedbackCallback);
    }

    private BaseCallback<BaseRetrofitModel<Object>> feedbackCallback = new BaseCallback<BaseRetrofitModel<Object>>() {
        @Override
        public void onSuccess(Response<BaseRetrofitModel<Object>> response) {
            List<DotInfo> dotInfoList = AppContext.getApplicationLike().getDotInfoList();
            if (dotInfoList != null && dotInfoList.size() > 0) {
                for (int i = 0; i < dotInfoList.size(); i++) {
                    // Only the first matching dot is removed. The break right after the removal
                    // keeps the index loop valid.
                    if (dotInfoList.get(i).getType().equals("FEEDBACK_AGENT_DOT")) {
                        dotInfoList.remove(i);
                        break;
                    }
                }
                //若只剩我的tab红点，则一并移除
                if (dotInfoList.size() == 1 && dotInfoList.get(0).getType().equals("MYTAB_DOT")) {
                    dotInfoList.remove(0);
                }
                // The list is written back and the event is posted only when the dot list was
                // non-empty; the toast and finish happen either way.
                appLike.setDotInfoList(dotInfoList);
                EventBus.getDefault().post(new ResponseResult(15));
            }
            ToastUtil.showToast("评价成功");
            finish();
        }

        @Override
        public void onError(Throwable throwable, Response<BaseRetrofitModel<Object>> response) {

        }
    };
}
