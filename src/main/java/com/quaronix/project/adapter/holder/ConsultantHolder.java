/*
 * Shows one consultant row. bind writes the name and an identity line built from company and
 * position, with "--" for blanks, and wires the contact button to the listener set through
 * setOnGetContactClickListener.
 */
package com.quaronix.project.adapter.holder;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.quaronix.project.R;
import com.quaronix.project.model.ConsultantDetailInfo;

public class ConsultantHolder extends RecyclerView.ViewHolder {
    private TextView nameView, contactButton, identityView;
    private OnContactClickListener contactClickListener;

    public void setOnGetContactClickListener(OnContactClickListener listener) {
        this.contactClickListener = listener;
    }

    public ConsultantHolder(View v) {
        super(v);
        nameView = (TextView) v.findViewById(R.id.consultant_name);
        contactButton = (TextView) v.findViewById(R.id.btn_get_contact);
        identityView = (TextView) v.findViewById(R.id.consultant_identity);
    }

    public void bind(final ConsultantDetailInfo info) {
        if (TextUtils.isEmpty(info.getName())) {
            nameView.setText("--");
        } else {
            nameView.setText(info.getName());
        }
        // The identity joins company and position with a hyphen: company "A" and position "B" give
        // "A-B", position alone gives "B", and neither gives "--".
        String identity = "";
        if (!TextUtils.isEmpty(info.getCompany())) {
            identity = info.getCompany();
        }
        if (!TextUtils.isEmpty(info.getPosition())) {
            if (!TextUtils.isEmpty(identity)) {
                identity = identity + "-" + info.getPosition();
            } else {
                identity = info.getPosition();
            }
        }
        if (TextUtils.isEmpty(identity)) {
            identityView.setText("--");
        } else {
            identityView.setText(identity);
        }
        contactButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener field is read at click time, so it may be set after bind, as the
                // list adapter does. If it is left null, the click does nothing.
                if (contactClickListener != null) {
                    contactClickListener.onContactClick(view, info);
                }
            }
        });
    }

    public interface OnContactClickListener {
        void onContactClick(View view, ConsultantDetailInfo info);
    }
}
