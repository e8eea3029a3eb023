/*
 * Renders the submit row of a publish form in a RecyclerView list and sends its button press back
 * to the hosting activity. onCreateViewHolder inflates the layout into a SubmitHolder, and
 * onBindViewHolder casts the item to SubmitPublishInfo and passes both to bindSubmit. For the
 * "reward" type, bindSubmit reveals a payment notice, relabels the button and makes two titles
 * inside the notice tappable, each opening a web page. The constructor's context opens those pages
 * and, cast to WindPublishActivity, receives the submit call, so the binder works only when built
 * with that activity.
 */
package com.quaronix.app.android.viewbinder;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quaronix.app.android.R;
import com.quaronix.app.android.activity.user.WindPublishActivity;
import com.quaronix.base.android.etherui.button.EtherButton;
import com.quaronix.base.android.model.SubmitPublishInfo;
import com.quaronix.base.android.utils.RouteHelper;
import com.quaronix.commonlib.multitype.ItemViewBinder;

public class SubmitPublishBinder extends ItemViewBinder {
    /**
     * Cast to WindPublishActivity when the button is tapped, so it must be that activity; it is
     * also the context used to open the agreement pages.
     */
    private Context context;

    @Override
    protected void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @NonNull Object info) {
        bindSubmit((SubmitHolder) holder, (SubmitPublishInfo) info);
    }

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return createHolder(inflater, parent);
    }

    public SubmitPublishBinder(Context context) {
        this.context = context;
    }

    @NonNull
    protected SubmitHolder createHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new SubmitHolder(inflater.inflate(R.layout.submit_publish_layout, parent, false));
    }

    /**
     * Only the "reward" type runs the notice setup and relabels the button. Every type gets a
     * click listener that passes the item's type to submitPublish, so the activity decides what
     * each type does.
     */
    protected void bindSubmit(@NonNull final SubmitHolder holder, @NonNull final SubmitPublishInfo info) {
        if ("reward".equals(info.getType())) {
            holder.payTip.setVisibility(View.VISIBLE);
            holder.submitButton.setText("支付并发布");
            setAgreementLinks(holder.payTip);
        }
        holder.submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((WindPublishActivity)context).submitPublish(info.getType());
            }
        });
    }

    /**
     * Caches the notice text and submit button once per inflated row, so binding does not search
     * the view tree again.
     */
    static class SubmitHolder extends RecyclerView.ViewHolder {
        TextView payTip;
        EtherButton submitButton;

        public SubmitHolder(View itemView) {
            super(itemView);
            payTip = itemView.findViewById(R.id.pay_tip_txt);
            submitButton = itemView.findViewById(R.id.btn_submit);
        }
    }

    private void setAgreementLinks(TextView textView) {
        // Both spans turn off the default underline in updateDrawState, so the blue color set
        // below is the only mark that they are links.
        ClickableSpan rule = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                RouteHelper.openWebPage(context, "https://app.example/reward-rule");
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);
            }
        };

        ClickableSpan agreement = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                RouteHelper.openWebPage(context, "https://app.example/agreement");
            }
            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);
            }
        };

        String agreementText = "点击支付并发布按钮即代表您已阅读并同意《风声悬赏规则》和《风声服务使用协议》";
        SpannableString spannableStr = new SpannableString(agreementText);
        // Offsets count characters in agreementText. 19 to 27 covers the first bracketed title
        // with its brackets (the opening bracket at 19, the closing one at 26). 28 to 38 covers
        // the second title through the end of the 38-character string. Index 27 is the joining
        // character and stays plain. Any edit to the text means recounting these offsets.
        spannableStr.setSpan(rule, 19, 27, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        spannableStr.setSpan(agreement, 28, 38, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        // The color spans repeat the click spans' ranges, so the colored text and the tappable
        // text match exactly.
        spannableStr.setSpan(new ForegroundColorSpan(Color.parseColor("#5599ff")), 19, 27, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableStr.setSpan(new ForegroundColorSpan(Color.parseColor("#5599ff")), 28, 38, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        textView.setText(spannableStr);
        //必须设置,不然点击无效
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }
}
