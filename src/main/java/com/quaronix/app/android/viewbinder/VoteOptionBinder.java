/*
 * Builds the vote-editing form shown in a RecyclerView row: a list of editable option rows, a
 * single/multiple choice chip pair and a three-chip end-time picker. Each bind clears all three
 * containers and rebuilds them, resetting optionCount to two. The binder itself holds the
 * selection state (endDays, maxChoice, the selected chip indices and the option count), which
 * every click listener reads and writes, so one instance serves one form at a time. The context
 * must be an Activity for the rows and chips to inflate, and choosing multiple choice needs it to
 * be a WindPublishActivity, whose optionsLayout and maskLayout host the max-choice popup.
 */
package com.quaronix.app.android.viewbinder;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quaronix.app.android.R;
import com.quaronix.app.android.activity.user.WindPublishActivity;
import com.quaronix.app.android.utils.ViewSelector;
import com.quaronix.base.android.model.VoteOptionInfo;
import com.quaronix.base.android.utils.CommonUtils;
import com.quaronix.commonlib.multitype.ItemViewBinder;
import com.quaronix.commonlib.util.ToastUtil;

public class VoteOptionBinder extends ItemViewBinder {

    /**
     * Reassigned to the holder's option container on each bind, so the add-option listener works
     * on the rows of the most recently bound form.
     */
    public LinearLayout optionsLayout;
    /**
     * Voting period in days, set to 3, 7 or 14 by the end-time chips; 3 matches the chip that is
     * preselected on bind.
     */
    public int endDays = 3;
    /**
     * The most options a voter may pick; 1 means single choice, and multiple choice keeps it
     * between 2 and optionCount - 1.
     */
    public int maxChoice = 1;

    private Context context;
    /**
     * Number of option rows currently in optionsLayout, kept between 2 and 20 by the add and close
     * listeners.
     */
    private int optionCount = 2;
    /**
     * Stays at -1 until setupEndTimeOptions preselects the first chip.
     */
    private int timeSelectIndex = -1;
    private int typeSelectIndex;

