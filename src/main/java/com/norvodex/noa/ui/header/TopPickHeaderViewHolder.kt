package com.norvodex.noa.ui.header

import android.view.View

/**
 * The header above top picks (style TOP).
 */
class TopPickHeaderViewHolder(view: View) : StandardHeaderViewHolder(view)
