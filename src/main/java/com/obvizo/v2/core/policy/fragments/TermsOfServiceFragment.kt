/*
 * Shows the terms-of-service title and text from the shared app-info store state, refilling both
 * and calling refreshData whenever that state changes while the view exists. newInstance puts the
 * sectionId and the FORCE_SECTION_TITLE flag into the fragment's arguments.
 */
package com.obvizo.v2.core.policy.fragments

import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer

import com.obvizo.v2.core.data.appinfo.store.ClassicAppInfoStoreManagement

class TermsOfServiceFragment : PolicyBaseFragment() {
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Observed with the view's lifecycle as owner, so the observer is removed when this
        // fragment's view is destroyed.
        ClassicAppInfoStoreManagement.stateLiveData.observe(
            viewLifecycleOwner,
            Observer { state ->
                state?.let {
                    // A null state is skipped entirely, but a state whose appInfo is null still
                    // passes null title and text to the setters before refreshData runs.
                    setTitle(state.appInfo?.termsOfServicesTitle)
                    setTextContent(state.appInfo?.termsOfServices)
                    refreshData()
                }
            }
        )
    }

    companion object {
        fun newInstance(
            sectionId: String,
            forceSectionTitle: Boolean
        ): TermsOfServiceFragment {
            val f = TermsOfServiceFragment()
            val args = f.createBundle(sectionId, -1)
            args.putBoolean(FORCE_SECTION_TITLE, forceSectionTitle)
            // Values travel as arguments rather than constructor parameters so they are kept when
            // the framework recreates the fragment.
            f.arguments = args
            return f
        }
    }
}
