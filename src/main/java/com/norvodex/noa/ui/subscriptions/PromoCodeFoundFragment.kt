package com.norvodex.noa.ui.subscriptions

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.norvodex.noa.R
import com.norvodex.noa.data.shared_prefs.User

/**
 * "Good news" popup: a promo code was found for the network the device is on. It shows the code
 * stored on the user.
 */
class PromoCodeFoundFragment : DialogFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.popup_promo_code_found, container, false)

        // Read when the view is built, so the popup shows the code stored on the user at that
        // moment.
        val promoCode = User.currentUser(requireContext()).promoCode
        view.findViewById<TextView>(R.id.promoCodeTextView).text = getString(R.string.promo_code_found_text, promoCode)
        view.findViewById<Button>(R.id.closeButton).setOnClickListener {
            dismiss()
        }

        return view
    }

    companion object {
        @JvmStatic
        fun newInstance(): PromoCodeFoundFragment {
            // Takes no arguments: all the popup shows comes from the stored user, so a recreated
            // popup shows the same code.
            return PromoCodeFoundFragment()
        }
    }
}
