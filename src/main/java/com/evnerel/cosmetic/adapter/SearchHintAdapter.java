package com.evnerel.cosmetic.adapter;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evnerel.base.interfaces.OnItemClickListener;
import com.evnerel.cosmetic.utils.ScreenUtils;

import java.util.List;

/**
 * Search suggestions for the text being typed, one per row; a tap hands the suggestion to the
 * listener (tag null).
 */
public class SearchHintAdapter extends RecyclerView.Adapter<SearchHintAdapter.Holder> implements View.OnClickListener {
    private List<String> hints;
    private OnItemClickListener clickListener;

    public SearchHintAdapter(List<String> hints) {
        this.hints = hints;
    }

    public void setData(List<String> hints) {
        this.hints = hints;
        notifyDataSetChanged();
    }

    public void setClickListener(@Nullable OnItemClickListener listener) {
        clickListener = listener;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        TextView hintView = new TextView(parent.getContext());
        hintView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtils.dp2px(44)));
        hintView.setGravity(Gravity.CENTER_VERTICAL);
        hintView.setPadding(ScreenUtils.dp2px(15), 0, ScreenUtils.dp2px(15), 0);
        hintView.setTextSize(14);
        hintView.setTextColor(0xFF333333);
        hintView.setSingleLine(true);
        hintView.setOnClickListener(this);
        return new Holder(hintView);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        holder.hintView.setText(hints.get(position));
        holder.hintView.setTag(position);
    }

    @Override
    public int getItemCount() {
        return hints.size();
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onClick(View v) {
        if (clickListener != null) {
            clickListener.onItemClick(hints.get((int) v.getTag()), null);
        }
    }

    static class Holder extends RecyclerView.ViewHolder {
        private final TextView hintView;

        Holder(TextView hintView) {
            super(hintView);
            this.hintView = hintView;
        }
    }
}
