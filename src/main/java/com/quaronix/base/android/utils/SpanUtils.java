package com.quaronix.base.android.utils;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import com.quaronix.base.android.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Texts with their figures (counts, rates) or given names picked out in colour, e.g. "12" and
 * "98%" in "12 个好评 好评率 98%".
 */
public class SpanUtils {

    private static final Pattern FIGURE = Pattern.compile("\\d+(\\.\\d+)?%?");

    /** The figures of the text in the highlight colour. */
    public static SpannableString buildColoredText(Context context, String text) {
        return buildColorText(context, text, R.color.span_highlight);
    }

    public static SpannableString formatText(Context context, String text) {
        return buildColoredText(context, text);
    }

    public static SpannableString highlight(Context context, String text) {
        return buildColoredText(context, text);
    }

    /** The figures of the text in the given colour resource. */
    public static SpannableString buildColorText(Context context, String text, int colorRes) {
        SpannableString span = new SpannableString(text);
        int color = ContextCompat.getColor(context, colorRes);
        Matcher matcher = FIGURE.matcher(text);
        while (matcher.find()) {
            span.setSpan(new ForegroundColorSpan(color), matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return span;
    }

    /** The text with each given part (empty or null ones are skipped) in the highlight colour. */
    public static SpannableString highlight(Context context, String text, String part1, String part2) {
        SpannableString span = new SpannableString(text);
        int color = ContextCompat.getColor(context, R.color.span_highlight);
        for (String part : new String[]{part1, part2}) {
            int start = TextUtils.isEmpty(part) ? -1 : text.indexOf(part);
            if (start >= 0) {
                span.setSpan(new ForegroundColorSpan(color), start, start + part.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return span;
    }
}
