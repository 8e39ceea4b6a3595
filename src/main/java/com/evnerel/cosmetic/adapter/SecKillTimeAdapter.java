/*
 * Shows the day's flash-sale time slots as a horizontal strip and tracks two positions:
 * currentPosition, the slot now running, and mSelectedPosition, the highlighted slot. setData sets
 * currentPosition from the slots' start times. On the first bind of that slot, bindTime selects it
 * once by posting a click. onItemClick moves the selection and asks for a range update with a
 * payload; onBindPayload then only restyles the rows, while a full bind also
 * recomputes each slot's state label.
 */
package com.evnerel.cosmetic.adapter;

import android.graphics.Color;
import android.graphics.Typeface;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evnerel.base.adapter.BaseRecyclerAdapter;
import com.evnerel.cosmetic.R;
import com.evnerel.cosmetic.data.entity.SecKillTime;
import com.evnerel.cosmetic.utils.ScreenUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class SecKillTimeAdapter extends BaseRecyclerAdapter {
    /**
     * Index of the highlighted slot; it is changed by onItemClick and by the one-time
     * auto-selection in bindTime.
     */
    private int mSelectedPosition = 0;
    /**
     * Index of the last slot whose start time is not after the time setData last ran; it stays 0
     * when no slot has started yet.
     */
    private int currentPosition = 0;
    private boolean autoSelectPending = true;//第一次是否自动选中
    /**
     * One shared parser for every slot's start string; it uses the device's default time zone, so
     * both the label and the currentPosition logic depend on that zone.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);

    @Override
    protected RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
        return createHolder(parent);
    }

    @Override
    protected void bindViewHolder(RecyclerView.ViewHolder holder, Object item) {
        bindTime((Holder) holder, (SecKillTime) item);
    }


    @Override
    public void onBindPayload(RecyclerView.ViewHolder holder, Object item, @NonNull List payloads) {

        // The payload contents are not inspected: any partial update only recolours and resizes
        // the text, and it keeps the existing state label.
        updateTextStyle((Holder) holder, (SecKillTime) item, payloads);
    }

    protected Holder createHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_seckill_time, parent, false);
        return new Holder(view);
    }

    protected void bindTime(Holder holder, SecKillTime time) {

        try {
            Date startDate = dateFormat.parse(time.getStartTime());
            Date currentDate = new Date(System.currentTimeMillis());

            // These steps build midnight at the start of tomorrow: the clock fields are zeroed on
            // today's date and then one day is added.
            Calendar tomorrowCalendar = Calendar.getInstance(Locale.CHINA);
            tomorrowCalendar.set(Calendar.HOUR_OF_DAY, 0);
            tomorrowCalendar.set(Calendar.MINUTE, 0);
            tomorrowCalendar.set(Calendar.SECOND, 0);
            tomorrowCalendar.set(Calendar.MILLISECOND, 0);
            tomorrowCalendar.add(Calendar.DATE, 1);

            // Labels are checked in order. A start at or after tomorrow's midnight reads as
            // tomorrow; a later start today reads as waiting; the slot at currentPosition reads as
            // ongoing; any other started slot reads as already sold. For example, with slots at
            // 10:00, 12:00 and 14:00 and the time 13:00, they read sold, ongoing and waiting.
            if (startDate.getTime() >= tomorrowCalendar.getTime().getTime()) {
                holder.stateText.setText(R.string.seckill_tomorrow);

            } else if (currentDate.before(startDate)) {
                holder.stateText.setText(R.string.seckill_waiting);
            } else if (holder.getAdapterPosition() == currentPosition) {
                holder.stateText.setText(R.string.seckill_ongoing);
            } else {
                holder.stateText.setText(R.string.seckill_already_sell);
            }

        } catch (ParseException e) {
            // If a start time can't be parsed, the state label is left as it was, so a recycled
            // view can keep a previous slot's text.
            e.printStackTrace();
        }


        // The click is posted rather than performed here, so it runs after the bind pass ends. The
        // flag is cleared straight away, so this happens only once for the adapter's lifetime; a
        // later setData does not reset it.
        if (autoSelectPending && holder.getAdapterPosition() == currentPosition) {
            mSelectedPosition = currentPosition;
            holder.itemView.post(new Runnable() {
                @Override
                public void run() {
                    holder.itemView.performClick();
                }
            });
            autoSelectPending = false;
        }
        holder.valueText.setText(time.getSpikeTime());
        // This duplicates updateTextStyle: the selected slot is white, bold and size 21, and the
        // others are translucent, normal and size 17. Both places must change together.
        if (mSelectedPosition == holder.getAdapterPosition()) {
            holder.valueText.setTextColor(Color.WHITE);
            holder.stateText.setTextColor(Color.WHITE);
            holder.valueText.setTextSize(21);
            holder.valueText.setTypeface(null, Typeface.BOLD);
        } else {
            holder.valueText.setTextColor(0xB2FFFFFF);//70%不透明的白色
            holder.stateText.setTextColor(0xB2FFFFFF);
            holder.valueText.setTextSize(17);
            holder.valueText.setTypeface(null, Typeface.NORMAL);
        }
    }

    public void updateTextStyle(Holder holder, SecKillTime time, @NonNull List<Object> payloads) {
        if (mSelectedPosition == holder.getAdapterPosition()) {
            holder.valueText.setTextColor(Color.WHITE);
            holder.stateText.setTextColor(Color.WHITE);
            holder.valueText.setTextSize(21);
            holder.valueText.setTypeface(null, Typeface.BOLD);
        } else {

            holder.valueText.setTextColor(0xB2FFFFFF);//70%不透明的白色
            holder.stateText.setTextColor(0xB2FFFFFF);
            holder.valueText.setTextSize(17);
            holder.valueText.setTypeface(null, Typeface.NORMAL);

        }
    }

    @Override
    public void setData(List datas) {
        super.setData(datas);
        currentPosition = 0;
        // The loop records each index until it reaches the first slot that starts after now, so
        // the list must be sorted by start time. With starts at 10:00, 12:00 and 14:00 and the
        // time 13:00, it sets 0, then 1, then stops at 2. A slot that fails to parse still counts
        // as started.
        for (int i = 0; i < datas.size(); i++) {

            try {
                Date date2 = dateFormat.parse(((SecKillTime) datas.get(i)).getStartTime());
                Date date1 = new Date(System.currentTimeMillis());
                if (date2.after(date1)) {
                    break;
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }

            currentPosition = i;
        }
    }

    @Override
    public void onItemClick(int position) {
        mSelectedPosition = position;
        // Every row is notified, not just the old and new selection, because the previous selected
        // index is not kept.
        notifyItemRangeChanged(0, getItemCount(), "refresh");
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    class Holder extends RecyclerView.ViewHolder {
        private TextView valueText;
        private TextView stateText;

        Holder(View itemView) {
            super(itemView);
            ViewGroup.LayoutParams params = itemView.getLayoutParams();
            // Each slot takes a fifth of the screen width, so five slots fill the strip.
            params.width = ScreenUtils.getScreenWidth() / 5;
            itemView.setLayoutParams(params);
            valueText = (TextView) itemView.findViewById(R.id.tv_seckill_time_value);
            stateText = (TextView) itemView.findViewById(R.id.tv_seckill_time_state);
        }
    }
}
