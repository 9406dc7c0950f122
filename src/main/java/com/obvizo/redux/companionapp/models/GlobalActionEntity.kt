/*
 * Holds one recorded action: its ids, name, payload, the state before and after reduction, and its
 * creation and reduce times; toString leaves out the three JSON fields.
 */
package com.obvizo.redux.companionapp.models

class GlobalActionEntity {
    var mActionID : String = ""
    var mStoreID : String = ""
    var mActionName : String = ""
    var mPayload: String = ""
    var mPreviousState : String = ""
    var mReducedState : String = ""
    var mOnCreationTimestamp : Long = 0
    var mOnReduceTimestamp: Long = 0

    var mPayloadJSON: String? = ""
    var mPreviousStateJSON: String? = ""
    var mReducedStateJSON: String? = ""

    override fun toString(): String {
        return "GlobalActionEntity(" +
                "mActionID='$mActionID', " +
                "mStoreID='$mStoreID', " +
                "mActionName='$mActionName', " +
                "mPayload='$mPayload', " +
                "mPreviousState='$mPreviousState', " +
                "mReducedState='$mReducedState', " +
                "mOnCreationTimestamp='$mOnCreationTimestamp', " +
                "mOnReduceTimestamp='$mOnReduceTimestamp')"
    }

    /**
     * Finds the last key-quote-colon-quote match in mPayloadJSON and returns the text up to the
     * next quote, so {"id":"a1","name":"x"} with key name gives x; a null payload or absent key
     * gives an empty string.
     */
    fun getPayloadValueForKey(key: String): String {
        if (mPayloadJSON != null && mPayloadJSON!!.contains("$key\":\"")) {
            var subString = mPayloadJSON!!.substring(mPayloadJSON!!.lastIndexOf("$key\":\"") + ("$key\":\"").length)
            return subString.split("\"")[0]
        } else {
            return ""
        }
    }
}
