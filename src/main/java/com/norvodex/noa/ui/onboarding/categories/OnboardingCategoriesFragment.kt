/*
 * Shows a three-column grid of categories that the user must choose from before continuing, for
 * both the onboarding pager and a standalone preferences screen. onCreateView builds the views
 * with the loading overlay showing. onActivityCreated then obtains the view model and attaches
 * observers, and onResume requests categories only while the adapter is still empty. Retrieved
 * categories fill the adapter, hide the overlay and restyle the continue button, and later
 * selection-count changes from the adapter keep that button current. Whether an onboarding
 * listener was attached decides where the continue and back buttons lead.
 */
package com.norvodex.noa.ui.onboarding.categories

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.norvodex.noa.R
import com.norvodex.noa.ui.onboarding.OnboardingActivity
import com.norvodex.noa.ui.onboarding.OnboardingActivityInteractionListener
import com.norvodex.noa.ui.shared.utils.ViewModelFactory

class OnboardingCategoriesFragment: Fragment() {

    /**
     * Set only when the host is OnboardingActivity; null means preferences mode, which changes
     * what both buttons do.
     */
    private var onboardingListener: OnboardingActivityInteractionListener? = null

    private lateinit var adapter: OnboardingCategoriesRecyclerViewAdapter

    private lateinit var layoutManager: GridLayoutManager

    private lateinit var viewModel: OnboardingCategoriesViewModel

    private lateinit var loadingScreen: View
    private lateinit var recyclerView: RecyclerView
    private lateinit var continueButton: Button
    private lateinit var backButton: ImageView


    // - - - Constants
    companion object {

        private const val NUM_COLUMNS = 3
        /**
         * Every item takes one of the three spans, so each row holds three categories.
         */
        private const val COLUMN_SPAN = 1

        @JvmStatic
        fun newInstance(): OnboardingCategoriesFragment {
            return OnboardingCategoriesFragment()
        }
    }


    // - - - Overridden Methods

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is OnboardingActivity) {
            onboardingListener = context
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {

        val view = inflater.inflate(R.layout.fragment_onboarding_categories, container, false)

        loadingScreen = view.findViewById(R.id.loadingScreen)
        toggleLoading(true)

        setupRecyclerView(view)
        setupButtons(view)
        return view
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // The view model is built from the host activity; its observers are bound to
        // viewLifecycleOwner, so they stop when the view is destroyed.
        viewModel = ViewModelFactory().setupOnboardingCategoriesViewModel(requireActivity())

        this.setupViewModelObservers()
    }

    override fun onResume() {
        super.onResume()

        // The adapter is created in onCreateView, which runs before onResume; the empty check
        // keeps already-loaded categories from being requested again on a later resume.
        if (adapter.itemCount == 0) {
            viewModel.requestCategories()
        }
    }

    private fun setupViewModelObservers() {

        viewModel.onCategoriesRetrieved().observe(viewLifecycleOwner, Observer {
            adapter.setItems(it)
            // Styles the button from the remaining count as soon as items arrive, before the user
            // makes any selection.
            setContinueButtonState(adapter.getSelectionsRemaining())
            toggleLoading(false)
        })

        adapter.onSelectionCountChanged().observe(viewLifecycleOwner, Observer {
            setContinueButtonState(it)
        })
    }

    private fun toggleLoading(doShow: Boolean) {

        loadingScreen.visibility = if (doShow) View.VISIBLE else View.GONE
    }

    private fun setupRecyclerView(view: View) {

        adapter = OnboardingCategoriesRecyclerViewAdapter().apply {
            setHasStableIds(true)
        }

        layoutManager = GridLayoutManager(context, NUM_COLUMNS)
        layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {

            override fun getSpanSize(position: Int): Int {

                return COLUMN_SPAN
            }
        }

        recyclerView = view.findViewById(R.id.categoryRecyclerView)
        recyclerView.layoutManager = layoutManager

        recyclerView.adapter = adapter
        recyclerView.setHasFixedSize(true)
        recyclerView.isNestedScrollingEnabled = true
    }

    private fun setupButtons(view: View) {

        continueButton = view.findViewById(R.id.continueButton)
        continueButton.setOnClickListener() {

            // Clicks are ignored while selections remain positive; the button text tells the user
            // how many more are needed.
            if (adapter.getSelectionsRemaining() > 0) return@setOnClickListener

            // In Onboarding mode
            if (onboardingListener != null ) {
                onboardingListener?.goToNextScreen()
                // The listener is the attached activity, so it is cast back to Context for the
                // submission, which happens after moving to the next screen.
                viewModel.submitChosenCategories(onboardingListener as Context, adapter.getSelectedItems())
            } else { // In preferences mode
                // Preferences mode closes the screen, then sends a local "PREFERENCES_UPDATED"
                // broadcast, then submits the choices.
                activity?.onBackPressed()
                LocalBroadcastManager.getInstance(requireContext()).sendBroadcast(Intent("PREFERENCES_UPDATED"))
                viewModel.submitChosenCategories(requireContext(), adapter.getSelectedItems())
            }
        }

        backButton = view.findViewById(R.id.backButton)
        backButton.setOnClickListener() {

            if (onboardingListener != null) {
                onboardingListener?.goToPreviousScreen()
            } else {
                activity?.onBackPressed()
            }
        }
    }

    // - - - General Methods

    private fun setContinueButtonState(selectionsRemaining: Int) {

        val text: String
        val textColor: Int
        val background: Int
        // A count of zero or below gives the enabled "Next" style; for example, 2 remaining gives
        // "Choose 2 or more categories" with grey text on the navy background.
        if (selectionsRemaining <= 0) {
            text = "Next"
            textColor = R.color.dark_mode_white_text
            background = R.drawable.z_shape_button_rounded_noa_primary
        } else {
            text = "Choose $selectionsRemaining or more categories"
            textColor = R.color.dark_mode_darker_grey_text
            background = R.drawable.z_shape_button_rounded_navy_light
        }

        continueButton.text = text
        continueButton.setTextColor(ContextCompat.getColor(requireContext(), textColor))
        continueButton.background = ContextCompat.getDrawable(requireContext(), background)
    }
}
