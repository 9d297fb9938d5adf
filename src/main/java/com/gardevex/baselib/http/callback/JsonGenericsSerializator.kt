/*
 * Parses JSON text with Gson into the given runtime Type, so generic types keep their type
 * arguments.
 */
package com.gardevex.baselib.http.callback

import com.google.gson.Gson

import java.lang.reflect.Type

/**
 * 可任意更换转换器
 */
class JsonGenericsSerializator: IGenericsSerializator {

    override fun <T: Any> transform(response: String, type: Type): T {
        return Gson().fromJson(response,type)
    }
}
