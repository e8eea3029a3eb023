/*
 * Holds one filter section as a list item that creates its own view holder. FilterViewHolder shows
 * the section title and lays the entries out as tags in a TagFlowLayout. A tap runs choose on the
 * model, then tells the ProjectFilterFragment supplied by the holder's delegate. In the tag
 * section the fragment opens the sub-filter; elsewhere it redraws and recounts. Each entry's
 * choice lives in its ListModel status, so tag colours change only when the section is drawn
 * again.
 */
package com.quaronix.app.android.search.model;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quaronix.app.android.R;
import com.quaronix.app.android.search.fragment.ProjectFilterFragment;
import com.quaronix.base.android.etherui.flowtag.FlowLayout;
import com.quaronix.base.android.etherui.flowtag.TagAdapter;
import com.quaronix.base.android.etherui.flowtag.TagFlowLayout;
import com.quaronix.commonlib.base.BaseItem;
import com.quaronix.commonlib.base.EtherBaseViewHolder;

import java.util.List;

/**
 * One section of the project filter drawer (tag, sub-tag, stage, country, city, safe): its title
 * and entries, an entry with status 1 being chosen. Tapping an entry chooses it ("全部" clears the
 * others, any other entry clears "全部"); in the "tag" section it also opens the sub-tags. The
 * drawer (ProjectFilterFragment) then recounts and sends the choice.
 */
public class SearchFilterModel extends BaseItem<Object> {

    /**
     * The single view type that every filter section reports from getItemType.
     */
    private static final int ITEM_TYPE = 0x5f17;
    private static final String ALL = "全部";

    private String type;
    private String title;
    /**
     * Boxed, so it stays null until setOrder runs.
     */
    private Integer order;
    private int status;
    private List<ListModel> list;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Integer getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public List<ListModel> getList() {
        return list;
    }

    public void setList(List<ListModel> list) {
        this.list = list;
    }

    @Override
    public int getItemType() {
        return ITEM_TYPE;
    }

    @Override
    public EtherBaseViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new FilterViewHolder(LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.search_item_filter_section, viewGroup, false));
    }

    /** Chooses the entry at position as described above. */
    void choose(int position) {
        // Throws when list is null or the position is out of range. bindData sets the tap handler
        // only for a non-null list.
        ListModel chosen = list.get(position);
        // Example with entries 全部, A, B: tapping 全部 leaves only 全部 chosen. Tapping A then sets A
        // to 1 and clears 全部. Tapping A again sets it to 0, leaving nothing chosen.
        if (ALL.equals(chosen.getName())) {
            for (ListModel entry : list) {
                entry.setStatus(entry == chosen ? 1 : 0);
            }
        } else {
            // Any status other than 1 counts as unchosen and becomes 1, so a second tap removes
            // the choice.
            chosen.setStatus(chosen.getStatus() == 1 ? 0 : 1);
            for (ListModel entry : list) {
                if (ALL.equals(entry.getName())) {
                    entry.setStatus(0);
                }
            }
        }
    }

    /**
     * Looks up its views once in bindViews and builds a fresh tag adapter on every bind, so the
     * tags reflect the statuses at bind time.
     */
    static class FilterViewHolder extends EtherBaseViewHolder {

        private TextView titleView;
        private TagFlowLayout tagLayout;

        FilterViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void bindViews(View view) {
            titleView = (TextView) view.findViewById(R.id.tv_filter_title);
            tagLayout = (TagFlowLayout) view.findViewById(R.id.tag_filter);
        }

        @Override
        public void bindData(BaseItem baseItem, int position) {
            final SearchFilterModel model = (SearchFilterModel) baseItem;
            titleView.setText(model.getTitle());
            final List<ListModel> entries = model.getList();
            // A section without entries shows only its title, and no tap handler is set.
            if (entries == null) {
                tagLayout.setVisibility(View.GONE);
                return;
            }
            tagLayout.setVisibility(View.VISIBLE);
            tagLayout.setAdapter(new TagAdapter(entries) {
                @Override
                public View getView(FlowLayout parent, int index, Object o) {
                    TextView tv = (TextView) LayoutInflater.from(parent.getContext()).inflate(R.layout.tv, parent, false);
                    tv.setText(entries.get(index).getName());
                    // Status 1 draws the entry in blue; any other status uses the dark default
                    // colour.
                    tv.setTextColor(entries.get(index).getStatus() == 1 ? Color.parseColor("#2A6FDB") : Color.parseColor("#333333"));
                    return tv;
                }
            });
            tagLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
                @Override
                public boolean onTagClick(View view, int index, FlowLayout parent) {
                    // choose runs before the fragment is told, so the fragment reads the updated
                    // statuses.
                    model.choose(index);
                    // The delegate must provide the ProjectFilterFragment hosting the list; any
                    // other object fails the cast with ClassCastException.
                    ProjectFilterFragment fragment = (ProjectFilterFragment) delegate.provideData();
                    // The tag section hands off to selectSubFilter with the tapped index. Other
                    // sections redraw every section through the fragment's adapter and then
                    // recount the selection.
                    if ("tag".equals(model.getType())) {
                        fragment.selectSubFilter(model, index);
                    } else {
                        fragment.adapter.notifyDataSetChanged();
                        fragment.updateSelection();
                    }
                    return false;
                }
            });
        }
    }

    /**
     * One entry of a section: its id and name, status 1 when chosen, and subList holding the
     * nested entries.
     */
    public static class ListModel {

        private String id;
        private String name;
        private int status;
        private List<ListModel> subList;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public List<ListModel> getSubList() {
            return subList;
        }
    }
}
