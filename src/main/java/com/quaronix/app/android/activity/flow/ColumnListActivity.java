/*
 * Shows a title bar and a StarColumnFragment for one of two column lists, chosen by the index
 * extra, which defaults to 0. start puts the index in the Intent, launches the activity and then
 * applies the transition from RouteHelper.
 */
package com.quaronix.app.android.activity.flow;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.quaronix.app.android.R;
import com.quaronix.app.android.fragment.StarColumnFragment;
import com.quaronix.base.android.BaseActivity;
import com.quaronix.base.android.utils.RouteHelper;

@Route(path = "/main/columnList")
public class ColumnListActivity extends BaseActivity {

    Button backButton;
    TextView titleView;
    int index; //0：易项专栏，1：我的专栏

    private StarColumnFragment columnFragment;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_column_list);
        backButton = (Button) findViewById(R.id.back);
        titleView = (TextView) findViewById(R.id.title);
        index = getIntent().getIntExtra("index", 0);
        initTitle();
        showColumnFragment();
    }

    private void initTitle() {
        // Index values other than 0 and 1 leave the layout's title text unchanged, but they are
        // still passed to the fragment.
        if (index == 0) {
            titleView.setText("易项专栏");
        } else if (index == 1) {
            titleView.setText("我的专栏");
        }
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void showColumnFragment() {
        columnFragment = new StarColumnFragment();
        // The tab type is set before the fragment is added, so it is in place when the transaction
        // commits.
        columnFragment.setTabType(index);
        getSupportFragmentManager().beginTransaction().add(R.id
                .fragmentContent, columnFragment).commit();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dropping the reference after super.onDestroy stops the finished activity from holding on
        // to the fragment object.
        columnFragment = null;
    }


    /**
     * @param index 0：易项专栏，1：我的专栏
     */
    public static void start(Context context, int index) {
        Intent intent = new Intent(context, ColumnListActivity.class);
        intent.putExtra("index", index);
        context.startActivity(intent);
        RouteHelper.applyTransition(context);
    }
}
