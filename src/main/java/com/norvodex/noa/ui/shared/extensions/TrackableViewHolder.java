package com.norvodex.noa.ui.shared.extensions;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.norvodex.noa.tracking.ScreenInfo;

/**
 * A list row that knows the screen it is shown on and when it came into view, so it can report
 * how long it was visible. Java, so that Kotlin callers can write both {@code screenInfo = x} and
 * {@code setScreenInfo(x)}.
 */
public abstract class TrackableViewHolder extends RecyclerView.ViewHolder {

    /**
     * Null until the list that shows the row sets it.
     */
    @Nullable
    private ScreenInfo screenInfo;

    /**
     * When the row last came into view, in epoch milliseconds; null until it has appeared.
     */
    @Nullable
    private Long timeViewAppeared;

    public TrackableViewHolder(@NonNull View itemView) {
        super(itemView);
    }

    @Nullable
    public ScreenInfo getScreenInfo() {
        return screenInfo;
    }

    public void setScreenInfo(@Nullable ScreenInfo screenInfo) {
        this.screenInfo = screenInfo;
    }

    @Nullable
    public Long getTimeViewAppeared() {
        return timeViewAppeared;
    }

    public void setTimeViewAppeared(@Nullable Long timeViewAppeared) {
        this.timeViewAppeared = timeViewAppeared;
    }

    /**
     * The row came into view: its visible time counts from now.
     */
    public void onViewAppeared() {
        // This is wall-clock time, so a change of the device clock while the row is shown shifts
        // its measured time. Calling this again restarts the count.
        timeViewAppeared = System.currentTimeMillis();
    }

    /**
     * The row left the view; rows that report their visible time override this.
     */
    public void onViewDisappeared() {
    }
}
