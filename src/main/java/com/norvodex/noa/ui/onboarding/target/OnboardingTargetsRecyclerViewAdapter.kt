/*
 * Shows onboarding targets as one list: primary targets first, then a header and the remaining
 * targets if any exist. Each item's view type is its layout resource id, so onCreateViewHolder
 * inflates that layout and picks the holder from it. Every holder created is kept in viewHolders.
 * A click on a target holder calls updateTargetSelectedStates, which clears selection on all other
 * items and holders and then posts the remaining selection count to onSelectionCountChanged. A
 * click on a custom target in the other section also posts that item to onCustomTargetSelected.
 * The list starts empty until setItems is called.
 */
package com.norvodex.noa.ui.onboarding.target

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.RecyclerView

import com.norvodex.noa.R
import com.norvodex.noa.config.constants.sytles.HeaderItemStyle
import com.norvodex.noa.config.constants.types.OnboardingItemType
import com.norvodex.noa.data.itemviews.HeaderItemView
import com.norvodex.noa.data.itemviews.ListItemView
import com.norvodex.noa.data.itemviews.onboarding.TargetItemView
import com.norvodex.noa.ui.listentargets.OnboardingOtherTargetViewHolder
import com.norvodex.noa.ui.listentargets.OnboardingPrimaryTargetViewHolder
import com.norvodex.noa.ui.listentargets.OnboardingTargetHeaderViewHolder

class OnboardingTargetsRecyclerViewAdapter: RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Holds both TargetItemView and HeaderItemView entries in display order, and only setItems
     * replaces it.
     */
    private var items: List<ListItemView> = emptyList()
    private val onSelectionCountChanged = MutableLiveData<Int>()
    private val onCustomTargetSelected = MutableLiveData<TargetItemView>()

    /**
     * Holders are appended here and never removed, so this list tracks holders created, not items.
     * Recycled holders stay in it and are reached by updateTargetSelectedStates.
     */
    private val viewHolders = mutableListOf<RecyclerView.ViewHolder>()

    /**
     * Any entry that is not a TargetItemView maps to the header layout. Any target type other than
     * PRIMARY, including CUSTOM_LISTEN_TARGET, maps to the other-target layout.
     */
    override fun getItemViewType(position: Int): Int {
        val item = items[position]

        if(item is TargetItemView) {
            return when(item.onboardingItemType) {
                OnboardingItemType.PRIMARY -> R.layout.object_onboarding_target_primary
                else -> R.layout.object_onboarding_target_other
            }
        } else {
            return R.layout.object_onboarding_target_header
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

        val context = parent.context
        val view = LayoutInflater.from(context).inflate(viewType, parent, false)

        // The anonymous subclasses route clicks back into this adapter so selection can be
        // coordinated across all holders.
        val vh = when(viewType) {
            R.layout.object_onboarding_target_primary -> object: OnboardingPrimaryTargetViewHolder(
                view, context) {
                override fun onClick(selectedTargetID: Int) {
                    updateTargetSelectedStates(selectedTargetID)
                }
            }
            R.layout.object_onboarding_target_other -> object: OnboardingOtherTargetViewHolder(
                view, context) {
                override fun onClick(selectedTargetID: Int) {
                    // Clearing runs before the custom check, so when observers of
                    // onCustomTargetSelected react, the other targets are already deselected.
                    updateTargetSelectedStates(selectedTargetID)

                    this.targetItemView?.let { item ->

                        if (item.onboardingItemType == OnboardingItemType.CUSTOM_LISTEN_TARGET) {
                            onCustomTargetSelected.value = item
                        }

                    }
                }
            }
            else -> OnboardingTargetHeaderViewHolder(view)
        }

        viewHolders.add(vh)
        return vh
    }

    /**
     * The holder type checks mirror getItemViewType; if a holder does not match its item, binding
     * is silently skipped.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = items[position]
        if(item is TargetItemView) {
            when(item.onboardingItemType) {
                OnboardingItemType.PRIMARY -> {
                    if(holder is OnboardingPrimaryTargetViewHolder)
                        holder.bind(item)
                }
                else -> {
                    if(holder is OnboardingOtherTargetViewHolder)
                        holder.bind(item)
                }
            }
        } else if (item is HeaderItemView) {
            if(holder is OnboardingTargetHeaderViewHolder)
                holder.bind(item)
        }
    }

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * Targets use their own id and the header uses -1.
     */
    override fun getItemId(position: Int): Long {
        val item = items[position]
        return if(item is TargetItemView) item.id.toLong()
        else -1L
    }

    /**
     * Sorting example: input [P1, C1, P2] becomes [P1, P2, header "Other", C1]. If every target is
     * PRIMARY, no header is added.
     */
    fun setItems(targets: List<TargetItemView>) {
        val allItems = mutableListOf<ListItemView>()
        allItems.addAll(targets.filter {
            it.onboardingItemType == OnboardingItemType.PRIMARY
        })
        val otherItems = targets.filter {
            it.onboardingItemType != OnboardingItemType.PRIMARY
        }

        if(otherItems.isNotEmpty()) {
            allItems.add(HeaderItemView("Other", null, HeaderItemStyle.STANDARD))
            allItems.addAll(otherItems)
        }

        this.items = allItems
        // The whole list is redrawn because items is replaced outright.
        notifyDataSetChanged()
    }

    fun getSelectedItems(): List<TargetItemView> {
        return items.filterIsInstance<TargetItemView>().filter {
            it.isSelected
        }
    }

    /**
     * With SELECTION_THRESHOLD at 1, this gives 1 when nothing is selected and 0 when one target
     * is selected. It goes negative if more than one item still has isSelected set.
     */
    fun getSelectionsRemaining(): Int {
        return SELECTION_THRESHOLD - getSelectedItems().size
    }

    fun onSelectionCountChanged(): MutableLiveData<Int> {
        return onSelectionCountChanged
    }

    fun onCustomTargetSelected(): MutableLiveData<TargetItemView> {
        return onCustomTargetSelected
    }

    /**
     * Ensures that when one target is selected, the targets in all other created
     * view holders are unselected.
     */
    internal fun updateTargetSelectedStates(selectedTargetID: Int) {

        // Every target in the list other than the selected one is cleared, whether or not a
        // holder is currently attached to it.
        items.filterIsInstance<TargetItemView>().forEach { item ->
            if (item.id != selectedTargetID) item.isSelected = false
        }
        // The clicked target's holder is left untouched. Every other holder has its bound item
        // cleared and its displayed state reset, including holders whose item was already cleared
        // above.
        viewHolders.forEach {
            if(it is OnboardingPrimaryTargetViewHolder) {
                val isSelectedTarget = it.targetItemView?.id == selectedTargetID

                if(isSelectedTarget) {
                    // keep it selected
                } else {
                    // unselect others
                    it.targetItemView?.let { item ->
                        item.isSelected = false
                    }
                    it.setIsSelectedState(false)
                }
            }
            if(it is OnboardingOtherTargetViewHolder) {
                val isSelectedTarget = it.targetItemView?.id == selectedTargetID

                if(isSelectedTarget) {
                    // keep it selected
                } else {
                    // unselect others
                    it.targetItemView?.let { item ->
                        item.isSelected = false
                    }
                    it.setIsSelectedState(false)
                }
            }
        }

        // This is posted only after all clearing is done, so the value reflects the single
        // remaining selection.
        onSelectionCountChanged.value = getSelectionsRemaining()
    }

    companion object {
        /**
         * The number of targets that may be selected; getSelectionsRemaining subtracts the
         * selected count from it.
         */
        private const val SELECTION_THRESHOLD = 1
    }
}
