package com.obvizo.redux.companionapp.core.utils

import com.fasterxml.jackson.annotation.JsonAutoDetect
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.PropertyAccessor
import com.fasterxml.jackson.databind.ObjectMapper
import com.fasterxml.jackson.databind.SerializationFeature
import com.obvizo.redux.BaseActionStore

/**
 * Turns store states and actions into JSON for the companion app's viewers.
 */
object JsonParser {

    /** Hides what every action carries, so an action shows its own fields only. */
    @JsonIgnoreProperties("actionId", "creationTimestamp", "isLoggable", "loggable")
    private abstract class BaseActionStoreMixIn

    /**
     * Writes fields of any visibility and ignores getters, so computed properties are left out. An
     * object with no fields gives "{}" instead of an error.
     */
    private val mapper: ObjectMapper = ObjectMapper()
        .disable(SerializationFeature.FAIL_ON_EMPTY_BEANS)
        .setVisibility(PropertyAccessor.ALL, JsonAutoDetect.Visibility.NONE)
        .setVisibility(PropertyAccessor.FIELD, JsonAutoDetect.Visibility.ANY)
        .addMixIn(BaseActionStore::class.java, BaseActionStoreMixIn::class.java)

    /**
     * @return the fields of the object as a JSON string, or null when it cannot be converted
     * (null object, cycles, values Jackson cannot write)
     */
    fun converToJSON(value: Any?): String? {
        if (value == null) {
            return null
        }
        return try {
            mapper.writeValueAsString(value)
        } catch (e: Exception) {
            null
        } catch (e: StackOverflowError) {
            null
        }
    }
}
