/*
 * Shows a list of contacts passed in the launching intent, one inflated row per entry, with
 * tap-to-call on the phone number, copy-to-clipboard for the weixin id and an optional vendor link
 * opened in a web route. All setup happens once in onCreate. The project id and search keyword
 * read from the extras are attached to the analytics events sent by the call and copy taps.
 */
package com.quaronix.app.android.projectdetail.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quaronix.app.android.projectdetail.ProjectDetailResources;
import com.quaronix.app.android.projectdetail.model.ProjectInfoDetail;
import com.quaronix.base.android.BaseActivity;
import com.quaronix.base.android.model.DetectorInfo;
import com.quaronix.base.android.utils.CommonUtils;
import com.quaronix.base.android.utils.Router;

/**
 * project contact activity
 */
public class ProjectContactActivity extends BaseActivity {

  Button backButton;
  TextView labelText;
  LinearLayout contactLayout;

  /**
   * Contact data from the EXTRA key; when it or its list is null, onCreate stops before binding
   * any view.
   */
  ProjectInfoDetail.ContactInfo contactInfo;
  Bundle extras;
  /**
   * Optional; when non-empty it must parse as a long, since both tap handlers pass it to
   * Long.parseLong.
   */
  String projectId;
  String searchKeyWord;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(ProjectDetailResources.layout.activity_project_contact);

    extras = getIntent().getExtras();
    contactInfo = (ProjectInfoDetail.ContactInfo) (ProjectInfoDetail.ContactInfo) extras.getSerializable("EXTRA");
    // Returning here leaves the inflated layout unbound: no title, no rows and no listener on the
    // back button.
    if (contactInfo == null || contactInfo.getDatas() == null) return;
    projectId = extras.getString("BUNDLE_KEY_PROJECT_ID");
    searchKeyWord = extras.getString("BUNDLE_KEY_SEARCH_KEY_WORD");
    backButton = (Button) findViewById(ProjectDetailResources.id.btnBack);
    labelText = (TextView) findViewById(ProjectDetailResources.id.label_txt);
    contactLayout = (LinearLayout) findViewById(ProjectDetailResources.id.contact_layout);
    backButton.setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View v) {
        ProjectContactActivity.this.finish();
      }
    });

    // An empty title keeps whatever text the layout defines.
    if (!TextUtils.isEmpty(contactInfo.getTitle())) labelText.setText(contactInfo.getTitle());
    // Clears any rows already in the container so only this intent's contacts are listed.
    if (contactLayout != null) contactLayout.removeAllViews();
    for (int i = 0; i < contactInfo.getDatas().size(); i++) {
      // Inflated without a parent, so the item root's layout params are dropped and addView below
      // applies the container's defaults.
      View view = getLayoutInflater().inflate(ProjectDetailResources.layout.contact_item_layout, null, false);
      final TextView weixinText = (TextView) view.findViewById(ProjectDetailResources.id.weixin_txt);
      final TextView phoneText = (TextView) view.findViewById(ProjectDetailResources.id.phone_txt);
      TextView nameText = (TextView) view.findViewById(ProjectDetailResources.id.name_txt);
      TextView positionText = (TextView) view.findViewById(ProjectDetailResources.id.position_txt);
      TextView copyText = (TextView) view.findViewById(ProjectDetailResources.id.copy_txt);
      TextView fundText = (TextView) view.findViewById(ProjectDetailResources.id.fund_txt);
      LinearLayout fundLayout = (LinearLayout) view.findViewById(ProjectDetailResources.id.fund_layout);
      // Captured as final so the click listener dials this row's number, not one from a later loop
      // pass.
      final String phone = contactInfo.getDatas().get(i).getPhone();
      if (!TextUtils.isEmpty(phone)) {
        phoneText.setText(phone);
        phoneText.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            // Each tap sends a CONTACT_WAY/CALL event before dialing; the project id and keyword
            // are set only when present.
            DetectorInfo projectContact = detectorHelper.createDetectorInfo("CONTACT_WAY", "CALL");
            if (!TextUtils.isEmpty(projectId)) projectContact.setObjectId(Long.parseLong(projectId));
            if (!TextUtils.isEmpty(searchKeyWord)) projectContact.setStrValue1(searchKeyWord);
            detectorHelper.sendDetectorInfo(projectContact);
            CommonUtils.callPhone(phone, ProjectContactActivity.this);
          }
        });
      } else phoneText.setText("空");

      if (!TextUtils.isEmpty(contactInfo.getDatas().get(i).getName())) {
        nameText.setText(contactInfo.getDatas().get(i).getName());
      } else nameText.setText("空");

      // The vendor row is shown only with a vendor name, and becomes clickable only if a vendor
      // URL is also present; with no name the whole row is hidden.
      if (!TextUtils.isEmpty(contactInfo.getDatas().get(i).getVendorName())) {
        fundLayout.setVisibility(View.VISIBLE);
        fundText.setText(contactInfo.getDatas().get(i).getVendorName());
        final String vendorUrl = contactInfo.getDatas().get(i).getVendorUrl();
        if (!TextUtils.isEmpty(vendorUrl)) {
          fundText.setOnClickListener(new View.OnClickListener()
          {
            @Override
            public void onClick(View v)
            {
              // Opens the vendor URL through the router's web view route, passing it under
              // BUNDLE_KEY_WEB_URL.
              Router.navigate("BUNDLE_KEY_WEB_URL", vendorUrl, "/main/webiewforjs", -1, ProjectContactActivity.this);
            }
          });
        }
      } else fundLayout.setVisibility(View.GONE);

      if (!TextUtils.isEmpty(contactInfo.getDatas().get(i).getPosition())) {
        positionText.setText("职位: " + contactInfo.getDatas().get(i).getPosition());
      } else
        positionText.setText("职位: 空");

      // Without a weixin id no listener is set on the copy text, so tapping it does nothing for
      // that row.
      final String weixin = contactInfo.getDatas().get(i).getWeixin();
      if (!TextUtils.isEmpty(weixin)) {
        weixinText.setText("微信: " + weixin);
        copyText.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            // Mirrors the call handler but logs CONTACT_WAY/COPY, then copies the id, passing a
            // success and a failure message.
            DetectorInfo copyContact = detectorHelper.createDetectorInfo("CONTACT_WAY", "COPY");
            if (!TextUtils.isEmpty(projectId)) copyContact.setObjectId(Long.parseLong(projectId));
            if (!TextUtils.isEmpty(searchKeyWord)) copyContact.setStrValue1(searchKeyWord);
            detectorHelper.sendDetectorInfo(copyContact);
            CommonUtils.copyToClipboard(weixin, ProjectContactActivity.this, "已经成功复制到剪贴板", "复制失败");
          }
        });
      } else weixinText.setText("微信: 空");


      // If the container is missing, rows are built and bound but never shown.
      if (contactLayout != null) contactLayout.addView(view);
    }

  }

}
