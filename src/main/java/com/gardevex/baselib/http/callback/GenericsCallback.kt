/*
 * Parses the text held in validateData into the type argument T that a concrete subclass declares,
 * finding that type by reflection on the subclass's generic superclass. When T is String the text
 * is returned as is; any other type is handed to the serializer passed to the constructor.
 */
package com.gardevex.baselib.http.callback

import java.lang.reflect.ParameterizedType

import okhttp3.Response

/**
 * 泛型 Callback
 */
abstract class GenericsCallback<T>(jsonGenericsSerializator: JsonGenericsSerializator) : Callback<T>() {

    /**
     * 设置解析转换器
     */
    private var mGenericsSerializator: IGenericsSerializator? = jsonGenericsSerializator

    /**
     * 获取泛型类型进行转换
     */
    override fun parseNetworkResponse(responseString: String, response: Response, id: Int): T? {
        // Empty data gives null without any parsing.
        if (validateData.isEmpty()) {
            return null
        }
        val superclass = javaClass.genericSuperclass
        // A subclass that gives no type argument has a plain Class as its superclass, so no type
        // can be read and null is returned.
        return if (superclass is Class<*>) {
            null
        } else {
            val parameterType = superclass as ParameterizedType
            val parameterizedType = parameterType.actualTypeArguments[0]
            // For example, a subclass declared as GenericsCallback<String> gets the text back
            // unchanged.
            if (parameterizedType == String::class.java){
                validateData as T
            }else{
                mGenericsSerializator!!.transform(validateData!!, parameterizedType)
            }
        }
    }
}
