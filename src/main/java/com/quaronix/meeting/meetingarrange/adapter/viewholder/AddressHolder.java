/*
 * Binds one row of the address list and sends its clicks to a listener. bind fills the address
 * text and decides whether the edit/delete controls show. It checks the box when the row's address
 * equals the selected one, and sets four click listeners, each tied to the row's position. The
 * adapter calls bind and then setOnAddressHandleListener on every bind. Because the listeners read
 * the handler field only when clicked, they always use the handler set last.
 */
package com.quaronix.meeting.meetingarrange.adapter.viewholder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quaronix.app.android.meeting.R;
import com.quaronix.base.android.model.AvailableInfo;
import com.quaronix.base.android.utils.CustomViewSpan;

public class AddressHolder extends RecyclerView.ViewHolder {
    private CheckBox checkBox;
    private TextView addressText;
    private ImageView mapImage;
    private RelativeLayout addressContainer;
    private Context context;
    private RelativeLayout updateContainer;
    private TextView deleteButton;
    private TextView editButton;
    /**
     * The handler is read at click time, not at bind time, so a click made before any handler is
     * set is dropped.
     */
    private OnAddressHandleListener handleListener;

    public void setOnAddressHandleListener(OnAddressHandleListener listener) {
        handleListener = listener;
    }

    public AddressHolder(View itemView) {
        super(itemView);
        checkBox = (CheckBox) itemView.findViewById(R.id.addressCheckbox);
        addressText = (TextView) itemView.findViewById(R.id.address_text);
        mapImage = (ImageView) itemView.findViewById(R.id.imgMap);
        updateContainer = (RelativeLayout) itemView.findViewById(R.id.update_address_container);
        addressContainer = (RelativeLayout) itemView.findViewById(R.id.address_container);
        editButton = (TextView) itemView.findViewById(R.id.address_edit_btn);
        deleteButton = (TextView) itemView.findViewById(R.id.address_delete_btn);
        context = itemView.getContext();
    }

    /**
     * Fills the row from one address. A null address leaves every view and listener as it was.
     */
    public void bind(AvailableInfo.MeetingAddress address, String selectedAddress, final int position) {
        if (address != null) {
            String showStr = "";
            // City and street are joined with no separator; for example, city "A" and address "B"
            // show as "AB".
            String describe = address.getCity() + address.getAddress();
            // Addresses tagged as project or investment-institution addresses get a bracketed
            // label and have the edit/delete container hidden. All other addresses show that
            // container.
            if (address.getTag().contains("PROJECTADDR")) {
                showStr = "[项目所在地址]";
                updateContainer.setVisibility(View.GONE);
            } else if (address.getTag().contains("FUNDADDR")) {
                showStr = "[投资机构地址]";
                updateContainer.setVisibility(View.GONE);
            } else {
                updateContainer.setVisibility(View.VISIBLE);
            }
            if (!TextUtils.isEmpty(showStr)) {
                // The label is drawn as an inline view: a 12dp TextView wrapped in a
                // CustomViewSpan with 3dp of extra width.
                TextView nameText = new TextView(context);
                nameText.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                nameText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
                nameText.setTextColor(context.getResources().getColor(R.color.text_color));
                nameText.setText(showStr);
                CustomViewSpan customViewSpan = new CustomViewSpan();
                customViewSpan.setCustomView(nameText);
                customViewSpan.setExtraWidth((int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, context.getResources().getDisplayMetrics())));
                customViewSpan.setAlignment(2);
                // The leading space is the placeholder character the span draws over; the span
                // covers only index 0 up to 1.
                SpannableStringBuilder ssb = new SpannableStringBuilder(" " + describe);
                ssb.setSpan(customViewSpan, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                addressText.setText(ssb);
            } else {
                addressText.setText(describe);
            }
            // Selection compares only the street part. For example, if selectedAddress is "B", the
            // row above is checked even though it shows "AB".
            if (!TextUtils.isEmpty(selectedAddress) && selectedAddress.equals(address.getAddress())) {
                checkBox.setChecked(true);
            } else {
                checkBox.setChecked(false);
            }
            // Each bind sets fresh listeners that capture this bind's position, so they report
            // whatever index the row had when it was last bound.
            addressContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != handleListener) {
                        handleListener.onAddressClick(position);
                    }
                }
            });
            mapImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != handleListener) {
                        handleListener.onMapClick(position);
                    }
                }
            });
            editButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != handleListener) {
                        handleListener.onEditClick(position);
                    }
                }
            });
            deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != handleListener) {
                        handleListener.onDeleteClick(position);
                    }
                }
            });
        }
    }

    /**
     * Receives row actions; every callback gets the adapter position captured when the row was
     * last bound.
     */
    public interface OnAddressHandleListener {
        void onAddressClick(int position);

        void onEditClick(int position);

        void onDeleteClick(int position);

        void onMapClick(int position);
    }
}
