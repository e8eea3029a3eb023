package com.quaronix.app.android.adapter.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.quaronix.app.android.R;

public class UserInfoViewHolder$$ViewBinder<T extends UserInfoViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup is required, so a layout missing any of these ids fails at bind time instead of
   * leaving a null field. castView checks that the found view has the declared widget type.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target.txtType = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.txt_type, "field 'txtType'"), R.id.txt_type, "field 'txtType'");
    target.imgStateIcon = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.img_state_icon, "field 'imgStateIcon'"), R.id.img_state_icon, "field 'imgStateIcon'");
    target.txtState = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.txt_state, "field 'txtState'"), R.id.txt_state, "field 'txtState'");
    target.txtVerifyTip = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.txt_verify_tip, "field 'txtVerifyTip'"), R.id.txt_verify_tip, "field 'txtVerifyTip'");
    target.txtVerify = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.txt_verify, "field 'txtVerify'"), R.id.txt_verify, "field 'txtVerify'");
    target.layoutTip = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.layout_tip, "field 'layoutTip'"), R.id.layout_tip, "field 'layoutTip'");
    target.certifyLayout = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.certify_layout, "field 'certifyLayout'"), R.id.certify_layout, "field 'certifyLayout'");
    target.txtAskTip = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.txt_ask_tip, "field 'txtAskTip'"), R.id.txt_ask_tip, "field 'txtAskTip'");
    target.txtDividerTip = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.txt_divider_tip, "field 'txtDividerTip'"), R.id.txt_divider_tip, "field 'txtDividerTip'");
    target.dividerLayout = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.divider_layout, "field 'dividerLayout'"), R.id.divider_layout, "field 'dividerLayout'");
    target.txtAccount = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.txt_account, "field 'txtAccount'"), R.id.txt_account, "field 'txtAccount'");
    target.txtUserLevel = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.txt_user_level, "field 'txtUserLevel'"), R.id.txt_user_level, "field 'txtUserLevel'");
    target.txtCertificationTip = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.txt_certification_tip, "field 'txtCertificationTip'"), R.id.txt_certification_tip, "field 'txtCertificationTip'");
    target.txtCertificationDesc = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.txt_certification_desc, "field 'txtCertificationDesc'"), R.id.txt_certification_desc, "field 'txtCertificationDesc'");
    target.headerLayout = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.header_layout, "field 'headerLayout'"), R.id.header_layout, "field 'headerLayout'");
    target.titleDivider = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.titleDivider, "field 'titleDivider'"), R.id.titleDivider, "field 'titleDivider'");
    target.settingImage = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.setting_image, "field 'settingImage'"), R.id.setting_image, "field 'settingImage'");
    target.settingText = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.setting_text, "field 'settingText'"), R.id.setting_text, "field 'settingText'");
    target.arrowRightIcon = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.arrow_right_icon, "field 'arrowRightIcon'"), R.id.arrow_right_icon, "field 'arrowRightIcon'");
    target.redPoint = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.red_point, "field 'redPoint'"), R.id.red_point, "field 'redPoint'");
    target.settingTextRight = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.setting_text_right, "field 'settingTextRight'"), R.id.setting_text_right, "field 'settingTextRight'");
    target.itemInfoLayout = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.itemInfoLayout, "field 'itemInfoLayout'"), R.id.itemInfoLayout, "field 'itemInfoLayout'");
    // These three fields are declared as plain View, so no type check is needed.
    target.bottomDivider = (View) finder.findRequiredView(source, R.id.bottomDivider, "field 'bottomDivider'");
    target.topDivider = (View) finder.findRequiredView(source, R.id.topDivider, "field 'topDivider'");
    target.blankView = (View) finder.findRequiredView(source, R.id.blankView, "field 'blankView'");
  }

  /**
   * Nulls every bound field so the holder stops referencing the views once they are unbound.
   * Binding again fills them all from the new source.
   */
  @Override
  public void unbind(T target) {
    target.txtType = null;
    target.imgStateIcon = null;
    target.txtState = null;
    target.txtVerifyTip = null;
    target.txtVerify = null;
    target.layoutTip = null;
    target.certifyLayout = null;
    target.txtAskTip = null;
    target.txtDividerTip = null;
    target.dividerLayout = null;
    target.txtAccount = null;
    target.txtUserLevel = null;
    target.txtCertificationTip = null;
    target.txtCertificationDesc = null;
    target.headerLayout = null;
    target.titleDivider = null;
    target.settingImage = null;
    target.settingText = null;
    target.arrowRightIcon = null;
    target.redPoint = null;
    target.settingTextRight = null;
    target.itemInfoLayout = null;
    target.bottomDivider = null;
    target.topDivider = null;
    target.blankView = null;
  }
}
