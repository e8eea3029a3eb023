/*
 * Builds the message tab from the local database. onCreateView wires the system-notice header and
 * a ListView over the groups list, loads the stored groups through mergeGroups and shows the
 * newest notice through refreshSystemMessage. The adapter wraps the same groups list that
 * mergeGroups edits, so merges made before or after the view exists reach the screen.
 * lastSystemMessageId persists between refreshes, so a caller can tell whether a newer notice
 * arrived. Taps hand the chosen group, or the notice list, to ActivityNavigator with
 * MainActivity's request codes.
 */
package com.quaronix.app.android.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.quaronix.app.android.R;
import com.quaronix.app.android.activity.MainActivity;
import com.quaronix.app.android.utils.ActivityNavigator;
import com.quaronix.base.android.AppContext;
import com.quaronix.base.android.BaseFragment;
import com.quaronix.base.android.model.MessageGroup;
import com.quaronix.base.android.model.MessageSystem;
import com.quaronix.commonlib.db.DatabaseManager;
import com.quaronix.commonlib.db.dao.MessageSystemDao;

import java.util.ArrayList;
import java.util.List;

/**
 * The older message tab: the newest system notice on top (it opens SystemMessageActivity), then
 * the project message groups kept in the local database (each opens its ProjectMessageActivity).
 * MainActivity merges the groups and system notices its message service brings.
 */
public class MessageListFragment extends BaseFragment {

    private TextView systemTitleView;
    private final List<MessageGroup> groups = new ArrayList<>();
    /**
     * Null until onCreateView runs, which is why mergeGroups checks it before notifying.
     */
    private ArrayAdapter<MessageGroup> groupAdapter;
    /** Id of the newest system notice shown, -1 before any. */
    private long lastSystemMessageId = -1;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.app_fragment_message_list, container, false);
        systemTitleView = (TextView) root.findViewById(R.id.app_tv_system_message);
        root.findViewById(R.id.app_ll_system_message).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openSystemMessages();
            }
        });
        ListView groupListView = (ListView) root.findViewById(R.id.app_lv_message_groups);
        // ArrayAdapter keeps the list it is given rather than a copy, so groups must stay the
        // single list that mergeGroups changes.
        groupAdapter = new ArrayAdapter<MessageGroup>(getActivity(), R.layout.app_item_message_group, R.id.app_tv_group_name, groups) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // super.getView inflates or reuses an app_item_message_group row and fills the
                // name view from the item's toString. Both text views are then overwritten from
                // the group itself.
                View view = super.getView(position, convertView, parent);
                MessageGroup group = getItem(position);
                ((TextView) view.findViewById(R.id.app_tv_group_name)).setText(group.getName());
                ((TextView) view.findViewById(R.id.app_tv_group_last_message)).setText(group.getLastMessage());
                return view;
            }
        };
        groupListView.setAdapter(groupAdapter);
        groupListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle bundle = new Bundle();
                // The group is read from groups by the tapped position, the same list the adapter
                // draws.
                bundle.putSerializable("EXTRA", groups.get(position));
                ActivityNavigator.startProjectMessage(getActivity(), bundle, MainActivity.REQUEST_CHAT_DETAIL, null, "MESSAGE_LIST");
            }
        });
        // Stored groups are merged rather than assigned, so groups merged before the view was
        // created are kept. A null result leaves the list as it was.
        List<MessageGroup> saved = DatabaseManager.getInstance(AppContext.getContext()).getMessageGroupDao().loadAll();
        if (saved != null) {
            mergeGroups(saved);
        }
        refreshSystemMessage();
        return root;
    }

    public void openSystemMessages() {
        ActivityNavigator.startSystemMessage(getActivity(), MainActivity.REQUEST_REFRESH_TAB);
    }

    /**
     * Adds the groups not yet listed and replaces the listed ones with their newer copy.
     */
    public void mergeGroups(List<MessageGroup> newGroups) {
        for (MessageGroup group : newGroups) {
            // indexOf matches by MessageGroup.equals, so an equal group replaces the listed one
            // and keeps its position. When newGroups holds duplicates, the first is added and the
            // last copy ends up in its slot.
            int index = groups.indexOf(group);
            if (index == -1) {
                groups.add(group);
            } else {
                groups.set(index, group);
            }
        }
        if (groupAdapter != null) {
            groupAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Shows the newest stored system notice; true when it differs from the one shown before.
     */
    public boolean refreshSystemMessage() {
        // Sorts the stored notices by MessageId, highest first, and fetches only the newest one.
        List<MessageSystem> newest = DatabaseManager.getInstance(AppContext.getContext()).getMessageSystemDao()
                .queryBuilder().orderDesc(MessageSystemDao.Properties.MessageId).limit(1).list();
        if (newest == null || newest.size() == 0) {
            return false;
        }
        MessageSystem message = newest.get(0);
        // Example: with 12 shown and 15 now newest, isNew is true and 15 is recorded. A second
        // call with nothing newer returns false. The first call returns true for any id other than
        // -1, the start value.
        boolean isNew = message.getMessageId() != lastSystemMessageId;
        lastSystemMessageId = message.getMessageId();
        // Called before the view exists, the id is still recorded. The later call from
        // onCreateView then sets the title but reports false.
        if (systemTitleView != null) {
            systemTitleView.setText(message.getTitle());
        }
        return isNew;
    }
}
