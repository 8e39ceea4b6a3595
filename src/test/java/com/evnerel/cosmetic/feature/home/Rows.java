package com.evnerel.cosmetic.feature.home;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.evnerel.cosmetic.host.Ui;


import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** A user's hands on lists: scrolls a row into view and taps it, or waits for a list to fill. */
public final class Rows {
    private Rows() {
    }

    /** The row at an adapter position, scrolled into view and laid out. */
    public static View at(RecyclerView list, int position) {
        list.scrollToPosition(position);
        Ui.idleUntil("row " + position + " on screen", () -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Taps the row at an adapter position. */
    public static void tap(RecyclerView list, int position) {
        at(list, position).performClick();
    }

    /** Waits until the list holds at least the given number of rows. */
    public static RecyclerView filled(RecyclerView list, int count) {
        Ui.idleUntil("a list of " + count + " rows", () -> list.getAdapter() != null && list.getAdapter().getItemCount() >= count);
        return list;
    }

    /** Lets more than half a second pass, as between two taps of a user. */
    public static void pause() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    }

    /** The text of one view in each row of a list (the row itself for id 0), or null while rows are changing. */
    public static List<String> texts(RecyclerView list, int id) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            shadowOf(Looper.getMainLooper()).idle();
            RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(i);
            if (row == null) return null;
            TextView text = id == 0 ? (TextView) row.itemView : row.itemView.findViewById(id);
            out.add(text.getText().toString());
        }
        return out;
    }

    /** Waits until the rows of a list show the given texts. */
    public static void show(RecyclerView list, int id, String... expected) {
        Ui.idleUntil("the rows " + List.of(expected), () -> List.of(expected).equals(texts(list, id)));
    }
}
