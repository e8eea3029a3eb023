/*
 * A text span, drawn in a resource color without underline, that opens the phone dialer with its
 * number filled in when tapped.
 */
package com.quaronix.meeting.meetinglist.route;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.quaronix.app.android.meeting.R;

/**
 * A `ClickableSpan` which aims for phone number.
 */
public class PhoneClickableSpan extends ClickableSpan {

    private String phone;
    private Context context;

    private static int defaultFlag = 1;

    public PhoneClickableSpan(Context context, String phone) {
        this.phone = phone;
        this.context = context;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setColor(ContextCompat.getColor(context, R.color.color_recommand_expand));
        ds.setUnderlineText(false);
    }

    @Override
    public void onClick(View widget) {
        dial(phone);
    }

    /**
     * @param phoneNumber the phone number of our <tel:> URI
     */
    private void dial(String phoneNumber) {
        startDialer(phoneNumber);
    }

    private void startDialer(String phoneNumber) {
        // ACTION_DIAL only opens the dialer and places no call, so no call permission is involved;
        // the number is appended to "tel:" as given.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNumber));
        // FLAG_ACTIVITY_NEW_TASK lets the stored context start the dialer even when it is not an
        // Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
