package com.norvodex.noa.ui.onboarding.source

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.RecyclerView
import com.norvodex.noa.R
import com.norvodex.noa.config.constants.types.OnboardingItemType
import com.norvodex.noa.data.itemviews.onboarding.SourceItemView
import com.norvodex.noa.ui.sources.OnboardingSourceViewHolder

/**
 * Keeps one text-entry item aside from the list and tracks single selection across the other items
 * by clearing every holder except the clicked one.
 */
class OnboardingSourceRecyclerViewAdapter : RecyclerView.Adapter<OnboardingSourceViewHolder>() {

    private var sourceItemViews: List<SourceItemView> = listOf()
    private val onSelectionChanged = MutableLiveData<Boolean>()
    /**
     * Only holders created here are tracked, so selection clearing in setSourceSelectedStates
     * reaches every row the RecyclerView has inflated.
     */
    private val viewHolders = mutableListOf<OnboardingSourceViewHolder>()

    var textSourceItemView: SourceItemView? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OnboardingSourceViewHolder {

        val context = parent.context

        val view = LayoutInflater.from(context)
            .inflate(
                R.layout.object_onboarding_source,
                parent,
                false)

        val holder = object : OnboardingSourceViewHolder(view, context) {
            override fun onClick(selectedSourceID: Int) {
                this@OnboardingSourceRecyclerViewAdapter.setSourceSelectedStates(selectedSourceID)
            }
        }

        viewHolders.add(holder)

        return holder
    }

    override fun onBindViewHolder(holder: OnboardingSourceViewHolder, position: Int) =
        holder.bind(sourceItemViews[position])

    override fun getItemCount(): Int = sourceItemViews.count()

    /**
     * Ids come from the items, so ids must be unique within the list for stable ids to work.
     */
    override fun getItemId(position: Int): Long = sourceItemViews[position].id.toLong()

    fun setItems(sources: List<SourceItemView>) {

        val mutableSources = sources.toMutableList()

        // Find the text input and remove it from the regular
        // active items; we'll handle them separately
        for (i in mutableSources.indices) {
            // Only the first TEXT item is pulled out; any later TEXT item stays in the regular
            // list.
            if (mutableSources[i].type == OnboardingItemType.TEXT) {
                textSourceItemView = mutableSources[i]
                // Breaking right after removeAt matters, because continuing would index past the
                // shortened list.
                mutableSources.removeAt(i)
                break
            }
        }


        // Set the source items to the ones found and update
        // the RecyclerView
        sourceItemViews = mutableSources
        // A full refresh is needed because the TEXT item may have been removed, shifting every
        // later position.
        notifyDataSetChanged()
    }

    // If the user has in some sort selected a source (regardless of
    // whether they typed anything into the possible custom "text" option,
    // we allow them to continue
    fun hasChosenSource(): Boolean {

        val items = getSelectedItems()

        // With a threshold of 1, any single selected row is enough to continue.
        if (items.count() >= SELECTION_THRESHOLD) return true

        val text = textSourceItemView?.text

        text?.let {
            if (it.isNotEmpty()) return true
        }

        return false
    }

    // Here we return the chosen source, giving priority to the
    // items selected from the regular list of items, followed
    // by the custom text field where applicable
    fun getChosenSource(): SourceItemView? {

        getSelectedItems().firstOrNull()?.let {
            return it
        }

        // This uses plain let rather than ?.let so a null text still reaches the empty check and
        // returns null.
        textSourceItemView?.text.let {

            // Text may be null, so properly check
            // against that here rather than using ?.isNotNull.
            // This is attempting to prevent users from selecting
            // some text then removing it from the box, thus allowing
            // them to access the next screen with no text
            if (it.isNullOrEmpty()) return null
            else return textSourceItemView
        }
    }

    fun setSourceSelectedStates(selectedSourceID: Int) {

        // Only unselected holders are reset here; the clicked holder is expected to set its own
        // selected state.
        viewHolders.forEach {

            var selected = false

            it.sourceItemView?.let {
                selected = it.id == selectedSourceID
            }

            if (!selected) {
                it.sourceItemView?.isSelected = false
                it.setIsSelectedState(false)
            }
        }

        sourceItemViews.forEach {
            if (it.id != selectedSourceID) it.isSelected = false
        }

        // Always clear this out as soon as *any* radio button
        // is selected
        if (selectedSourceID != textSourceItemView?.id) {
            textSourceItemView?.text = ""
        }

        // Observers get a fresh result after every click, including when the text was just
        // cleared.
        onSelectionChanged.value = hasChosenSource()
    }

    private fun getSelectedItems(): List<SourceItemView> = sourceItemViews.filter { it.isSelected }

    fun onSelectionChanged(): MutableLiveData<Boolean> = onSelectionChanged

    companion object {
        const val SELECTION_THRESHOLD = 1
    }
}
