/*
 * Shows the article queue as a draggable list fed by QueueViewModel, and lets the user clear or
 * remove the checked rows. onAttach gets the activity listener and tracker, and onCreateView
 * builds the adapter and attaches the ItemTouchHelper. onViewCreated then wires the two buttons,
 * and onActivityCreated starts observing the queue, so the adapter and button field exist before
 * any click or data arrives. The adapter calls back through onStartDrag to begin drags and through
 * toggleQueueButtons to show or hide the button bar. onResume and onPause tell the
 * TrackingRecyclerView when it appears or disappears, alongside screen and page-view tracking.
 */
package com.norvodex.noa.ui.queue

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.norvodex.noa.R
import com.norvodex.noa.config.constants.tracking.ScreenName
import com.norvodex.noa.config.constants.tracking.mixpanel.PageName
import com.norvodex.noa.config.constants.types.ActionBarType
import com.norvodex.noa.tracking.ScreenInfo
import com.norvodex.noa.tracking.Tracking
import com.norvodex.noa.tracking.mixpanel.MixpanelTracking
import com.norvodex.noa.ui._main.MainActivityInteractionListener
import com.norvodex.noa.ui.shared.adapters.dragdrop.EditItemTouchHelperCallback
import com.norvodex.noa.ui.shared.adapters.dragdrop.OnStartDragListener
import com.norvodex.noa.ui.shared.extensions.TrackingRecyclerView
import com.norvodex.noa.ui.shared.utils.Helper
import com.norvodex.noa.ui.shared.utils.ViewModelFactory

class QueueFragment : Fragment(), OnStartDragListener {
    private val screenInfo = ScreenInfo(ScreenName.QUEUE, ScreenName.QUEUE)
    private lateinit var itemTouchHelper: ItemTouchHelper
    private lateinit var recyclerView: RecyclerView
    /**
     * Set in onAttach, which runs before onCreateView, so it is ready when setupRecyclerView hands
     * it to the adapter.
     */
    private lateinit var listener: MainActivityInteractionListener
    private lateinit var tracking: Tracking
    private lateinit var adapter: QueueAdapter
    private lateinit var queueViewModel: QueueViewModel
    private lateinit var clearSelectionButton: Button

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View {

        val view = inflater.inflate(R.layout.fragment_queue, container, false)

        // Order matters: setupItemTouch reads adapter and recyclerView, so running it first would
        // throw an uninitialized lateinit exception.
        setupRecyclerView(view)
        setupItemTouch(view)

        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // clearSelectionButton was assigned in setupItemTouch during onCreateView, and view is
        // non-null here, so both button setups can run.
        setupClearQueueButton()
        setupRemoveArticlesButton()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        setupQueueViewModel()
    }

    //******************************
    // Lifecycle
    //******************************
    override fun onAttach(context: Context) {
        super.onAttach(context)
        listener = Helper().getListenerFromContext(context)
        tracking = Tracking.newInstance(context)
    }

    override fun onPause() {
        super.onPause()
        // view!! relies on onPause running while the fragment's view still exists.
        view!!.findViewById<TrackingRecyclerView>(R.id.queueRecyclerView).onViewDisappeared()
    }

    override fun onResume() {
        super.onResume()
        listener.toggleActionBar(true, "Queue")
        listener.toggleBackButton(ActionBarType.BLUE_BACK_BUTTON)
        tracking.trackScreenView(screenInfo)
        // The cast requires the listener obtained in onAttach to also be a Context, otherwise it
        // throws ClassCastException.
        MixpanelTracking(listener as Context).trackPageView(PageName.QUEUE)
        view!!.findViewById<TrackingRecyclerView>(R.id.queueRecyclerView).onViewAppeared()
    }

    override fun onStop() {
        super.onStop()
        // Hides the action bar that onResume shows, so leaving the screen does not keep the
        // "Queue" title.
        listener.toggleActionBar(false, "")
    }

    //******************************
    // Item Drag
    //******************************
    override fun onStartDrag(viewHolder: RecyclerView.ViewHolder) {
        itemTouchHelper.startDrag(viewHolder)
    }

    //******************************
    // Setup
    //******************************
    private fun setupRecyclerView(view: View) {
        recyclerView = view.findViewById(R.id.queueRecyclerView)
        // An anonymous subclass lets the adapter show or hide this fragment's queueButtons bar;
        // the adapter gets screenInfo.clone() rather than the field itself.
        adapter = object : QueueAdapter(screenInfo.clone(), listener, this) {
            override fun toggleQueueButtons(doShow: Boolean) {
                // Reads the fragment's view with !!, so the adapter must call this only while the
                // view exists.
                this@QueueFragment.view!!.findViewById<LinearLayout>(R.id.queueButtons).visibility = if (doShow) View.VISIBLE else View.GONE
            }
        }
        val layoutManager = LinearLayoutManager(context)
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = adapter
    }

    private fun setupItemTouch(view: View) {
        val callback = EditItemTouchHelperCallback(adapter)
        itemTouchHelper = ItemTouchHelper(callback)
        itemTouchHelper.attachToRecyclerView(recyclerView)

        clearSelectionButton = view.findViewById(R.id.clearSelectionButton)
    }

    private fun setupQueueViewModel() {
        queueViewModel = ViewModelFactory().setupQueueViewModel(requireActivity())
        // Observing with viewLifecycleOwner drops the observer when the view is destroyed; a null
        // list is ignored and leaves the adapter's items unchanged.
        queueViewModel.getQueue().observe(viewLifecycleOwner, { articles ->
            articles?.let { adapter.setItems(it) }
        })
    }

    private fun setupClearQueueButton() {
        clearSelectionButton.setOnClickListener {
            adapter.clearChecks()
            adapter.toggleQueueButtons(false)
            tracking.trackClick(com.norvodex.noa.config.constants.tracking.Button.QUEUE_CLEAR_SELECTION, screenInfo)
        }
    }

    private fun setupRemoveArticlesButton() {
        view!!.findViewById<Button>(R.id.removeButton).setOnClickListener {
            // The checked articles are read before clearChecks runs, then the bar is hidden
            // because no row remains checked.
            queueViewModel.removeArticles(adapter.getArticlesToRemove())
            adapter.clearChecks()
            adapter.toggleQueueButtons(false)
            tracking.trackClick(com.norvodex.noa.config.constants.tracking.Button.QUEUE_REMOVE, screenInfo)
        }
    }


    companion object {
        @JvmStatic
        fun newInstance(): QueueFragment {
            return QueueFragment()
        }
    }
}