    public VoteOptionBinder(Context context) {
        this.context = context;
    }

    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return createVoteViewHolder(inflater, parent);
    }

    protected VoteViewHolder createVoteViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new VoteViewHolder(inflater.inflate(R.layout.vote_options_layout, parent, false));
    }

    @Override
    protected void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @NonNull Object item) {
        bindVoteViewHolder((VoteViewHolder) holder, (VoteOptionInfo) item);
    }

    protected void bindVoteViewHolder(@NonNull final VoteViewHolder holder, @NonNull VoteOptionInfo info) {
        optionsLayout = holder.optionsLayout;
        optionsLayout.removeAllViews();
        // Reset before the two default rows are added, so addOptionView sees a count of two and
        // leaves their close icons hidden; without it a rebind would inherit the previous form's
        // count.
        optionCount = 2;
        holder.voteTypeLayout.removeAllViews();
        holder.endTimeLayout.removeAllViews();

        addOptionView(0, optionsLayout, holder.voteTypeLayout);
        addOptionView(1, optionsLayout, holder.voteTypeLayout);
        holder.addOptionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // optionCount++ passes the old count as the index but increments before
                // addOptionView runs, so with 2 rows the new row gets index 2 and the method sees
                // a count of 3, which switches every row from the clear icon to the close icon.
                if (optionCount < 20) {
                    addOptionView(optionCount++, optionsLayout, holder.voteTypeLayout);
                } else {
                    ToastUtil.showToast("投票选项不能多于20条");
                }
            }
        });
        setupVoteTypeOptions(holder.voteTypeLayout);
        setupEndTimeOptions(holder.endTimeLayout);
    }

    private void setupEndTimeOptions(LinearLayout layout) {
        layout.removeAllViews();
        LinearLayout.LayoutParams itemParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        itemParam.setMargins(CommonUtils.dpToPx(context, 10), 0, 0, 0);
        // Chip i maps to endDays 3, 7 and 14; chip 0 is highlighted and recorded as selected
        // without touching endDays, whose default is already 3.
        for (int i = 0; i < 3; i++) {
            View item = ((Activity) context).getLayoutInflater().inflate(R.layout.item_indentity_layout, null, false);
            TextView txt = (TextView) item.findViewById(R.id.txt);
            if (i == 0) {
                txt.setText("三天");
                timeSelectIndex = 0;
                item.setBackground(context.getResources().getDrawable(R.drawable.selected_txt_shape));
            } else if (i == 1) {
                txt.setText("一周");
            } else if (i == 2) {
                txt.setText("两周");
            }
            final int position = i;
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (position == 0) {
                        endDays = 3;
                    } else if (position == 1) {
                        endDays = 7;
                    } else if (position == 2) {
                        endDays = 14;
                    }
                    // ViewSelector is given the previous and the clicked index, and its result
                    // becomes the stored selection so the next click knows which chip to unmark.
                    timeSelectIndex = ViewSelector.selectChild(context, layout, timeSelectIndex, position);

                }
            });
            layout.addView(item, itemParam);
        }
    }

    private void setupVoteTypeOptions(LinearLayout layout) {
        layout.removeAllViews();
        LinearLayout.LayoutParams itemParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        itemParam.setMargins(CommonUtils.dpToPx(context, 10), 0, 0, 0);
        for (int i = 0; i < 2; i++) {
            View item = ((Activity) context).getLayoutInflater().inflate(R.layout.item_indentity_layout, null, false);
            final TextView label = (TextView) item.findViewById(R.id.txt);
            if (i == 0) {
                label.setText("单选");
                typeSelectIndex = 0;
                item.setBackground(context.getResources().getDrawable(R.drawable.selected_txt_shape));
            } else if (i == 1) {
                label.setText("多选");
            }
            final int position = i;
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (position == 0) {
                        maxChoice = 1;
                        typeSelectIndex = ViewSelector.selectChild(context, layout, typeSelectIndex, position);
                    } else if (position == 1) {
                        // Multiple choice needs at least 3 options because the popup offers caps
                        // from 2 to optionCount - 1; with only 2 options a toast refuses instead.
                        if (optionCount < 3) {
                            ToastUtil.showToast("选项数需多于两个");
                        } else {
                            // Shows the popup host and its mask, then clears any rows left from an
                            // earlier opening before refilling it.
                            CommonUtils.animateLayouts(true, ((WindPublishActivity) context).optionsLayout,
                                    ((WindPublishActivity) context).maskLayout);

                            ((WindPublishActivity) context).optionsLayout.removeAllViews();

                            // Rows j = 2 .. optionCount - 1 each offer a cap of j, and the last
                            // row (j == optionCount) is cancel; with 4 options this gives caps 2
                            // and 3 plus cancel.
                            for (int j = 2; j < optionCount + 1; j++) {
                                View item = LayoutInflater.from(context).inflate(R.layout.max_options_layout, null, false);
                                TextView txt = item.findViewById(R.id.option_txt);
                                if(j == optionCount) {
                                    txt.setText("取消");
                                    txt.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            CommonUtils.animateLayouts(false, ((WindPublishActivity) context).optionsLayout,
                                                    ((WindPublishActivity) context).maskLayout);
                                        }
                                    });
                                }else {
                                    txt.setText("最多选择" + j + "项");
                                    final int selected = j;
                                    txt.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            maxChoice = selected;
                                            // The multiple-choice chip's label is rewritten to
                                            // show the chosen cap, and the chip is marked selected
                                            // only after a cap has been picked, not when the popup
                                            // opens.
                                            if(maxChoice > 1) {
                                                label.setText("最多选择" + maxChoice + "项");
                                                typeSelectIndex = ViewSelector.selectChild(context, layout, typeSelectIndex, position);
                                            }
                                            CommonUtils.animateLayouts(false, ((WindPublishActivity) context).optionsLayout,
                                                    ((WindPublishActivity) context).maskLayout);
                                        }
                                    });
                                }
                                ((WindPublishActivity) context).optionsLayout.addView(item);
                            }
                        }
                    }
                }
            });

            layout.addView(item, itemParam);
        }
    }

    private void addOptionView(final int index, final LinearLayout optionsLayout, final LinearLayout voteTypeLayout) {
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        final View voteOption = ((Activity) context).getLayoutInflater().inflate(R.layout.item_vote_option_layout, null, false);
        ImageView deleteImg = (ImageView) voteOption.findViewById(R.id.delete_img);
        ImageView closeImg = (ImageView) voteOption.findViewById(R.id.close_img);
        final EditText optionEdit = (EditText) voteOption.findViewById(R.id.edit_vote_option);
        param.setMargins(0, CommonUtils.dpToPx(context, 10), 0, 0);
        optionsLayout.addView(voteOption, param);
        // Once a third row exists, every row, including the one just added, swaps its clear icon
        // for a close icon, so rows can only be removed while more than two remain.
        if (optionCount > 2) {
            for (int i = 0; i < optionCount; i++) {
                optionsLayout.getChildAt(i).findViewById(R.id.delete_img).setVisibility(View.GONE);
                optionsLayout.getChildAt(i).findViewById(R.id.close_img).setVisibility(View.VISIBLE);
            }
        }
        deleteImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The clear icon empties the text but keeps the row in place.
                optionEdit.setText("");
            }
        });
        closeImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                optionsLayout.removeView(voteOption);
                optionCount--;
                // Dropping back to two rows restores the clear icons, forces single choice and
                // resets the second chip's label, since no multiple-choice cap fits two options;
                // selectChild is passed 1 as the previous index regardless of the stored one.
                if (optionCount <= 2) {
                    for (int i = 0; i < optionCount; i++) {
                        optionsLayout.getChildAt(i).findViewById(R.id.delete_img).setVisibility(View.VISIBLE);
                        optionsLayout.getChildAt(i).findViewById(R.id.close_img).setVisibility(View.GONE);
                    }
                    maxChoice = 1;
                    typeSelectIndex = ViewSelector.selectChild(context, voteTypeLayout, 1, 0);
                    TextView txt = voteTypeLayout.getChildAt(1).findViewById(R.id.txt);
                    txt.setText("多选");
                }else {
                    // Otherwise the cap is clamped below the new count: with 5 rows and a cap of
                    // 4, closing one leaves 4 rows and a cap of 3, and the chip label follows.
                    if(maxChoice >= optionCount) {
                        maxChoice = optionCount - 1;
                        TextView txt = voteTypeLayout.getChildAt(1).findViewById(R.id.txt);
                        txt.setText("最多选择" + maxChoice + "项");
                    }
                }
            }
        });
    }

    /**
     * Holds the four containers of vote_options_layout, which each bind clears and refills.
     */
    static class VoteViewHolder extends RecyclerView.ViewHolder {
        LinearLayout voteTypeLayout;
        LinearLayout optionsLayout;
        LinearLayout addOptionLayout;
        LinearLayout endTimeLayout;

        public VoteViewHolder(View view) {
            super(view);
            optionsLayout = view.findViewById(R.id.options_layout);
            addOptionLayout = view.findViewById(R.id.add_option_layout);
            endTimeLayout = view.findViewById(R.id.vote_end_time_layout);
            voteTypeLayout = view.findViewById(R.id.vote_type_layout);
        }
    }
}
