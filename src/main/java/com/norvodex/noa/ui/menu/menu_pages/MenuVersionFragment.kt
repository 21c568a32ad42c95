/*
 * Shows a menu page with a single title and value row for the app version. The row text is filled
 * in when the view is created. On each resume the page records a screen view and asks the host
 * activity to show the action bar, titled with SCREEN_NAME, and a blue back button. The listener
 * and tracking are set in onAttach, so they exist before onCreateView and onResume use them.
 */
package com.norvodex.noa.ui.menu.menu_pages

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.fragment.app.Fragment

import com.norvodex.noa.R
import com.norvodex.noa.config.constants.tracking.ScreenName
import com.norvodex.noa.config.constants.types.ActionBarType
import com.norvodex.noa.tracking.ScreenInfo
import com.norvodex.noa.tracking.Tracking
import com.norvodex.noa.ui._main.MainActivityInteractionListener
import com.norvodex.noa.ui.shared.utils.Helper

class MenuVersionFragment : Fragment() {
    companion object {
        @JvmStatic
        fun newInstance() = MenuVersionFragment()
        const val SCREEN_NAME = "Version"
    }

    private val screenInfo = ScreenInfo(ScreenName.MENU_VERSION, ScreenName.MENU_VERSION)
    private lateinit var listener : MainActivityInteractionListener
    private lateinit var tracking : Tracking

    override fun onAttach(context: Context) {
        super.onAttach(context)
        listener = Helper().getListenerFromContext(context)
        tracking = Tracking.newInstance(context)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_menu_version, container, false)

        // Both lookups go through the R.id.version view, because the title and value ids are
        // resolved inside that row.
        view.findViewById<View>(R.id.version).findViewById<TextView>(R.id.title).text = SCREEN_NAME
        view.findViewById<View>(R.id.version).findViewById<TextView>(R.id.value).text = "4.3.0 (242)"

        return view
    }

    override fun onResume() {
        super.onResume()
        tracking.trackScreenView(screenInfo)
        listener.toggleActionBar(true, SCREEN_NAME)
        listener.toggleBackButton(ActionBarType.BLUE_BACK_BUTTON)
    }
}
