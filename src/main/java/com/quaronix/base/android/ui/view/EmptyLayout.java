/*
 * Shows a full-size placeholder over other content: a loading spinner, a load or network error, an
 * empty-data message, or a separate meeting panel, all from one inflated layout. Callers drive it
 * through setErrorType, which picks the panel with switchLayout, sets the image, text and spinner,
 * and records the state that getErrorState, isLoadError and isLoading report. Taps on the whole
 * view, on the error image and on the check-project button all go to the one listener set with
 * setOnLayoutClickListener, but only while clickEnabled is true. Each state sets clickEnabled.
 * Making the view GONE by any route resets the state to STATE_NONE.
 */
package com.quaronix.base.android.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quaronix.base.android.AppContext;
import com.quaronix.base.android.R;
import com.quaronix.base.android.utils.NetworkUtils;

public class EmptyLayout extends LinearLayout implements
        View.OnClickListener {

    public static final int STATE_ERROR = 1;
    public static final int STATE_LOADING = 2;
    public static final int STATE_EMPTY = 3;
    public static final int STATE_NONE = 4;
    public static final int STATE_EMPTY_CUSTOM = 5;
    public static final int STATE_MEETING = 6;
    private View normalErrorLayout;//非创始人大会状态的空数据
    private View meetingEmptyLayout;//创始人大会还未开始状态的空数据
    private TextView descText;//创始人大会文字介绍
    private View checkProjectButton;//浏览项目按钮
    private TextView errorText;
    private ImageView errorImage;
    private ProgressBar progressBar;
    /**
     * Gate for every tap route. It is true at start, then setErrorType sets it false while loading
     * or for plain empty, and true for error, custom empty and meeting.
     */
    private boolean clickEnabled = true;
    private OnClickListener layoutClickListener;
    private Context context;
    /**
     * Starts at 0, which matches no STATE constant, until setErrorType or a GONE visibility sets
     * it.
     */
    private int errorState;
    /**
     * Custom empty text, where the empty string means showEmptyText uses the default no-data
     * string. It must not be set to null, since showEmptyText calls equals on it.
     */
    private String noDataContent = "";
    private RelativeLayout pageErrorLayout;

    public EmptyLayout(Context context) {
        super(context);
        // Stored before initView because the inflation there uses it.
        this.context = context;
        initView();
    }

    public EmptyLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    private void initView() {
        // Inflated with no parent and added as a child at the end of initView, so layout params on
        // the XML root are dropped.
        View view = View.inflate(context, R.layout.view_error_layout, null);
        normalErrorLayout = view.findViewById(R.id.normalErrorLayout);
        meetingEmptyLayout = view.findViewById(R.id.meetingEmptyLayout);
        checkProjectButton = view.findViewById(R.id.btnCheckProject);
        // The button shares this view's onClick, so it obeys the same clickEnabled gate.
        checkProjectButton.setOnClickListener(this);
        descText = (TextView) view.findViewById(R.id.txtDes);
        errorImage = (ImageView) view.findViewById(R.id.img_error_layout);
        errorText = (TextView) view.findViewById(R.id.tv_error_layout);
        pageErrorLayout = (RelativeLayout) view.findViewById(R.id.pageerrLayout);
        progressBar = (ProgressBar) view.findViewById(R.id.animProgress);
        setBackgroundColor(Color.WHITE);
        setOnClickListener(this);
        // The image gets its own listener because a child with a click listener consumes its taps,
        // so they would not reach this view's onClick. It applies the same gate.
        errorImage.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (clickEnabled && layoutClickListener != null) {
                    layoutClickListener.onClick(v);
                }
            }
        });
        addView(view);

        // Hook for subclasses, called once the child views are found and added; it is empty here.
        onInflated(context);
    }

    public void onInflated(Context context) {
        //Nothing to do in this method
    }

    public void hide() {
        errorState = STATE_NONE;
        setVisibility(View.GONE);
    }

    public int getErrorState() {
        return errorState;
    }

    public boolean isLoadError() {
        return errorState == STATE_ERROR;
    }

    public boolean isLoading() {
        return errorState == STATE_LOADING;
    }

    @Override
    public void onClick(View view) {
        if (clickEnabled && layoutClickListener != null) {
            layoutClickListener.onClick(view);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // onShown is an empty hook for subclasses and runs on every attach.
        onShown();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    public void onShown() {
    }

    public void setDayNight(boolean flag) {
    }

    public void setErrorMessage(String msg) {
        errorText.setText(msg);
    }

    public void setErrorType(int type) {
        // Made visible first so every case starts shown, and STATE_NONE then hides it again. An
        // unknown type only makes the view visible and changes nothing else.
        setVisibility(View.VISIBLE);
        switch (type) {
            case STATE_ERROR:
                switchLayout(0);
                errorState = STATE_ERROR;
                // The image and message depend on NetworkUtils.hasConnectivityService: true gives
                // the load-error pair, false the network-error pair. Clicks stay enabled to match
                // the click-to-refresh text.
                if (NetworkUtils.hasConnectivityService(getContext())) {
                    errorText.setText(R.string.error_view_load_error_click_to_refresh);
                    errorImage.setBackgroundResource(R.mipmap.pagefailed_bg);
                } else {
                    errorText.setText(R.string.error_view_network_error_click_to_refresh);
                    errorImage.setBackgroundResource(R.mipmap.page_icon_network);
                }
                errorImage.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
                clickEnabled = true;
                break;
            case STATE_LOADING:
                switchLayout(0);
                errorState = STATE_LOADING;
                progressBar.setVisibility(View.VISIBLE);
                errorImage.setVisibility(View.GONE);
                errorText.setText(R.string.error_view_loading);
                // Taps are ignored while loading, so the listener is not called again before the
                // state changes.
                clickEnabled = false;
                break;
            case STATE_EMPTY:
                switchLayout(0);
                errorState = STATE_EMPTY;
                errorImage.setBackgroundResource(R.mipmap.page_icon_empty);
                errorImage.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
                showEmptyText();
                clickEnabled = false;
                break;
            // Same look as STATE_EMPTY; the only difference is that taps reach the listener.
            case STATE_EMPTY_CUSTOM:
                switchLayout(0);
                errorState = STATE_EMPTY_CUSTOM;
                errorImage.setBackgroundResource(R.mipmap.page_icon_empty);
                errorImage.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
                showEmptyText();
                clickEnabled = true;
                break;
            case STATE_NONE:
                switchLayout(0);
                // The setVisibility override sets errorState to STATE_NONE, and clickEnabled keeps
                // its last value.
                setVisibility(View.GONE);
                break;
            case STATE_MEETING:
                // Shows the meeting panel instead of the error panel. errorState is not changed,
                // so getErrorState still returns the previous state.
                switchLayout(1);
                clickEnabled = true;
                break;
        }

    }

    public void setNoDataContent(String noDataContent) {
        this.noDataContent = noDataContent;
    }

    public void setOnLayoutClickListener(OnClickListener listener) {
        layoutClickListener = listener;
    }

    public void showEmptyText() {
        // Example: after setNoDataContent("No orders") the text is that string. With the default
        // empty string, the R.string.error_view_no_data text is used.
        if (!noDataContent.equals("")) {
            errorText.setText(noDataContent);
        } else {
            errorText.setText(R.string.error_view_no_data);
        }
    }

    @Override
    public void setVisibility(int visibility) {
        // Keeps errorState in line with visibility, so hide(), STATE_NONE and a direct
        // setVisibility(GONE) all report STATE_NONE. INVISIBLE keeps the state.
        if (visibility == View.GONE) {
            errorState = STATE_NONE;
        }
        super.setVisibility(visibility);
    }

    /**
     * 切换error界面或者创始人大会的空界面
     */
    private void switchLayout(int index) {
        // Index 0 shows the normal error panel and 1 the meeting panel. Any other value leaves
        // both as they are.
        switch (index) {
            case 0:
                normalErrorLayout.setVisibility(View.VISIBLE);
                meetingEmptyLayout.setVisibility(View.GONE);
                break;
            case 1:
                normalErrorLayout.setVisibility(View.GONE);
                meetingEmptyLayout.setVisibility(View.VISIBLE);
                break;
        }
    }

    public void setButtonVisibility(boolean show) {
        if (show) {
            checkProjectButton.setVisibility(View.VISIBLE);
        } else {
            checkProjectButton.setVisibility(View.GONE);
        }
        // Runs for both true and false, so the description text is reset on each call.
        descText.setText(AppContext.getContext().getString(R.string.empty_founder_meeting_des));
    }
}
