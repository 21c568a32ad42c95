/*
 * Shows one publisher or journalist profile: a collapsing header on top of an embedded articles
 * list. The fragment must be built through newInstance, because onCreate reads the input from its
 * arguments and at once places an ArticlesFragment in the child container. Once the view exists,
 * onActivityCreated starts the profile request and a connectivity observer. Each loaded profile
 * refreshes the header and the screen tracking info, and supplies the articles URL when the input
 * lacked one. Going from offline back to online requests the profile again.
 */
package com.norvodex.noa.ui.profile

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import com.norvodex.noa.R
import com.norvodex.noa.config.constants.tracking.ScreenName
import com.norvodex.noa.config.constants.tracking.mixpanel.PageName
import com.norvodex.noa.config.constants.types.ActionBarType
import com.norvodex.noa.config.constants.types.ArticleViewTypes
import com.norvodex.noa.config.constants.types.ProfileType
import com.norvodex.noa.config.constants.types.StatusBarType
import com.norvodex.noa.data.models.ArticleViewInput
import com.norvodex.noa.data.models.IProfile
import com.norvodex.noa.data.models.ProfileFragmentInput
import com.norvodex.noa.tracking.ScreenInfo
import com.norvodex.noa.tracking.Tracking
import com.norvodex.noa.tracking.mixpanel.MixpanelTracking
import com.norvodex.noa.ui._main.MainActivityInteractionListener
import com.norvodex.noa.ui.articles.ArticlesFragment
import com.norvodex.noa.ui.shared.extensions.CustomNoContentMode
import com.norvodex.noa.ui.shared.utils.ConnectionLiveData
import com.norvodex.noa.ui.shared.utils.Helper
import com.norvodex.noa.ui.shared.utils.ViewModelFactory
import kotlinx.android.synthetic.main.fragment_profile.view.*

class ProfileFragment : Fragment() {
    // Taken from the host context in onAttach; later cast to Context for Mixpanel, so the host
    // must be both.
    private lateinit var listener: MainActivityInteractionListener
    private lateinit var tracking: Tracking

    // Comes from the arguments in onCreate; its articlesUrl may be filled in later from the loaded
    // profile.
    private lateinit var profileInput: ProfileFragmentInput
    private var profile: IProfile? = null
    private lateinit var profileViewModel: ProfileViewModel

    // Last seen connectivity state, kept so that only an offline-to-online change triggers a
    // reload.
    private var isOffline: Boolean = false

    // Starts from the input name and is replaced whenever a profile arrives.
    private var screenInfo: ScreenInfo? = null

    private lateinit var articlesFragment: ArticlesFragment
    private lateinit var headerSubView: ProfileHeaderSubView

    override fun onAttach(context: Context) {
        super.onAttach(context)
        listener = Helper().getListenerFromContext(context)
        tracking = Tracking.newInstance(context)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // The double-bang makes a missing argument throw here, and showArticles reads
            // profileInput right after.
            profileInput = it.getParcelable(PROFILE_INPUT_ARG)!!
        }

        // Assigns articlesFragment, which the profile observer later relies on when it calls
        // update.
        showArticles()

    }

    private fun showArticles() {
        // An existing screenInfo is kept rather than rebuilt from the input.
        if (screenInfo == null) {
            screenInfo = ScreenInfo(ScreenName.PROFILE, profileInput.name)
        }
        childFragmentManager.beginTransaction().apply {
            articlesFragment = ArticlesFragment.newInstance(
                input = ArticleViewInput(
                    profileInput.articlesUrl,
                    "",
                    viewType = ArticleViewTypes.URL,
                    statusBarType = StatusBarType.TRANSPARENT,
                    backButtonType = ActionBarType.TRANSPARENT_BACK_BUTTON,
                    screenInfo = screenInfo!!,
                    customNoContentMode = CustomNoContentMode.DEFAULT,
                    showCustomNothingHereMessage = true
                )
            )
            // Replace keeps a single articles fragment in the container.
            replace(R.id.fragmentContainer, articlesFragment)
        }.commit()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        val rootView = inflater.inflate(R.layout.fragment_profile, container, false)
        // Built here so the header exists before the profile observer from onActivityCreated can
        // call bind.
        headerSubView = ProfileHeaderSubView(rootView.profileHeader, listener)
        return rootView
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Must run first: the status observer reads the lateinit profileViewModel when
        // connectivity returns.
        setupProfileViewModel()
        setupStatusViewModel()
    }

    override fun onResume() {
        super.onResume()

        screenInfo?.let {
            tracking.trackScreenView(it)
        }

        // MIXPANEL TRACKING
        val pageName: PageName =
            if(profileInput.type == ProfileType.PUBLISHER) {
                PageName.SINGLE_PUBLISHER
            } else {
                PageName.SINGLE_JOURNALIST
            }

        MixpanelTracking(((listener as Context))).trackPageView(
            pageName = pageName,
            contentTitle = profileInput.name,
            url = profileInput.url
        )
    }

    private fun setupProfileViewModel() {
        profileViewModel = ViewModelFactory().setupProfilerViewModel(this, profileInput.type)
        // Bound to the view lifecycle, so emissions stop once the view is destroyed.
        profileViewModel.profile.observe(viewLifecycleOwner, Observer {
            it?.let {
                // Falls back to the profile screen name's own value when the profile has no name.
                screenInfo = ScreenInfo(ScreenName.PROFILE, it.name ?: ScreenName.PROFILE.value)
                tracking.trackScreenView(screenInfo!!)
                headerSubView.bind(it, screenInfo!!)

                // Only when the input had no articles URL; the articles list then gets the
                // profile's URL and a clone of screenInfo rather than the shared instance.
                if (profileInput.articlesUrl == null) {
                    profileInput.articlesUrl = it.articlesUrl
                    articlesFragment.update(profileInput.articlesUrl, screenInfo!!.clone())
                }

                profile = it
            }
        })

        // Requested after the observer is registered.
        profileViewModel.requestProfile(profileInput.url)
    }

    private fun setupStatusViewModel() {
        ConnectionLiveData(requireContext()).observe(viewLifecycleOwner, Observer { isConnected ->
            if (isConnected == null) return@Observer
            val isNowOffline = !isConnected
            // Example: a sequence of online, offline, online reloads once, at the third emission;
            // the first online emission does nothing because isOffline starts false.
            if (isOffline && isConnected) {
                profileViewModel.requestProfile(profileInput.url)
            } else if (isNowOffline) {
                // Shown on every offline emission, including repeated ones.
                listener.showOfflineOverlay()
            }

            isOffline = isNowOffline
        })
    }

    companion object {
        private const val PROFILE_INPUT_ARG = "profile_input_arg"

        fun newInstance(profileInput: ProfileFragmentInput) = ProfileFragment().apply {
            arguments = Bundle().apply {
                putParcelable(PROFILE_INPUT_ARG, profileInput)
            }
        }
    }

}
