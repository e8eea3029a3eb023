/*
 * Lists the current user's investor cases, swapping to a no-case message when the list is empty,
 * with a back button and a button that opens the add-case screen. onCreate finds the views and
 * calls initViews once to build the adapter and load cases from the app-wide user info. onResume
 * then calls refreshCases each time the screen comes back, so cases changed elsewhere show up. The
 * cases field is shared with the row holder, whose divider logic reads its size.
 */
package com.quaronix.app.android.activity.user;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.quaronix.app.android.R;
import com.quaronix.app.android.adapter.ItemViewHolder;
import com.quaronix.app.android.adapter.ListRefreshAdapter;
import com.quaronix.app.android.adapter.ItemSource;
import com.quaronix.app.android.utils.ActivityNavigator;
import com.quaronix.base.android.BaseActivity;
import com.quaronix.base.android.model.DetectorInfo;
import com.quaronix.base.android.model.UserInfo;

import java.util.ArrayList;
import java.util.List;

public class InvestorCaseActivity extends BaseActivity
{
    Button backButton;

    TextView titleText;

    Button rightButton;

    ListView casesListView;

    TextView noCaseText;

    Button addCaseButton;

    private UserInfo userInfo = null;
    /**
     * Starts null. initViews sets it to an empty list and then to the user's own case list
     * whenever user info exists, and refreshCases keeps the previous list when user info is
     * missing.
     */
    private List<UserInfo.CaseInfo> cases = null;
    private ListRefreshAdapter<UserInfo.CaseInfo> casesAdapter = null;

    @Override
    protected DetectorInfo createDetectorInfo()
    {
        return infoManager.createWithType("INVESTOR_CASE");
    }

    /**
     * Must run after casesAdapter exists. When cases is null both views keep their current
     * visibility, but the adapter is still notified.
     */
    private void updateEmptyState()
    {
        if (cases != null)
        {
            if (cases.isEmpty())
            {
                noCaseText.setVisibility(View.VISIBLE);
                casesListView.setVisibility(View.GONE);
            }
            else
            {
                noCaseText.setVisibility(View.GONE);
                casesListView.setVisibility(View.VISIBLE);
            }
        }
        casesAdapter.notifyDataSetChanged();
    }

    void initViews()
    {
        if (cases == null)
        {
            cases = new ArrayList<UserInfo.CaseInfo>();
        }

        // Built only once; the item source makes a new CaseItemHolder each time the adapter asks
        // for a row holder.
        if (casesAdapter == null)
        {
            casesAdapter = new ListRefreshAdapter<UserInfo.CaseInfo>(new ItemSource<UserInfo.CaseInfo>()
            {
                @Override
                public ItemViewHolder<UserInfo.CaseInfo> createHolder()
                {
                    return new CaseItemHolder();
                }
            });
        }

        userInfo = appLike.getUserInfo();
        // Without user info the empty list created above stays in place, so updateEmptyState shows
        // the no-case text.
        if (userInfo != null)
        {
            cases = userInfo.getCases();
        }

        casesAdapter.setItems(cases);
        casesListView.setAdapter(casesAdapter);
        backButton.setVisibility(View.VISIBLE);
        rightButton.setVisibility(View.GONE);
        titleText.setText(getString(R.string.investor_cases));
        // The activity is the listener for both buttons, and onClick tells them apart by view id.
        backButton.setOnClickListener(this);
        addCaseButton.setOnClickListener(this);

        updateEmptyState();

    }

    /**
     * Unlike updateEmptyState, a null list counts as empty here and shows the no-case text. The
     * adapter only gets a new list when user info exists; otherwise it is just notified.
     */
    void refreshCases()
    {
        userInfo = appLike.getUserInfo();
        if (userInfo != null)
        {
            cases = userInfo.getCases();
            casesAdapter.setItems(cases);
        }
        casesAdapter.notifyDataSetChanged();
        if (cases == null || cases.isEmpty())
        {
            noCaseText.setVisibility(View.VISIBLE);
            casesListView.setVisibility(View.GONE);
        }
        else
        {
            noCaseText.setVisibility(View.GONE);
            casesListView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_investor_case);
        backButton = (Button) findViewById(com.quaronix.im.R.id.btnBack);
        titleText = (TextView) findViewById(com.quaronix.base.android.R.id.titleTv);
        rightButton = (Button) findViewById(R.id.btnRight);
        casesListView = (ListView) findViewById(R.id.cases_list_view);
        noCaseText = (TextView) findViewById(R.id.no_case_text);
        addCaseButton = (Button) findViewById(R.id.add_case_button);
        initViews();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // onResume also follows onCreate, so on first start the cases are loaded twice: once in
        // initViews and once here.
        refreshCases();
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case com.quaronix.im.R.id.btnBack:
                finish();
                break;

            case R.id.add_case_button:
                ActivityNavigator.startActivity(this, AddNewInvestorCaseActivity.class);
                break;
        }
    }

    /**
     * createView inflates one row and keeps its views in fields, and bindData then fills them for
     * each position, so a view must be created before it is bound.
     */
    class CaseItemHolder extends ItemViewHolder<UserInfo.CaseInfo>
    {
        TextView nameText;
        TextView roundText;
        TextView timeText;
        View dividerLine;

        @Override
        public View createView(LayoutInflater layoutInflater)
        {
            View rootView = layoutInflater.inflate(R.layout.case_list_item, null);
            nameText = (TextView)rootView.findViewById(R.id.case_name_text);
            roundText = (TextView)rootView.findViewById(R.id.case_round_text);
            timeText = (TextView)rootView.findViewById(R.id.case_time_text);
            dividerLine = rootView.findViewById(R.id.divider_line);
            return rootView;
        }

        @Override
        public void bindData(int position, UserInfo.CaseInfo caseInfo)
        {
            nameText.setText(caseInfo.getProjectName());
            roundText.setText(caseInfo.getRound());

            String timeFromDB = caseInfo.getTime();
            // A null or empty time falls back to the unknown_date string.
            String timeString = TextUtils.isEmpty(timeFromDB) ? InvestorCaseActivity.this.getString(R.string.unknown_date) : timeFromDB;
            timeText.setText(timeString);

            // Compares against the activity's current cases list, so that list must be non-null
            // when rows are bound. The last row's divider is removed from layout; the others are
            // shown.
            if (position != cases.size() - 1)
            {
                dividerLine.setVisibility(View.VISIBLE);
            }
            else
            {
                dividerLine.setVisibility(View.GONE);
            }
        }
    }
}
