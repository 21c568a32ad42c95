package com.norvodex.noa.data.models

import android.widget.Button

/**
 * One selectable feedback option of the app-rating feedback popup and the button showing it.
 */
data class FeedbackItem(val text: String, var isSelected: Boolean, val buttonView: Button)
