/*
 * Binds review result cards in a multi-type RecyclerView list, filling time, title, body and
 * footer from a CommentPayReviewInfo. The body may hold a {{key}} token that is replaced from the
 * item's placeholder JSON and coloured blue; any failure along that path falls back to the raw
 * body text. onCreateViewHolder and onBindViewHolder forward to createHolder and bindHolder, which
 * work on the typed holder and item.
 */
package com.quaronix.im.review;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quaronix.commonlib.multitype.ItemViewBinder;
import com.quaronix.im.R;
import com.quaronix.im.model.CommentPayReviewInfo;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class ReviewResultAdapter extends ItemViewBinder {

    /**
     * Kept to resolve the highlight colour while binding.
     */
    private Context context;

    @Override
    protected void onBindViewHolder(RecyclerView.ViewHolder holder, Object item) {
        // Casts assume this binder is registered only for CommentPayReviewInfo items and its own
        // holders.
        bindHolder((ReviewResultHolder) holder, (CommentPayReviewInfo) item);
    }

    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        return createHolder(inflater, parent);
    }

    public ReviewResultAdapter(Context context) {
        this.context = context;
    }

    protected ReviewResultHolder createHolder(LayoutInflater inflater, ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_review_result_layout, parent, false);
        return new ReviewResultHolder(view);
    }

    protected void bindHolder(ReviewResultHolder holder, CommentPayReviewInfo item) {
        holder.timeView.setText(item.getTime());
        holder.titleView.setText(item.getTitle());
        // Only the first {{key}} match is handled; any other token with a different key stays
        // literally in the text.
        Pattern p = Pattern.compile("\\{\\{([^\\}]+)\\}\\}");
        Matcher m = p.matcher(item.getBody());
        if (m.find()) {
            try {
                // The placeholder's string form must parse as a JSON object whose key entry is
                // itself an object with a "value" field; a missing key, a missing field or a null
                // placeholder throws and lands in the catch.
                JSONObject jsonObject = new JSONObject(item.getPlaceholder().toString());
                String key = m.group(1);
                JSONObject subJsonObject = jsonObject.getJSONObject(key);
                String replaceValue = subJsonObject.getString("value");
                // String.replace swaps every copy of that exact token. For example body "Paid
                // {{amount}} now" with placeholder {"amount":{"value":"5"}} gives "Paid 5 now".
                String rawString = item.getBody().replace(m.group(0), replaceValue);
                // The span covers the first place the value appears in the new text; in the
                // example "5" sits at index 5, so characters 5 to 6 turn blue.
                int index = rawString.indexOf(replaceValue);
                SpannableString spannableString = new SpannableString(rawString);
                spannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(com.quaronix.base.android.R.color.name_blue)), index, index + replaceValue.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.bodyView.setText(spannableString);
            } catch (Exception e) {
                holder.bodyView.setText(item.getBody());
            }
        } else {
            holder.bodyView.setText(item.getBody());
        }
        holder.footerView.setText(item.getFooter());
    }

    /**
     * Holds the four text views of one card, looked up once per inflated row and reused on each
     * rebind.
     */
    static class ReviewResultHolder extends RecyclerView.ViewHolder {

        private TextView timeView;
        private TextView titleView;
        private TextView bodyView;
        private TextView footerView;

        public ReviewResultHolder(View itemView) {
            super(itemView);
            timeView = (TextView) itemView.findViewById(R.id.time);
            titleView = (TextView) itemView.findViewById(R.id.review_result_txt);
            bodyView = (TextView) itemView.findViewById(R.id.review_info_txt);
            footerView = (TextView) itemView.findViewById(R.id.review_contact_info_txt);
        }
    }
}
