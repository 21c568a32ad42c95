/*
 * Shows publishers in a list and counts how many the user has marked as favourite, against a fixed
 * minimum of three. Each view holder's click override pushes the updated remaining count through a
 * LiveData that the fragment observes. The count is always computed fresh from the current items
 * rather than stored.
 */
package com.norvodex.noa.ui.onboarding.publishers

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.RecyclerView
import com.norvodex.noa.R
import com.norvodex.noa.data.itemviews.PublisherItemView
import com.norvodex.noa.ui.publisher.PublisherOnboardingViewHolder

class OnboardingPublishersRecyclerViewAdapter
    : RecyclerView.Adapter<PublisherOnboardingViewHolder>() {

    companion object {
        private const val SELECTION_THRESHOLD = 3
    }

    private var items: List<PublisherItemView> = emptyList()
    private val onSelectionCountChanged = MutableLiveData<Int>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int):
            PublisherOnboardingViewHolder {
        val context = parent.context
        val view = LayoutInflater
            .from(context)
            .inflate(R.layout.object_onboarding_publisher, parent, false)

        // After each click, the remaining count is recomputed from the items' flags and set with
        // setValue, which must run on the main thread.
        return object : PublisherOnboardingViewHolder(view, context){
            override fun onClick() {
                onSelectionCountChanged.value = getSelectionsRemaining()
            }
        }
    }

    override fun onBindViewHolder(holder: PublisherOnboardingViewHolder, position: Int) {
        holder.bind(items[position])
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun getItemId(position: Int): Long {
        // An item with a null id falls back to the default id, which is RecyclerView.NO_ID.
        return items[position].id?.toLong() ?: super.getItemId(position)
    }

    fun setItems(publishers: List<PublisherItemView>) {
        items = publishers
        notifyDataSetChanged()
    }

    fun getSelectedItems(): List<PublisherItemView> {
        // A null isFavourite counts as not selected.
        return items.filter { it.isFavourite == true }
    }

    fun getSelectionsRemaining(): Int {
        return SELECTION_THRESHOLD - getSelectedItems().size
    }

    fun onSelectionCountChanged(): MutableLiveData<Int> {
        return onSelectionCountChanged
    }
}
