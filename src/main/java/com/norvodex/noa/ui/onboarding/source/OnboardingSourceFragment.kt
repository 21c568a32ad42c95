/*
 * Shows an onboarding step where the user picks a source from a two-column grid, optionally typing
 * a free-text "other" answer, then reports the choice and moves to the next screen. onCreateView
 * binds the views, shows the loading screen and wires the grid, buttons, keyboard and edit text.
 * onActivityCreated gets the view model and observes it, and onResume asks for sources only while
 * the adapter is empty. Each delivered list fills the adapter, refreshes the views and hides the
 * loading screen. Selection changes and the Done action both go through updateViews, which sets
 * the continue button's look and the "other" text.
 */
package com.norvodex.noa.ui.onboarding.source

import android.content.Context
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.norvodex.noa.R
import com.norvodex.noa.data.itemviews.onboarding.SourceItemView
import com.norvodex.noa.ui.onboarding.OnboardingActivityInteractionListener
import com.norvodex.noa.ui.shared.utils.Helper
import com.norvodex.noa.ui.shared.utils.SoftKeyboardStateHelper
import com.norvodex.noa.ui.shared.utils.ViewModelFactory

class OnboardingSourceFragment : Fragment() {

	// ------------------------------------------------------------------------
	// Private vars
	// ------------------------------------------------------------------------

	// UI
	private lateinit var recyclerView: RecyclerView
	private lateinit var otherTextView: TextView
	private lateinit var otherEditText: EditText
	private lateinit var continueButton: Button
	private lateinit var backButton: ImageView
	private lateinit var backgroundLayoutView: ConstraintLayout
	private lateinit var loadingScreen: View

	// Adapter
	private lateinit var adapter: OnboardingSourceRecyclerViewAdapter

	// LayoutManager
	private lateinit var layoutManager: GridLayoutManager

	// ViewModel
	private lateinit var viewModel: OnboardingSourceViewModel

	// Hosting activity
	private lateinit var listener: OnboardingActivityInteractionListener

	// ------------------------------------------------------------------------
	// Lifecycle
	// ------------------------------------------------------------------------

