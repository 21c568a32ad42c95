package com.norvodex.noa.ui.shared.viewholders;

import android.view.View;

import androidx.annotation.NonNull;

import com.norvodex.noa.tracking.ScreenInfo;
import com.norvodex.noa.ui.shared.extensions.TrackableViewHolder;

/**
 * A list row that shows one item of type T.
 *
 * @param <T> the model the row shows
 */
public abstract class GenericViewHolder<T> extends TrackableViewHolder {

    /**
     * Takes the inflated row view; GenericViewHolderFactory picks the subclass from the layout id
     * that the view was inflated from.
     */
    public GenericViewHolder(@NonNull View itemView) {
        super(itemView);
    }

    /**
     * Shows the item, at its position in the list, on the given screen.
     */
    public abstract void bind(T data, int positionInList, @NonNull ScreenInfo screenInfo);
}
