package com.evnerel.cosmetic.feature.home;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.evnerel.cosmetic.host.Ui;

import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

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

    /** The screen the app asked for last (without opening it); fails when it is of another class. */
    public static Intent started(Class<? extends Activity> expected) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (intent == null || !expected.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("expected " + expected.getName() + " but the app started " + intent);
        }
        return intent;
    }

    /** Lets more than half a second pass, as between two taps of a user. */
    public static void pause() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    }
}
