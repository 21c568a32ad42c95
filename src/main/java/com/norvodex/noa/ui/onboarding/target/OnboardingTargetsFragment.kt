/*
 * Shows an onboarding screen where the user picks a listening target from a list, stores the
 * choice and moves to the next screen. The view is inflated with a loading overlay showing, and
 * the list and buttons are wired up. Once the view exists, the view model is fetched and observed
 * and asked for targets, whose arrival fills the adapter and hides the overlay. The adapter
 * reports how many selections are still needed, which sets the continue button's look, and a
 * custom entry opens a popup whose minutes value is written into that target. Both the continue
 * button and the popup end in submitTarget, which depends on the host activity captured in
 * onAttach.
 */
package com.norvodex.noa.ui.onboarding.target

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.norvodex.noa.R
import com.norvodex.noa.data.itemviews.onboarding.TargetItemView
import com.norvodex.noa.ui.onboarding.OnboardingActivityInteractionListener
import com.norvodex.noa.ui.shared.utils.ViewModelFactory

class OnboardingTargetsFragment : Fragment() {
    private lateinit var listener: OnboardingActivityInteractionListener
    private lateinit var viewModel: OnboardingTargetsViewModel
    private lateinit var adapter: OnboardingTargetsRecyclerViewAdapter
    private lateinit var layoutManager: LinearLayoutManager
    private var customTargetPopup: CustomTargetPopup? = null

    private lateinit var recyclerView: RecyclerView
    private lateinit var continueButton: Button
    private lateinit var backButton: ImageView
    private lateinit var loadingScreen: View

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host activity must implement the listener, or this cast throws ClassCastException;
        // submitTarget later casts the same object back to Context.
        listener = context as OnboardingActivityInteractionListener
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        val view = inflater.inflate(R.layout.fragment_onboarding_listen_targets, container, false)
        loadingScreen = view.findViewById<LinearLayout>(R.id.loadingScreen)
        // The overlay is hidden only in the targets observer, so it stays visible until the view
        // model delivers a list.
        toggleLoading(true)

        setupRecyclerView(view)
        setupButtons(view)

        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Runs once per view, so the view model is fetched, observers are added and targets are
        // requested a single time for each view that is created.
        viewModel = ViewModelFactory().setupOnboardingTargetsViewModel(requireActivity())

        setupViewModelObservers()
        viewModel.requestTargets()
    }

    private fun setupViewModelObservers() {
        // Each emission replaces the adapter's items and recomputes the button from the new list,
        // so a list that already needs no more picks shows "Next" at once.
        viewModel.onTargetsRetrieved().observe(viewLifecycleOwner) { targetItems ->
            adapter.setItems(targetItems)

            // Observers are only attached after the adapter exists, because this runs from
            // onViewCreated, which comes after onCreateView.
            setContinueButtonState(adapter.getSelectionsRemaining())
            toggleLoading(false)
        }

        adapter.onSelectionCountChanged().observe(viewLifecycleOwner) { selectionsRemaining ->
            setContinueButtonState(selectionsRemaining)
        }

        adapter.onCustomTargetSelected().observe(viewLifecycleOwner) { target ->
            // Don't open a second popup while one is already showing
            if (customTargetPopup != null && customTargetPopup!!.isShowing)
                return@observe

            try {
                customTargetPopup = CustomTargetPopup()
                // The flag is set by hand before show(), so a second custom selection that arrives
                // before the dialog is attached is still caught by the check above.
                customTargetPopup!!.isShowing = true
                customTargetPopup!!.show(parentFragmentManager, "CustomTargetPopup")

                // If onTargetSet returns null, no observer is attached and the popup's minutes are
                // never applied to the target.
                customTargetPopup!!.onTargetSet()?.observe(viewLifecycleOwner) {
                    target.targetMinutes = it
                    submitTarget(target)
                }

            } catch (e: IllegalStateException) {
                // show() can throw IllegalStateException when the fragment manager has already
                // saved its state; here the exception is only printed.
                e.printStackTrace()
            }
        }
    }

    private fun toggleLoading(doShow: Boolean) {
        loadingScreen.visibility = if (doShow)
            View.VISIBLE
        else
            View.GONE
    }

    private fun setupRecyclerView(view: View) {
        adapter = OnboardingTargetsRecyclerViewAdapter()
        // This must come before the adapter is attached below, because RecyclerView refuses to
        // change stable-id mode once the adapter has observers.
        adapter.setHasStableIds(true)

        layoutManager = LinearLayoutManager(context)

        recyclerView = view.findViewById(R.id.listenTargetRecyclerView)
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = adapter
        recyclerView.setHasFixedSize(true)
        recyclerView.isNestedScrollingEnabled = true
    }

    private fun setupButtons(view: View) {
        // Continue button
        continueButton = view.findViewById(R.id.continueButton)
        continueButton.setOnClickListener {
            // Check if we have enough selected items
            if (adapter.getSelectionsRemaining() > 0)
                return@setOnClickListener

            // Only the first selected item is submitted, even if the adapter holds more than one
            // selection.
            val selectedItem = adapter.getSelectedItems().firstOrNull() ?: return@setOnClickListener

            submitTarget(selectedItem)
        }

        // Back button
        backButton = view.findViewById(R.id.backButton)
        backButton.setOnClickListener {
            listener.goToPreviousScreen()
        }
    }

    private fun setContinueButtonState(selectionsRemaining: Int) {
        // All three values are chosen together; for example, 1 remaining gives grey text on navy
        // with "Choose a target", while 0 gives white text on the primary shape with "Next".
        var textColorId: Int
        var backgroundId: Int
        var text: String

        if (selectionsRemaining > 0) {
            textColorId = R.color.dark_mode_darker_grey_text
            backgroundId = R.drawable.z_shape_button_rounded_navy_light
            text = "Choose a target"
        } else {
            textColorId = R.color.dark_mode_white_text
            backgroundId = R.drawable.z_shape_button_rounded_noa_primary
            text = "Next"
        }

        continueButton.text = text
        continueButton.setTextColor(ContextCompat.getColor(requireContext(), textColorId))
        continueButton.background = ContextCompat.getDrawable(requireContext(), backgroundId)
    }

    fun submitTarget(target: TargetItemView) {
        // Store chosen targets
        viewModel.submitChosenTarget(listener as Context, target)

        listener.goToNextScreen()
    }

    companion object {
        /**
         * This lets Java callers write OnboardingTargetsFragment.newInstance() without going
         * through Companion.
         */
        @JvmStatic
        fun newInstance() = OnboardingTargetsFragment()
    }
}
