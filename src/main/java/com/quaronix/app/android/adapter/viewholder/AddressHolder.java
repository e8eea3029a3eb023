/*
 * Binds one meeting address into a recycled row and forwards the row's taps to a listener. The row
 * shows city and street together. Project and fund addresses get a bracketed label drawn through a
 * CustomViewSpan and lose their edit/delete container, while plain addresses keep it. The checkbox
 * reflects whether the address equals the caller's selected value. Map, edit, delete and row taps
 * report the position captured at bind time to the AddressHandleListener. That listener is read
 * when each tap happens, so it can be set before or after binding.
 */
package com.quaronix.app.android.adapter.viewholder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quaronix.app.android.R;
import com.quaronix.base.android.model.AvailableInfo;
import com.quaronix.base.android.utils.CustomViewSpan;

public class AddressHolder extends RecyclerView.ViewHolder {

    /**
     * Read on every tap rather than at bind time; while it is null, all four taps do nothing.
     */
    private AddressHandleListener addressListener;
    private CheckBox addressCheckBox;
    private TextView addressText;
    private ImageView mapImage;
    private RelativeLayout updateAddressContainer;
    private RelativeLayout addressContainer;
    private TextView editButton;
    private TextView deleteButton;
    /**
     * Taken from the item view; used to build the label TextView and to resolve its color and
     * spacing.
     */
    private Context context;

    public void setOnAddressHandleListener(AddressHandleListener addressHandleListener) {
        this.addressListener = addressHandleListener;
    }

    public AddressHolder(View itemView) {
        super(itemView);
        addressCheckBox = (CheckBox) itemView.findViewById(R.id.addressCheckbox);
        addressText = (TextView) itemView.findViewById(R.id.address_text);
        mapImage = (ImageView) itemView.findViewById(R.id.imgMap);
        updateAddressContainer = (RelativeLayout) itemView.findViewById(R.id.update_address_container);
        addressContainer = (RelativeLayout) itemView.findViewById(R.id.address_container);
        editButton = (TextView) itemView.findViewById(R.id.address_edit_btn);
        deleteButton = (TextView) itemView.findViewById(R.id.address_delete_btn);
        context = itemView.getContext();
    }

    /**
     * A null address changes nothing, so the row keeps the text, check state and click handlers of
     * its previous binding. The position is captured by every click handler, so a row must be
     * rebound after its adapter position changes.
     */
    public void bindAddress(final AvailableInfo.MeetingAddress address, String selectedAddress, final int position) {
        if (address != null) {
            String text = "";
            // City and street are joined with no separator, e.g. "X" + "Y" gives "XY".
            String zipAddress = address.getCity() + address.getAddress();
            // 标记， 投资机构地址，项目所在地址，（普通地址==不显示标记）
            if (address.getTag().contains("PROJECTADDR")) {
                text = "[项目所在地址]";
                updateAddressContainer.setVisibility(View.GONE);
            } else if (address.getTag().contains("FUNDADDR")) {
                text = "[投资机构地址]";
                updateAddressContainer.setVisibility(View.GONE);
            } else {
                // Visibility is set in every branch because a recycled row may have been hidden by
                // an earlier tagged address.
                updateAddressContainer.setVisibility(View.VISIBLE);
            }
            if (!TextUtils.isEmpty(text)) {

                // 展示标签 TextView
                TextView labelTextView = new TextView(context);
                ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                labelTextView.setLayoutParams(layoutParams);
                labelTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
                labelTextView.setTextColor(context.getResources().getColor(R.color.text_color));
                labelTextView.setText(text);

                // 替换图片
                CustomViewSpan viewSpan = new CustomViewSpan();
                viewSpan.setView(labelTextView);
                // 3 dp converted to pixels for the current screen, e.g. 6 px at a density of 2.0.
                viewSpan.setSpacing((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, context.getResources().getDisplayMetrics()));
                viewSpan.setVerticalAlignment(2);

                // The leading space is the one-character slot the span covers (range 0 to 1), so
                // none of the address itself is replaced. With exclusive-exclusive bounds, text
                // inserted at either edge is not taken into the span.
                SpannableStringBuilder spannableString = new SpannableStringBuilder(" " + zipAddress);
                spannableString.setSpan(viewSpan, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                addressText.setText(spannableString);
            } else {
                addressText.setText(zipAddress);
            }

            // Only the street part is compared, not the city. A null or empty selection leaves
            // every row unchecked.
            if (!TextUtils.isEmpty(selectedAddress) && selectedAddress.equals(address.getAddress())) {
                addressCheckBox.setChecked(true);
            } else {
                addressCheckBox.setChecked(false);
            }

            // Handlers are replaced on each bind so they report the newly bound position rather
            // than one from an earlier binding of this view.
            addressContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (addressListener != null) {
                        addressListener.onAddressSelected(position);
                    }
                }
            });

            mapImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (addressListener != null) {
                        addressListener.onMapClicked(position);
                    }
                }
            });

            editButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (addressListener != null) {
                        addressListener.onEditClicked(position);
                    }
                }
            });

            deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (addressListener != null) {
                        addressListener.onDeleteClicked(position);
                    }
                }
            });
        }
    }

    /**
     * Each callback receives the adapter position captured when the row was last bound.
     */
    public interface AddressHandleListener {

        void onMapClicked(int position);

        void onEditClicked(int position);

        void onDeleteClicked(int position);

        void onAddressSelected(int position);
    }
}
