package com.norvodex.noa.ui.header

import android.view.View

/**
 * The title and description at the top of a screen's list (style TITLE_DESCRIPTION).
 */
class ScreenHeaderViewHolder(view: View) : StandardHeaderViewHolder(view)
