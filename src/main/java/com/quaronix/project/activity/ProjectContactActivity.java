/*
 * Shows the contacts of one project as a list of inflated rows. The rows are built from a
 * ContactInfo passed as a Serializable extra under EXTRA, along with an optional project id and
 * search keyword. All setup, including the back button listener, runs only when that ContactInfo
 * and its data list are non-null. Each row fills in phone, name, position and WeChat text, using 空
 * for empty values, and shows a fund line only when a vendor name exists. Tapping a phone or the
 * copy control first records a CONTACT_WAY event through infoManager, then dials or copies.
 */
package com.quaronix.project.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quaronix.base.android.BaseActivity;
import com.quaronix.base.android.model.DetectorInfo;
import com.quaronix.base.android.utils.CommonUtils;
import com.quaronix.base.android.utils.RouteHelper;
import com.quaronix.project.R;
import com.quaronix.project.model.ProjectInfoDetail;

public class ProjectContactActivity extends BaseActivity {
    Button backButton;
    TextView labelView;
    LinearLayout contactLayout;
    ProjectInfoDetail.ContactInfo contactInfo;
    Bundle bundle;
    String projectId;
    String searchKeyword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_project_contact);
        bundle = getIntent().getExtras();
        // If the extra is missing the cast gives null, and the guard below then skips the whole
        // screen setup.
        contactInfo = (ProjectInfoDetail.ContactInfo) bundle.getSerializable("EXTRA");
        if (contactInfo != null && contactInfo.getDatas() != null) {
            projectId = bundle.getString("BUNDLE_KEY_PROJECT_ID");
            searchKeyword = bundle.getString("BUNDLE_KEY_SEARCH_KEY_WORD");
            backButton = (Button) findViewById(R.id.btnBack);
            labelView = (TextView) findViewById(R.id.label_txt);
            contactLayout = (LinearLayout) findViewById(R.id.contact_layout);
            backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });

            if (!TextUtils.isEmpty(contactInfo.getTitle())) {
                labelView.setText(contactInfo.getTitle());
            }

            if (contactLayout != null) {
                // Clears whatever the layout already holds, so it ends up with exactly one row per
                // entry.
                contactLayout.removeAllViews();
            }

            for (int k = 0; k < contactInfo.getDatas().size(); k++) {
                // The row is inflated with a null parent, so its root layout attributes are not
                // turned into layout params; addView later applies the container's defaults.
                View contactView = getLayoutInflater().inflate(R.layout.contact_item_layout, null, false);
                TextView weixinView = (TextView) contactView.findViewById(R.id.weixin_txt);
                TextView phoneView = (TextView) contactView.findViewById(R.id.phone_txt);
                TextView nameView = (TextView) contactView.findViewById(R.id.name_txt);
                TextView positionView = (TextView) contactView.findViewById(R.id.position_txt);
                TextView copyView = (TextView) contactView.findViewById(R.id.copy_txt);
                TextView fundView = (TextView) contactView.findViewById(R.id.fund_txt);
                LinearLayout fundLayout = (LinearLayout) contactView.findViewById(R.id.fund_layout);

                // Declared final so the listener below captures this row's number; each row dials
                // its own phone, not the last one in the loop.
                final String phone = contactInfo.getDatas().get(k).getPhone();
                // An empty or null phone gets the 空 text and no click listener, so nothing is
                // logged or dialed for that row.
                if (!TextUtils.isEmpty(phone)) {
                    phoneView.setText(phone);
                    phoneView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            DetectorInfo info = infoManager.createWithSubtype("CONTACT_WAY", "CALL");
                            // When present, projectId must be a decimal string, since
                            // Long.parseLong throws otherwise. An empty id just leaves the object
                            // id unset.
                            if (!TextUtils.isEmpty(projectId))
                                info.setObjectId(Long.parseLong(projectId));
                            if (!TextUtils.isEmpty(searchKeyword))
                                info.setStrValue1(searchKeyword);
                            infoManager.saveSafely(info);
                            CommonUtils.dialPhone(phone, ProjectContactActivity.this);
                        }
                    });
                } else {
                    phoneView.setText("空");
                }

                if (!TextUtils.isEmpty(contactInfo.getDatas().get(k).getName())) {
                    nameView.setText(contactInfo.getDatas().get(k).getName());
                } else {
                    nameView.setText("空");
                }
                // The fund line shows only when there is a vendor name. It becomes clickable only
                // when a vendor URL is also present, and a tap opens that URL through the
                // /main/webiewforjs route.
                if (!TextUtils.isEmpty(contactInfo.getDatas().get(k).getVendorName())) {
                    fundLayout.setVisibility(View.VISIBLE);
                    fundView.setText(contactInfo.getDatas().get(k).getVendorName());
                    final String vendorUrl = contactInfo.getDatas().get(k).getVendorUrl();
                    if (!TextUtils.isEmpty(vendorUrl)) {
                        fundView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                RouteHelper.navigateWithString("BUNDLE_KEY_WEB_URL", vendorUrl,
                                        "/main/webiewforjs", -1, ProjectContactActivity.this);
                            }
                        });
                    }
                } else {
                    fundLayout.setVisibility(View.GONE);
                }
                if (!TextUtils.isEmpty(contactInfo.getDatas().get(k).getPosition())) {
                    positionView.setText("职位: " + contactInfo.getDatas().get(k).getPosition());
                } else {
                    positionView.setText("职位: 空");
                }
                final String weixin = contactInfo.getDatas().get(k).getWeixin();
                // Without a WeChat id the copy control gets no listener, so tapping it does
                // nothing.
                if (!TextUtils.isEmpty(weixin)) {
                    weixinView.setText("微信: " + weixin);
                    copyView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Same event shape as the call path but with subtype COPY, so the two
                            // contact actions are recorded separately.
                            DetectorInfo info = infoManager.createWithSubtype("CONTACT_WAY", "COPY");
                            if (!TextUtils.isEmpty(projectId))
                                info.setObjectId(Long.parseLong(projectId));
                            if (!TextUtils.isEmpty(searchKeyword))
                                info.setStrValue1(searchKeyword);
                            infoManager.saveSafely(info);

                            CommonUtils.copyToClipboard(weixin, ProjectContactActivity.this, "已经成功复制到剪贴板", "复制失败");
                        }
                    });
                } else {
                    weixinView.setText("微信: 空");
                }

                // Rows are added only when the container was found; otherwise each one is built
                // and then dropped.
                if (contactLayout != null)
                    contactLayout.addView(contactView);
            }

        }


    }
}
