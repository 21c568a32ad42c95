/*
 * Builds the library pager's pages, one InnerLibraryFragment per entry in inputTypes, each told
 * its tab kind through the "libraryInputType" argument. With
 * BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, only the page on screen reaches the resumed state.
 * instantiateItem and destroyItem keep innerLibraryFragments in step with the fragments that are
 * currently alive. The two scroll methods read that list, so they only reach pages the pager has
 * already created.
 */
package com.norvodex.noa.ui.library

import android.os.Bundle
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

class LibraryPagerAdapter(fragmentManager: FragmentManager, private val inputTypes: List<LibraryTabInput.LibraryTabType>) :
    FragmentStatePagerAdapter(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
    /**
     * Fragments are appended in the order pages are instantiated, so first and last reflect creation
     * order, not tab position.
     */
    private var innerLibraryFragments: MutableList<InnerLibraryFragment> = mutableListOf()

    override fun getCount(): Int {
        return inputTypes.size
    }

    override fun getItem(position: Int): Fragment {

        // The when is exhaustive over the enum, so a new tab type will not compile until it gets a
        // branch here; both current branches build the same fragment and differ only in the type
        // string.
        return when (val type = inputTypes[position]) {
            LibraryTabInput.LibraryTabType.SERIES -> {
                val innerLibraryFragmentLocal = InnerLibraryFragment()
                val bundle = Bundle()
                bundle.putString("libraryInputType", type.type)
                innerLibraryFragmentLocal.arguments = bundle


                innerLibraryFragmentLocal
            }
            LibraryTabInput.LibraryTabType.ARTICLES -> {
                val innerLibraryFragmentLocal = InnerLibraryFragment()

                val bundle = Bundle()
                bundle.putString("libraryInputType", type.type)
                innerLibraryFragmentLocal.arguments = bundle


                innerLibraryFragmentLocal
            }
        }
    }


    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val fragment = super.instantiateItem(container, position)
        // The membership check keeps a fragment from being listed twice if super hands back one it
        // already holds.
        if (fragment is InnerLibraryFragment && fragment !in innerLibraryFragments) {
            innerLibraryFragments.add(fragment)
        }
        return fragment
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        if (`object` is InnerLibraryFragment) {
            // Removing it before super runs keeps the list to live pages, so scroll calls never
            // reach a destroyed fragment.
            innerLibraryFragments.remove(`object`)
        }
        super.destroyItem(container, position, `object`)
    }

    fun scrollToDownloadedSeries() {
        // With no page created yet the list is empty and the call does nothing.
        innerLibraryFragments.firstOrNull()?.scrollToFirstPage()
    }

    fun scrollToDownloadedArticles() {
        // If only one page exists, this and scrollToDownloadedSeries reach the same fragment.
        innerLibraryFragments.lastOrNull()?.scrollToFirstPage()
    }
}
