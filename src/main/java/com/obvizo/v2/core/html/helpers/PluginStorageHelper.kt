/*
 * Stores and reads string key/value pairs for page code in one private SharedPreferences file,
 * named by the sandbox prefix plus "preferences_name", so every method here works on the same
 * data. Read methods return a StorageResult that pairs the data with the callback name the caller
 * should invoke. They return null when the activity is missing or a required string fails
 * validation. Write methods return nothing and do nothing under the same conditions. Writes go
 * through commit, so each change is saved before the method returns.
 */
package com.obvizo.v2.core.html.helpers

import android.app.Activity
import android.content.Context
import android.content.SharedPreferences
import com.obvizo.v2.GBApplication
import com.obvizo.v2.core.common.utils.Utils
import com.obvizo.v2.core.html.utils.PluginUtils
import org.json.JSONArray

class PluginStorageHelper {
    /**
     * Holds one read's outcome. getStorageItem fills values and getAllStorageKeys fills
     * jsonArrayCallback, while the field a method does not set keeps its default.
     */
    data class StorageResult(
        val values: String = "",
        val callback: String = "",
        val jsonArrayCallback: JSONArray? = null
    )
    companion object{
        fun getStorageItem(activity: Activity?, params: String): StorageResult? {
            val key = PluginUtils.getStringFromParams(params, "key")
            val callback = PluginUtils.getStringFromParams(params, "callback")
            if (activity != null) {
                if (Utils.areStringValid(key, callback)) {
                    val preferences: SharedPreferences = activity.getSharedPreferences(
                        (GBApplication.getSandboxDirPrefix() + "preferences_name"),
                        Context.MODE_PRIVATE
                    )
                    // A key that was never set reads as an empty string, so the caller still gets
                    // a result rather than null.
                    val item = preferences.getString(key, "")
                    return StorageResult(values = item!!, callback = callback)
                }
            }
            return null
        }

        fun getAllStorageKeys(activity: Activity?, params: String): StorageResult? {
            val callback = PluginUtils.getStringFromParams(params, "callback")
            var result = JSONArray()
            if (activity != null) {
                if (Utils.isStringValid(callback)) {
                    val preferences: SharedPreferences = activity.getSharedPreferences(
                        (GBApplication.getSandboxDirPrefix() + "preferences_name"),
                        Context.MODE_PRIVATE
                    )
                    // getAll returns every entry in the file, but only the keys are copied, so the
                    // array's order follows the map's iteration order and is not guaranteed. With
                    // no stored keys the result is an empty array, not null.
                    val keys: Map<String, *> = preferences.getAll()
                    for (key in keys.keys) {
                        result.put(key)
                    }
                    return StorageResult(jsonArrayCallback = result , callback = callback)
                }
            }
            return null
        }

        fun setStorageItem(activity: Activity?, params: String) {
            val key = PluginUtils.getStringFromParams(params, "key")
            val item = PluginUtils.getStringFromParams(params, "item")
            if (activity != null) {
                if (Utils.areStringValid(key, params)) {
                    val preferences: SharedPreferences = activity.getSharedPreferences(
                        (GBApplication.getSandboxDirPrefix() + "preferences_name"),
                        Context.MODE_PRIVATE
                    )
                    val editor: SharedPreferences.Editor = preferences.edit()
                    // Overwrites any earlier value stored under the same key.
                    editor.putString(key, item)
                    editor.commit()
                }
            }
        }

        fun removeStorageItem(activity: Activity?, params: String) {
            val key = PluginUtils.getStringFromParams(params, "key")
            if (activity != null) {
                if (Utils.isStringValid(key)) {
                    val preferences: SharedPreferences = activity.getSharedPreferences(
                        (GBApplication.getSandboxDirPrefix() + "preferences_name"),
                        Context.MODE_PRIVATE
                    )
                    val editor: SharedPreferences.Editor = preferences.edit()
                    // Removing a key that is not present leaves the file unchanged.
                    editor.remove(key)
                    editor.commit()
                }
            }
        }

        fun clearStorage(activity: Activity?) {
            if (activity != null) {
                val preferences: SharedPreferences = activity.getSharedPreferences(
                    (GBApplication.getSandboxDirPrefix() + "preferences_name"),
                    Context.MODE_PRIVATE
                )
                val editor: SharedPreferences.Editor = preferences.edit()
                // Drops every key in this shared file, including all those written by
                // setStorageItem. Other preference files are not touched.
                editor.clear()
                editor.commit()
            }
        }
    }

}
