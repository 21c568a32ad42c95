package com.norvodex.noa.data.itemviews.onboarding

import com.norvodex.noa.config.constants.types.OnboardingItemType
import com.norvodex.noa.data.responsemodels.SourceItemResponse

/**
 * An answer to "how did you hear of the app"; a TEXT source also takes the user's own words.
 */
class SourceItemView(model: SourceItemResponse) {
    var id: Int = model.id
    var name: String = model.name
    var image: String = model.image
    var isSelected: Boolean = model.isSelected
    var type: OnboardingItemType = model.type
    /**
     * Only a TEXT source uses this. It starts as the response's value and may be null.
     */
    var text: String? = model.text
}
