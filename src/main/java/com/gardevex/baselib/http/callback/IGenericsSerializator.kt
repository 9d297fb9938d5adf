/*
 * Contract for turning response text into an object of a runtime Type, which may be generic.
 */
package com.gardevex.baselib.http.callback

import java.lang.reflect.Type

/**
 * Turns the validated JSON text into an object of the given type.
 */
interface IGenericsSerializator {
    fun <T : Any> transform(response: String, type: Type): T
}
