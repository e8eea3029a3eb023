/*
 * Connects a UserInfoViewHolder's view fields to the views of its inflated layout through
 * ButterKnife's binder contract. bind looks up each resource id inside the source with the
 * supplied Finder and stores the result on the target. unbind clears the same fields back to null.
 * Both methods cover the same set of fields, so bind must have run before the holder reads them,
 * and after unbind the holder keeps no views until bind runs again.
 */
package com.quaronix.app.android.adapter.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.quaronix.app.android.R;

/**
 * The generic bound lets any subtype of UserInfoViewHolder reuse this binder, since it only writes
 * fields reachable through that type.
 */
public class UserInfoViewHolder$$ViewBinder<T extends UserInfoViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * finder decides how each id is resolved within source, the object whose view tree holds the
   * inflated layout.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // Each lookup has two stages. findRequiredView searches source for the id and fails with an
    // error carrying the quoted description if the view is absent. castView then narrows the found
    // View to the field's declared type. The quoted names appear only in those error messages, so
    // they need not match the assigned field names, as with txtType for accountText.
    target.accountText = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.txt_type, "field 'txtType'"), R.id.txt_type, "field 'txtType'");
    // Lookups run top to bottom. If one fails, the fields above it are already set, while the
    // later ones keep whatever values they held before.
    target.stateIcon = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.img_state_icon, "field 'imgStateIcon'"), R.id.img_state_icon, "field 'imgStateIcon'");
    target.stateText = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.txt_state, "field 'txtState'"), R.id.txt_state, "field 'txtState'");
    target.verifyTipText = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.txt_verify_tip, "field 'txtVerifyTip'"), R.id.txt_verify_tip, "field 'txtVerifyTip'");
    target.verifyText = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.txt_verify, "field 'txtVerify'"), R.id.txt_verify, "field 'txtVerify'");
    target.tipLayout = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.layout_tip, "field 'layoutTip'"), R.id.layout_tip, "field 'layoutTip'");
    target.certifyLayout = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.certify_layout, "field 'certifyLayout'"), R.id.certify_layout, "field 'certifyLayout'");
    target.askTipText = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.txt_ask_tip, "field 'txtAskTip'"), R.id.txt_ask_tip, "field 'txtAskTip'");
    target.dividerTipText = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.txt_divider_tip, "field 'txtDividerTip'"), R.id.txt_divider_tip, "field 'txtDividerTip'");
    target.dividerLayout = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.divider_layout, "field 'dividerLayout'"), R.id.divider_layout, "field 'dividerLayout'");
    target.accountInfoText = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.txt_account, "field 'txtAccount'"), R.id.txt_account, "field 'txtAccount'");
    target.userLevelText = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.txt_user_level, "field 'txtUserLevel'"), R.id.txt_user_level, "field 'txtUserLevel'");
    target.certificationTipText = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.txt_certification_tip, "field 'txtCertificationTip'"), R.id.txt_certification_tip, "field 'txtCertificationTip'");
    target.certificationDescText = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.txt_certification_desc, "field 'txtCertificationDesc'"), R.id.txt_certification_desc, "field 'txtCertificationDesc'");
    target.headerLayout = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.header_layout, "field 'headerLayout'"), R.id.header_layout, "field 'headerLayout'");
    target.titleDividerText = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.titleDivider, "field 'titleDivider'"), R.id.titleDivider, "field 'titleDivider'");
    target.settingImage = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.setting_image, "field 'settingImage'"), R.id.setting_image, "field 'settingImage'");
    target.settingText = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.setting_text, "field 'settingText'"), R.id.setting_text, "field 'settingText'");
    target.arrowRightIcon = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.arrow_right_icon, "field 'arrowRightIcon'"), R.id.arrow_right_icon, "field 'arrowRightIcon'");
    target.redPointIcon = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.red_point, "field 'redPoint'"), R.id.red_point, "field 'redPoint'");
    target.settingRightText = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.setting_text_right, "field 'settingTextRight'"), R.id.setting_text_right, "field 'settingTextRight'");
    target.itemInfoLayout = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.itemInfoLayout, "field 'itemInfoLayout'"), R.id.itemInfoLayout, "field 'itemInfoLayout'");
    // These last three fields are declared as plain View, so no castView step is needed. A missing
    // id still fails the required lookup.
    target.bottomDivider = (View) finder.findRequiredView(source, R.id.bottomDivider, "field 'bottomDivider'");
    target.topDivider = (View) finder.findRequiredView(source, R.id.topDivider, "field 'topDivider'");
    target.blankView = (View) finder.findRequiredView(source, R.id.blankView, "field 'blankView'");
  }

  @Override
  public void unbind(T target) {
    // Nulls every field that bind assigned, so the holder stops referencing the layout's views.
    // Any field added to bind needs a matching line here, or that view stays referenced after
    // unbinding.
    target.accountText = null;
    target.stateIcon = null;
    target.stateText = null;
    target.verifyTipText = null;
    target.verifyText = null;
    target.tipLayout = null;
    target.certifyLayout = null;
    target.askTipText = null;
    target.dividerTipText = null;
    target.dividerLayout = null;
    target.accountInfoText = null;
    target.userLevelText = null;
    target.certificationTipText = null;
    target.certificationDescText = null;
    target.headerLayout = null;
    target.titleDividerText = null;
    target.settingImage = null;
    target.settingText = null;
    target.arrowRightIcon = null;
    target.redPointIcon = null;
    target.settingRightText = null;
    target.itemInfoLayout = null;
    target.bottomDivider = null;
    target.topDivider = null;
    target.blankView = null;
  }
}
