/*
 * Copies one listening-target response field by field into a list row, so the list code can show a
 * target with its minutes, order, image and selection state.
 */
package com.norvodex.noa.data.itemviews.onboarding

import com.norvodex.noa.config.constants.responsetypes.ListItemType
import com.norvodex.noa.config.constants.types.OnboardingItemType
import com.norvodex.noa.data.itemviews.ListItemView
import com.norvodex.noa.data.responsemodels.TargetItemResponse

class TargetItemView(model: TargetItemResponse) : ListItemView {

    /**
     * Fixed for every instance, so any list built from these views treats each one as a
     * listen-target row.
     */
    override var type: ListItemType = ListItemType.LISTEN_TARGET

    /**
     * Stays -1 only until init runs, because the constructor always overwrites it with the
     * response's ID.
     */
    var id: Int = -1

    var name: String? = null

    var target: String

    var targetMinutes: Int

    var order: Int

    var onboardingItemType: OnboardingItemType

    var image: String

    var isSelected: Boolean

    var isRecommended: Boolean

    init {
        this.id = model.id
        this.name = model.name
        this.target = model.target
        this.targetMinutes = model.targetMinutes
        this.order = model.order
        this.onboardingItemType = model.type
        this.image = model.image
        this.isSelected = model.isSelected
        this.isRecommended = model.isRecommended
    }
}
