/*
 * Builds a dialog with an optional message line above a text input, taking the input's text and
 * hint from setters and adding the inflated view as the dialog content. Builders are cached per
 * Context through getInstance. Settings made for one dialog therefore carry over to the next use
 * on the same Context until they are overwritten; only the button list is reset by each build.
 */
package com.quaronix.base.android.etherui.dialog;

import android.content.Context;
import android.text.InputType;
import android.text.TextUtils;
import android.text.method.TransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quaronix.base.android.R;

public class EditDialog extends DialogBuilder<EditDialog> {

    private int inputType = InputType.TYPE_CLASS_TEXT;
    protected String hint;
    private String message;
    private CharSequence text = null;
    private int messageVisibility = View.VISIBLE;
    protected TransformationMethod transformationMethod;

    /**
     * Shared builder, replaced whenever getInstance receives a different Context object.
     */
    private static EditDialog instance;

    private EditDialog(Context context) {
        super(context);
    }

    public static synchronized EditDialog getInstance(Context context) {
        // Contexts are compared by identity, so a different Context gets a fresh builder, while
        // repeated calls with the same one return the same object with its earlier settings.
        if (instance == null || instance.getContext() != context) {
            instance = new EditDialog(context);
        }
        return instance;
    }

    public EditDialog setHint(String hint) {
        this.hint = hint;
        return this;
    }

    public EditDialog setHintRes(int hintRes) {
        return setHint(getContext().getResources().getString(hintRes));
    }

    public EditDialog setText(CharSequence text) {
        this.text = text;
        return this;
    }

    public EditDialog setMessage(String message) {
        this.message = message;
        return this;
    }

    public EditDialog setMessageVisibility(int visibility) {
        this.messageVisibility = visibility;
        return this;
    }

    public EditDialog setTransformationMethod(TransformationMethod transformationMethod) {
        this.transformationMethod = transformationMethod;
        return this;
    }

    public EditDialog setInputType(int inputType) {
        this.inputType = inputType;
        return this;
    }

    protected RelativeLayout container;
    protected ImageView icon;
    /**
     * Reassigned on every addContent call, so it refers to the input of the most recently built
     * dialog.
     */
    protected EditText editText;

    @Override
    protected void addContent(BaseDialog dialog, LinearLayout rootLayout, Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.base_dialog_with_edittext, null);

        TextView messageView = (TextView) view.findViewById(R.id.base_dialog_content);
        editText = (EditText) view.findViewById(R.id.base_edt_input);

        // Empty text and hint are skipped, leaving the layout's own defaults in the field.
        if (!TextUtils.isEmpty(text)) {
            editText.setText(text);
        }
        if (!TextUtils.isEmpty(hint)) {
            editText.setHint(hint);
        }
        if (!TextUtils.isEmpty(message)) {
            messageView.setVisibility(View.VISIBLE);
            messageView.setText(message);
        } else {
            messageView.setVisibility(View.GONE);
        }

        // This replaces the visibility chosen just above: with the default VISIBLE the message
        // view shows even when no message was set, and a caller who wants it hidden must pass GONE
        // or INVISIBLE here.
        messageView.setVisibility(messageVisibility);
        rootLayout.addView(view);
    }

}