	override fun onAttach(context: Context) {
		super.onAttach(context)
		// The cast throws if the hosting activity does not implement the listener; the continue
		// and back buttons rely on it for navigation.
		listener = context as OnboardingActivityInteractionListener
	}

	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
	                          savedInstanceState: Bundle?): View? {
		// Inflate the layout for this fragment
		val view =
				inflater.inflate(R.layout.fragment_onboarding_source, container, false)

		// PULL VIEWS
		otherTextView = view.findViewById(R.id.otherTextView)
		otherEditText = view.findViewById(R.id.otherEditText)
		// These fields must be bound before setupKeyboard and setupOtherEditText run below,
		// because both reference them and lateinit access would throw otherwise.
		backgroundLayoutView = view.findViewById(R.id.backgroundLayoutView)
		loadingScreen = view.findViewById<LinearLayout>(R.id.loadingScreen)

		// Display Loading Screen
		toggleLoading(true)

		// SETUP
		setupRecyclerView(view)
		setupButtons(view)
		setupKeyboard()
		setupOtherEditText()

		return view
	}

	override fun onActivityCreated(savedInstanceState: Bundle?) {
		super.onActivityCreated(savedInstanceState)

		val vmFactory = ViewModelFactory()
		// The view model is assigned here, after onCreateView, so setupViewModelObservers and the
		// later onResume can use it.
		viewModel = vmFactory.setupOnboardingSourceViewModel(requireActivity())

		// Set Observers
		setupViewModelObservers()
	}

	override fun onResume() {
		super.onResume()
		// The adapter is created empty in onCreateView, so the first resume always requests
		// sources. Later resumes skip the request once items are loaded.
		if (adapter.itemCount == 0) viewModel.requestSources()
	}

	// ------------------------------------------------------------------------
	// ViewModel setup / observe
	// ------------------------------------------------------------------------

	private fun setupViewModelObservers() {
		// Observing with viewLifecycleOwner ties the observers to the current view, so a recreated
		// view registers its own. The loading screen is hidden only when a list arrives.
		viewModel.onSourcesRetrieved()
				.observe(viewLifecycleOwner, Observer { sourceList ->
					adapter.setItems(sourceList)
					updateViews()
					toggleLoading(false)
				})

		adapter.onSelectionChanged()
				.observe(viewLifecycleOwner, Observer { updateViews() })
	}

	// ------------------------------------------------------------------------
	// View setup
	// ------------------------------------------------------------------------

	private fun updateViews() {
		// Set continue button state
		setContinueButtonState(adapter.hasChosenSource())

		// Set other text
		setOtherText(adapter.textSourceItemView)
	}

	/**
	 * GONE rather than INVISIBLE, so the hidden loading screen takes no layout space.
	 */
	private fun toggleLoading(
			doShow: Boolean
	) {
		loadingScreen.visibility = if (doShow) View.VISIBLE else View.GONE
	}

	// ------------------------------------------------------------------------
	// RecyclerView
	// ------------------------------------------------------------------------

	private fun setupRecyclerView(
			v: View
	) {
		// Create Adapter
		adapter = OnboardingSourceRecyclerViewAdapter()
		// Stable ids must be set before the adapter is attached to the RecyclerView, which happens
		// further down.
		adapter.setHasStableIds(true)

		// Create LayoutManager
		layoutManager = GridLayoutManager(context, NUM_COLUMNS)
		// Every item takes COLUMN_SPAN of NUM_COLUMNS spans, so 1 of 2 puts two items per row.
		// Five sources fill three rows, with the last row half empty.
		layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
			override fun getSpanSize(position: Int): Int {
				return COLUMN_SPAN
			}
		}

		// Setup RecyclerView
		recyclerView = v.findViewById(R.id.sourceRecyclerView)
		recyclerView.layoutManager = layoutManager
		recyclerView.adapter = adapter
		recyclerView.setHasFixedSize(true)
		recyclerView.isNestedScrollingEnabled = true
	}

	// ------------------------------------------------------------------------
	// Buttons
	// ------------------------------------------------------------------------

	private fun setupButtons(
			v: View
	) {
		// Continue
		continueButton = v.findViewById(R.id.continueButton)
		continueButton.setOnClickListener {
			if (!adapter.hasChosenSource()) return@setOnClickListener
			// Two guards apply: there must be a chosen source, and getChosenSource must return
			// non-null. Only then is the source submitted and navigation triggered.
			val chosenSrc = adapter.getChosenSource() ?: return@setOnClickListener

			// Submit Result
			viewModel.submitChosenSource(chosenSrc)

			// Go Next
			listener.goToNextScreen()
		}

		// Back
		backButton = v.findViewById(R.id.backButton)
		backButton.setOnClickListener {
			listener.goToPreviousScreen()
		}
	}

	/**
	 * The button stays clickable in both states and only its look changes; the guards in its click
	 * listener are what stop an empty submit.
	 */
	private fun setContinueButtonState(
			hasChosenSource: Boolean
	) {
		// Text and styling
		val nextText: String
		val textColor: Int
		val backgroundShape: Int

		if (hasChosenSource) {
			// ENABLED
			nextText = "Next"
			textColor = R.color.dark_mode_white_text
			backgroundShape = R.drawable.z_shape_button_rounded_noa_primary
		}
		else {
			// DISABLED
			nextText = "Choose a source"
			textColor = R.color.dark_mode_darker_grey_text
			backgroundShape = R.drawable.z_shape_button_rounded_navy_light
		}

		// Set button props
		continueButton.text = nextText
		// Resource ids are resolved to an actual colour and drawable. requireContext is safe here
		// because callers run only while the view exists.
		continueButton.setTextColor(ContextCompat.getColor(requireContext(), textColor))
		continueButton.background = ContextCompat.getDrawable(requireContext(), backgroundShape)
	}

	// ------------------------------------------------------------------------
	// "Other" edittext
	// ------------------------------------------------------------------------

	private fun setOtherText(
			textSourceItemView: SourceItemView?
	) {
		// Nothing changes unless the adapter has a text source item with a non-null name. That
		// name becomes the label, and the edit text is refilled from the item's stored text, or
		// empty if none.
		textSourceItemView?.let { tsiv ->
			tsiv.name?.let { prompt ->
				otherTextView.text = prompt
				otherEditText.setText(
						adapter.textSourceItemView?.text ?: ""
				)
			}
		}
	}

	private fun setupKeyboard() {
		// Opening the keyboard does nothing. Closing it moves focus to the background, drops focus
		// from the edit text and saves the typed text into the text source item.
		SoftKeyboardStateHelper(context, backgroundLayoutView).addSoftKeyboardStateListener(
				object : SoftKeyboardStateHelper.SoftKeyboardStateListener {

					override fun onSoftKeyboardOpened(keyboardHeightInPx: Int) {
						return
					}

					override fun onSoftKeyboardClosed() {
						// Focus on parent background view
						backgroundLayoutView.isFocusableInTouchMode = true
						backgroundLayoutView.requestFocus()
						backgroundLayoutView.clearFocus()
						otherEditText.clearFocus()

						// Update model
						adapter.textSourceItemView?.let { tsiv ->
							tsiv.text = otherEditText.text.toString()
						}

						// Clear focus from the window's decor view
						activity?.window?.decorView?.clearFocus()

					}

				})
	}

	private fun setupOtherEditText() {
		// Fires on a hardware Enter key event or the IME Done action; any other action falls
		// through to false.
		otherEditText.setOnEditorActionListener { _, actionId, event ->
			if ((event != null && event.keyCode == KeyEvent.KEYCODE_ENTER)
					|| actionId == EditorInfo.IME_ACTION_DONE) {

				// Lose focus
				otherEditText.clearFocus()
				backgroundLayoutView.requestFocus()

				// Hide keyboard
				val helper = Helper()
				// After the keyboard hides, the typed text is saved into the model. The text
				// source item is then selected by its id, or by 0 when there is no such item, and
				// the views are refreshed so the button reflects the selection.
				helper.hideKeyboardwithoutPopulate(requireActivity())

				// Update model
				adapter.textSourceItemView?.let { tsiv ->
					tsiv.text = otherEditText.text.toString()
				}

				// Update radio button state
				adapter.setSourceSelectedStates(adapter.textSourceItemView?.id ?: 0)

				// Update views
				updateViews()

				// Returning true consumes the action, so the editor's default handling does not
				// also run.
				true
			}
			else false
		}
	}

	companion object {
		/**
		 * With NUM_COLUMNS at 2 and COLUMN_SPAN at 1, the grid lays out two cells per row.
		 */
		private const val NUM_COLUMNS = 2
		private const val COLUMN_SPAN = 1

		/**
		 * Creates the fragment without arguments; all of its data comes from the view model.
		 */
		@JvmStatic
		fun newInstance() = OnboardingSourceFragment()
	}
}
