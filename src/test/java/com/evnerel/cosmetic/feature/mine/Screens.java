package com.evnerel.cosmetic.feature.mine;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.evnerel.cosmetic.R;
import com.evnerel.cosmetic.feature.MainActivity;
import com.evnerel.cosmetic.feature.webview.WebViewActivity;
import com.evnerel.cosmetic.host.Ui;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Looks at a screen as a user does: the rows of a list and the texts on it. */
public final class Screens {
    private Screens() {
    }

    /** The main screen opened on the Mine tab, as the user taps it (signed in). */
    public static MainActivity mineTab() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewGroup tabs = main.findViewById(R.id.bottom_layout);
        tabs.getChildAt(4).performClick();
        Ui.idleUntil("the Mine tab", () -> main.findViewById(R.id.tv_userName_mine) != null);
        return main;
    }

    /** A user's pause between two taps (screens drop a second start of the same screen within 500 ms). */
    public static void pause() {
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** The row at this position of a list, scrolled into sight and laid out. */
    public static View row(RecyclerView list, int position) {
        Ui.idleUntil("row " + position, () -> list.getAdapter() != null && list.getAdapter().getItemCount() > position);
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        if (holder == null) throw new AssertionError("row " + position + " not laid out");
        return holder.itemView;
    }

    /** Every visible text under the view, in order. */
    public static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) out.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collect(group.getChildAt(i), out);
        }
    }

    /** The first visible view under root that shows this text. */
    public static TextView text(View root, String text) {
        TextView found = find(root, text);
        if (found == null) throw new AssertionError("no \"" + text + "\" in " + texts(root));
        return found;
    }

    private static TextView find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) return null;
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return (TextView) view;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = find(group.getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The address the web page screen loaded, once it is open. */
    public static String loadedUrl(WebViewActivity web) {
        return Shadows.shadowOf((WebView) web.findViewById(R.id.wv_web_view)).getLastLoadedUrl();
    }

    /** The title of the page this machine serves at the address (fails when none is served). */
    public static String pageTitle(String url) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            if (connection.getResponseCode() != 200) throw new AssertionError(url + ": " + connection.getResponseCode());
            try (InputStream in = connection.getInputStream()) {
                String html = new String(in.readAllBytes(), StandardCharsets.UTF_8);
                return html.substring(html.indexOf("<title>") + 7, html.indexOf("</title>"));
            }
        } catch (IOException e) {
            throw new AssertionError(url, e);
        }
    }
}
