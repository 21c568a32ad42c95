/*
 * Hosts the onboarding step where the user picks favourite publishers before going on to topics.
 * Setup runs in order: the view, adapter and buttons are built first, then the view model is
 * created, observers are attached and publishers are requested. Loaded publishers fill the adapter
 * and hide the loading screen. The continue button's text and colour follow the adapter's count of
 * selections still needed. A tap on it submits the selection through the view model and asks the
 * host activity for the next screen.
 */
package com.norvodex.noa.ui.onboarding.publishers

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.norvodex.noa.R
import com.norvodex.noa.ui.auth.LoginActivity
import com.norvodex.noa.ui.onboarding.OnboardingActivityInteractionListener
import com.norvodex.noa.ui.shared.utils.ViewModelFactory

class OnboardingPublishersFragment : Fragment() {

    private lateinit var recyclerView: RecyclerView
    private lateinit var adapter: OnboardingPublishersRecyclerViewAdapter
    private lateinit var layoutManager: LinearLayoutManager

    private lateinit var continueButton: Button
    private lateinit var loginButton: Button

    private lateinit var loadingScreen: View

    private lateinit var listener: OnboardingActivityInteractionListener
    private lateinit var viewModel: OnboardingPublishersViewModel

    companion object {
        @JvmStatic
        fun newInstance(): OnboardingPublishersFragment {
            return OnboardingPublishersFragment()
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host activity must implement the listener; otherwise this cast throws
        // ClassCastException at attach time.
        listener = context as OnboardingActivityInteractionListener
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_onboarding_publishers, container, false)

        loadingScreen = view.findViewById(R.id.loadingScreen)
        // The loading screen stays visible until the first publisher list arrives in the observer.
        toggleLoading(true)

        setupRecyclerView(view)
        setupButtons(view)

        return view
    }

    /**
     * onCreateView has already built the adapter, which the observers set up here depend on.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        viewModel = ViewModelFactory().setupOnboardingPublishersViewModel(requireActivity())
        setupViewModelObservers()
        viewModel.requestPublishers()
    }

    private fun setupViewModelObservers() {
        // Each new list replaces the adapter's items, and the button state is recomputed from the
        // new list's favourites before the loading screen is hidden.
        viewModel.onPublishersRetrieved().observe(viewLifecycleOwner) {
            adapter.setItems(it)
            setContinueButtonState(adapter.getSelectionsRemaining())
            toggleLoading(false)
        }
        // The adapter pushes a new remaining count after every item click, so the button updates
        // without reloading the list.
        adapter.onSelectionCountChanged().observe(viewLifecycleOwner) {
            setContinueButtonState(it)
        }
    }

    private fun toggleLoading(doShow: Boolean) {
        loadingScreen.visibility = if (doShow) View.VISIBLE else View.GONE
    }

    private fun setupRecyclerView(view: View) {
        // Stable ids are set before the adapter is attached, because RecyclerView throws if this
        // is changed once the adapter has observers.
        adapter = OnboardingPublishersRecyclerViewAdapter().apply { setHasStableIds(true) }
        layoutManager = LinearLayoutManager(context)

        recyclerView = view.findViewById(R.id.publisherRecyclerView)
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = adapter
        recyclerView.setHasFixedSize(true)
        recyclerView.isNestedScrollingEnabled = true
    }

    private fun setupButtons(view: View) {
        continueButton = view.findViewById(R.id.continueButton)
        continueButton.setOnClickListener {
            // Ignore taps until enough publishers are selected
            if (adapter.getSelectionsRemaining() > 0) {
                return@setOnClickListener
            }
            // Only the items flagged as favourite are submitted, and the host then moves to the
            // next onboarding screen.
            viewModel.submitChosenPublishers(adapter.getSelectedItems())
            listener.goToNextScreen()
        }

        loginButton = view.findViewById(R.id.loginButton)
        loginButton.setOnClickListener {
            startActivity(Intent(activity, LoginActivity::class.java))
        }
    }

    private fun setContinueButtonState(selectionsRemaining: Int) {
        var buttonText: String
        var textColor: Int
        var backgroundDrawable: Int

        // The threshold of three can be passed, so the count may be negative. With one item
        // selected, remaining is 2 and the text reads "Choose 2 or more publishers" on the navy
        // style. With four selected, remaining is -1 and the button shows the primary style.
        if (selectionsRemaining <= 0) {
            buttonText = "Next: Choose topics"
            textColor = R.color.dark_mode_white_text
            backgroundDrawable = R.drawable.z_shape_button_rounded_noa_primary
        } else {
            buttonText = "Choose $selectionsRemaining or more publishers"
            textColor = R.color.dark_mode_darker_grey_text
            backgroundDrawable = R.drawable.z_shape_button_rounded_navy_light
        }

        continueButton.text = buttonText
        continueButton.setTextColor(ContextCompat.getColor(requireContext(), textColor))
        continueButton.background = ContextCompat.getDrawable(requireContext(), backgroundDrawable)
    }
}
