/*
 * Wires up the menu rows. Version, terms and privacy each push a page through the MainActivity
 * host. Logout and delete account go through confirm dialogs that record page views and button
 * clicks. A confirmed logout signs out at once, while a confirmed delete calls the server first
 * and signs out only when the delete succeeds. Signing out restarts the task at LaunchActivity,
 * and users whose account type is premium see one more dialog before the delete confirmation.
 */
package com.norvodex.noa.ui.menu

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import com.norvodex.noa.R
import com.norvodex.noa.config.constants.tracking.ScreenName
import com.norvodex.noa.config.constants.tracking.mixpanel.ButtonName
import com.norvodex.noa.config.constants.tracking.mixpanel.PageName
import com.norvodex.noa.config.constants.types.UserAccountTypes
import com.norvodex.noa.data.network.RetrofitClient
import com.norvodex.noa.data.repository.AuthRepository
import com.norvodex.noa.data.shared_prefs.User
import com.norvodex.noa.tracking.ScreenInfo
import com.norvodex.noa.tracking.mixpanel.MixpanelTracking
import com.norvodex.noa.ui._main.MainActivity
import com.norvodex.noa.ui._main.MainActivityInteractionListener
import com.norvodex.noa.ui.launch.LaunchActivity
import com.norvodex.noa.ui.menu.menu_pages.MenuVersionFragment
import com.norvodex.noa.ui.shared.utils.Helper
import com.norvodex.noa.ui.webview.WebviewFragment

/**
 * The menu tab: the app's version, terms and privacy policy, each on its own page; log out and
 * delete account, each once confirmed.
 */
class MenuFragment : Fragment() {

    /**
     * Set in onAttach; every row's action reaches the host through it, including the MainActivity
     * cast in showPage.
     */
    private lateinit var listener: MainActivityInteractionListener
    private val screenInfo = ScreenInfo(ScreenName.MENU, ScreenName.MENU)

    override fun onAttach(context: Context) {
        super.onAttach(context)
        listener = Helper().getListenerFromContext(context)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_menu, container, false)
        view.findViewById<View>(R.id.menuVersion).setOnClickListener {
            showPage(MenuVersionFragment.newInstance())
        }
        view.findViewById<View>(R.id.menuTerms).setOnClickListener {
            showPage(WebviewFragment.newInstance(getString(R.string.menu_terms), TERMS_URL, ScreenName.TERMS))
        }
        view.findViewById<View>(R.id.menuPrivacy).setOnClickListener {
            showPage(WebviewFragment.newInstance(getString(R.string.menu_privacy), PRIVACY_URL, ScreenName.PRIVACY))
        }
        view.findViewById<View>(R.id.menuLogout).setOnClickListener {
            MixpanelTracking(requireContext()).trackButtonClick(ButtonName.LOGOUT)
            // signOut runs only from the positive button; cancel just records its click.
            confirm(PageName.DELETE_ACCOUNT_LOGOUT, R.string.menu_logout_confirmation, R.string.menu_logout,
                ButtonName.LOGOUT_CONFIRM, ButtonName.LOGOUT_CANCEL) { signOut() }
        }
        view.findViewById<View>(R.id.menuDeleteAccount).setOnClickListener {
            MixpanelTracking(requireContext()).trackButtonClick(ButtonName.DELETE_ACCOUNT)
            // Held as a lambda so it can either run at once or be passed on as the first dialog's
            // action, which chains the two dialogs for premium accounts.
            val confirmDelete = {
                confirm(PageName.DELETE_ACCOUNT_CONFIRMATION, R.string.menu_delete_account_confirmation, R.string.menu_delete_account,
                    ButtonName.DELETE_ACCOUNT_CONFIRM, ButtonName.DELETE_ACCOUNT_CANCEL) { deleteAccount() }
            }
            // A paid subscription outlives the account, so its owner is told first
            if (User.currentUser(requireContext()).accountType == UserAccountTypes.PREMIUM.type)
                // Continuing here opens the delete confirmation, so a premium user confirms twice
                // before deleteAccount runs; cancelling at either step ends the flow.
                confirm(PageName.DELETE_ACCOUNT_SUB_FOUND, R.string.menu_delete_account_sub_found, R.string.menu_delete_account_continue,
                    ButtonName.DELETE_ACCOUNT_SUB_FOUND, ButtonName.DELETE_ACCOUNT_CANCEL, confirmDelete)
            else confirmDelete()
        }
        return view
    }

    override fun onResume() {
        super.onResume()
        listener.toggleActionBar(true, getString(R.string.navigation_menu))
        listener.tracking().trackScreenView(screenInfo)
        MixpanelTracking(requireContext()).trackPageView(PageName.MENU)
    }

    /**
     * The host must be a MainActivity; with any other activity this cast throws
     * ClassCastException.
     */
    private fun showPage(page: Fragment) {
        (listener.activity() as MainActivity).showScreen(page)
    }

    // region account
    /**
     * Asks to confirm (tracked as its page and buttons) and runs the action once confirmed.
     */
    private fun confirm(page: PageName, message: Int, confirmText: Int, confirm: ButtonName, cancel: ButtonName, onConfirm: () -> Unit) {
        // The dialog counts as its own page view when shown; each button records its own name when
        // tapped, and only the positive button runs onConfirm.
        val mixpanel = MixpanelTracking(requireContext())
        mixpanel.trackPageView(page)
        AlertDialog.Builder(requireContext()).setMessage(message)
            .setPositiveButton(confirmText) { _, _ -> mixpanel.trackButtonClick(confirm); onConfirm() }
            .setNegativeButton(android.R.string.cancel) { _, _ -> mixpanel.trackButtonClick(cancel) }
            .show()
    }

    /**
     * Deletes the account on the server, then signs out; a failure is told and the user stays in.
     */
    private fun deleteAccount() {
        // Each delete request gets a fresh repository built with the current user's auth token.
        val authRepository = AuthRepository(RetrofitClient().buildClient(RetrofitClient.BASE_URL, User.currentUser(requireContext()).basicAuthToken))
        // Observed before deleteAccount is called below and tied to this view, so the answer is
        // handled only while the view exists; true signs out, while false shows an error toast and
        // leaves the user signed in.
        authRepository.deleteAccountResponse.observe(viewLifecycleOwner) { deleted ->
            if (deleted) signOut()
            else Helper().toast(requireContext(), getString(R.string.menu_delete_account_failed), Helper.ToastType.ERROR)
        }
        authRepository.deleteAccount()
    }

    /**
     * Signs the user out and starts the app again at the launcher, which routes a signed-out user.
     */
    private fun signOut() {
        // The local sign-out happens before the restart, so the user LaunchActivity passes to its
        // routing is already signed out.
        User.currentUser(requireContext()).signOut()
        val intent = Intent(requireContext(), LaunchActivity::class.java)
        // NEW_TASK together with CLEAR_TASK removes every activity in the task, MainActivity
        // included, so Back cannot return to the menu.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        startActivity(intent)
    }
    // endregion

    companion object {
        /**
         * Addresses of the terms and privacy pages opened in WebviewFragment.
         */
        private const val TERMS_URL = "https://service.example/mobile-terms"
        private const val PRIVACY_URL = "https://service.example/mobile-privacy"

        @JvmStatic
        fun newInstance() = MenuFragment()
    }
}
