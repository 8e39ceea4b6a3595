package com.evnerel.cosmetic.adapter;

import android.graphics.drawable.GradientDrawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evnerel.base.interfaces.OnItemClickListener;
import com.evnerel.cosmetic.data.entity.SearchKeyword;
import com.evnerel.cosmetic.data.entity.SearchKeywordAll;
import com.evnerel.cosmetic.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The search page's keyword chips, laid out by a flex layout manager: the history keywords under a
 * title with a "clear" button, then the hot keywords under theirs. Titles fill a whole line. A tap
 * on a chip hands its keyword to the listener (tag null); "clear" sends the tag "clearHistory".
 */
public class SearchKeywordAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {
    private static final int TYPE_HISTORY_TITLE = 0;
    private static final int TYPE_HOT_TITLE = 1;
    private static final int TYPE_KEYWORD = 2;
    private static final String TITLE_HISTORY = "历史搜索";
    private static final String TITLE_HOT = "热门搜索";
    private static final String CLEAR = "清空";

    private final List<Integer> types = new ArrayList<>();
    private final List<String> keywords = new ArrayList<>();
    private OnItemClickListener clickListener;

    public SearchKeywordAdapter(SearchKeywordAll keywordAll) {
        build(keywordAll);
    }

    public void setKeywords(SearchKeywordAll keywordAll) {
        build(keywordAll);
        notifyDataSetChanged();
    }

    public void setClickListener(@Nullable OnItemClickListener listener) {
        clickListener = listener;
    }

    private void build(SearchKeywordAll keywordAll) {
        types.clear();
        keywords.clear();
        addSection(TYPE_HISTORY_TITLE, keywordAll.getHistoryKeywordList());
        addSection(TYPE_HOT_TITLE, keywordAll.getHotKeywordList());
    }

    // A section without keywords is left out, title included.
    private void addSection(int titleType, List<SearchKeyword> list) {
        if (list == null || list.isEmpty()) return;
        types.add(titleType);
        keywords.add(null);
        for (SearchKeyword keyword : list) {
            types.add(TYPE_KEYWORD);
            keywords.add(keyword.getKeyword());
        }
    }

    @Override
    public int getItemViewType(int position) {
        return types.get(position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_KEYWORD) {
            TextView chip = new TextView(parent.getContext());
            RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ScreenUtils.dp2px(30));
            params.setMargins(ScreenUtils.dp2px(15), ScreenUtils.dp2px(10), 0, 0);
            chip.setLayoutParams(params);
            chip.setGravity(Gravity.CENTER);
            chip.setPadding(ScreenUtils.dp2px(12), 0, ScreenUtils.dp2px(12), 0);
            chip.setTextSize(13);
            chip.setTextColor(0xFF333333);
            chip.setSingleLine(true);
            GradientDrawable background = new GradientDrawable();
            background.setColor(0xFFF5F5F5);
            background.setCornerRadius(ScreenUtils.dp2px(15));
            chip.setBackground(background);
            chip.setOnClickListener(this);
            return new Holder(chip);
        }

        LinearLayout titleRow = new LinearLayout(parent.getContext());
        titleRow.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtils.dp2px(44)));
        titleRow.setGravity(Gravity.CENTER_VERTICAL);
        titleRow.setPadding(ScreenUtils.dp2px(15), ScreenUtils.dp2px(10), ScreenUtils.dp2px(15), 0);
        TextView title = new TextView(parent.getContext());
        title.setTextSize(15);
        title.setTextColor(0xFF333333);
        title.setText(viewType == TYPE_HISTORY_TITLE ? TITLE_HISTORY : TITLE_HOT);
        titleRow.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        if (viewType == TYPE_HISTORY_TITLE) {
            TextView clear = new TextView(parent.getContext());
            clear.setTextSize(13);
            clear.setTextColor(0xFF999999);
            clear.setText(CLEAR);
            clear.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickListener != null) clickListener.onItemClick(null, "clearHistory");
                }
            });
            titleRow.addView(clear);
        }
        return new RecyclerView.ViewHolder(titleRow) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof Holder) {
            ((Holder) holder).keywordView.setText(keywords.get(position));
            holder.itemView.setTag(position);
        }
    }

    @Override
    public int getItemCount() {
        return types.size();
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onClick(View v) {
        if (clickListener != null) {
            clickListener.onItemClick(keywords.get((int) v.getTag()), null);
        }
    }

    static class Holder extends RecyclerView.ViewHolder {
        private final TextView keywordView;

        Holder(TextView keywordView) {
            super(keywordView);
            this.keywordView = keywordView;
        }
    }
}
