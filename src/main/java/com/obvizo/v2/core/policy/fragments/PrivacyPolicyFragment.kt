package com.obvizo.v2.core.policy.fragments

import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer

import com.obvizo.v2.core.data.appinfo.store.ClassicAppInfoStoreManagement

class PrivacyPolicyFragment : PolicyBaseFragment() {
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Observed with the view lifecycle as owner, so the observer is removed when this
        // view is destroyed; each view recreation adds a fresh observer.
        ClassicAppInfoStoreManagement.stateLiveData.observe(
            viewLifecycleOwner,
            Observer { state ->
                state?.let {
                    setTitle(state.appInfo?.privacyPolicyTitle)
                    setTextContent(state.appInfo?.privacyPolicy)
                    refreshData()
                }
            }
        )
    }

    companion object {
        fun newInstance(
            sectionId: String,
            forceSectionTitle: Boolean
        ): PrivacyPolicyFragment {
            val f = PrivacyPolicyFragment()
            // The -1 is passed where createBundle takes its second argument; FORCE_SECTION_TITLE
            // is then added to the same bundle before it becomes the arguments.
            val args = f.createBundle(sectionId, -1)
            args.putBoolean(FORCE_SECTION_TITLE, forceSectionTitle)
            f.arguments = args
            return f
        }
    }
}
