/*
 * Loads web content through loadWV in onStart only while no saved state is recorded, so a restart
 * after onSaveInstanceState does not reload it. onDestroyView clears that record, so the next
 * start reloads. pageParams reads a GBLinkScheme from the activity intent's "EXTRA_LINK_SCHEME"
 * extra and returns its getqFullparams, or an empty map.
 */
package com.obvizo.v2.core.common.fragments

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.obvizo.v2.core.data.links.GBLinkScheme
import java.util.HashMap

abstract class ContentWebViewBaseFragment : Fragment(){

    /*******************************
    VARIABLES
     *******************************/
    private var savedInstanceState: Bundle? = null


    /*******************************
    LIFECYCLE
     *******************************/
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // This bundle is a flag here: its presence makes onStart skip loadWV until onDestroyView
        // clears it.
        this.savedInstanceState = outState
    }

    override fun onStart() {
        if (this.savedInstanceState == null) {
            loadWV()
        }
        super.onStart()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        this.savedInstanceState = null
    }


    /*******************************
    PUBLIC
     *******************************/
    /**
     * This method is supposed to load url to webview
     */
    protected abstract fun loadWV()


    /*******************************
    HELPT
     *******************************/
    /**
     * get qfull quries, don't forget to wrap them with try&catch
     */
    protected val pageParams : Map<String, Any> get(){
        activity!!.intent.extras?.let {
            // A missing extra gives null here and falls through to the empty map.
            val linkScheme = it.get("EXTRA_LINK_SCHEME") as GBLinkScheme?
            linkScheme?.let {
                if(it.hasExtraPathParams()) {
                    return it.getqFullparams()
                }
            }
        }
        return HashMap()
    }


}
