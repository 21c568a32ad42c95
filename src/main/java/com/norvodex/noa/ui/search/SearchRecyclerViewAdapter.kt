/*
 * Maps each flattened search result to a layout and to the data its view holder binds. Articles,
 * series, publishers and see-more rows bind their own objects. Journalists and narrators have no
 * card layout here, so they appear as standard header rows built from their names, and only these
 * rows get a click that opens the profile.
 */
package com.norvodex.noa.ui.search

import android.view.View
import android.view.ViewGroup
import com.norvodex.noa.R
import com.norvodex.noa.config.constants.sytles.HeaderItemStyle
import com.norvodex.noa.data.db.GenericResultTransformed
import com.norvodex.noa.data.itemviews.HeaderItemView
import com.norvodex.noa.data.models.GenericResultSection
import com.norvodex.noa.data.models.IProfile
import com.norvodex.noa.data.models.ProfileFragmentInput
import com.norvodex.noa.tracking.ScreenInfo
import com.norvodex.noa.ui._main.MainActivityInteractionListener
import com.norvodex.noa.ui.shared.adapters.GenericRecyclerViewAdapter
import com.norvodex.noa.ui.shared.extensions.TrackableViewHolder
import com.norvodex.noa.ui.shared.viewholders.GenericViewHolder
import com.norvodex.noa.ui.shared.viewholders.GenericViewHolderFactory

/**
 * Search results: a header per section, then its articles, series, publishers, journalists and
 * narrators, and "see more" when it has more. Articles play and series open through their own
 * cards; a profile row opens the profile.
 */
class SearchRecyclerViewAdapter(private val listener: MainActivityInteractionListener,
                                screenInfo: ScreenInfo) : GenericRecyclerViewAdapter<GenericResultTransformed>(screenInfo) {

    /**
     * TYPE_JOURNALIST, TYPE_NARRATOR, TYPE_HEADER and any unknown type all fall through to the
     * standard header layout.
     */
    override fun getLayoutId(position: Int, obj: GenericResultTransformed): Int = when (obj.type) {
        GenericResultSection.TYPE_ARTICLE -> R.layout.object_article
        GenericResultSection.TYPE_PLAYLIST -> R.layout.object_series
        GenericResultSection.TYPE_PUBLISHER -> R.layout.object_publisher_feature
        GenericResultSection.TYPE_SEE_MORE -> R.layout.object_see_more
        else -> R.layout.object_header_standard
    }

    override fun getViewHolder(view: View, viewType: Int, parent: ViewGroup): TrackableViewHolder =
        GenericViewHolderFactory.create(view, viewType, listener)

    @Suppress("UNCHECKED_CAST")
    override fun onBindViewHolder(holder: TrackableViewHolder, position: Int) {
        val result = listItems[position]
        val item = result.genericItem
        // Each branch must match the holder that getLayoutId chose, because the unchecked cast
        // below passes the data straight to that holder's bind.
        val data: Any? = when (result.type) {
            GenericResultSection.TYPE_ARTICLE -> item?.article
            GenericResultSection.TYPE_PLAYLIST -> item?.playlist
            GenericResultSection.TYPE_PUBLISHER -> item?.publisher
            // A journalist without a name still gets a row, with an empty title and no
            // description.
            GenericResultSection.TYPE_JOURNALIST -> item?.journalist?.let { HeaderItemView(it.name ?: "", null, HeaderItemStyle.STANDARD) }
            GenericResultSection.TYPE_NARRATOR -> item?.narrator?.let { HeaderItemView(it.name ?: "", null, HeaderItemStyle.STANDARD) }
            GenericResultSection.TYPE_SEE_MORE -> item?.seeMore
            else -> item?.header?.let { HeaderItemView(it.title, it.desc, HeaderItemStyle.STANDARD) }
        }
        // A result that lacks the part for its type is not bound at all.
        data ?: return
        (holder as GenericViewHolder<Any>).bind(data, position, screenInfo)

        // Publisher cards open their profile themselves; journalist and narrator rows are plain headers
        val profile: IProfile? = item?.journalist ?: item?.narrator
        if (result.type != GenericResultSection.TYPE_HEADER && profile != null) {
            holder.itemView.setOnClickListener {
                // These are checked at tap time, not at bind. A profile without a url or a profile
                // type makes the tap do nothing, and a missing name becomes an empty string.
                val url = profile.url ?: return@setOnClickListener
                val type = profile.profileType ?: return@setOnClickListener
                listener.navigateToProfile(ProfileFragmentInput(url, profile.articlesUrl, type, profile.name ?: ""))
            }
        }
    }
}
