/*
 * Adapts Retrofit service methods that return Flow into flows that run the call once. get picks a
 * mapper from the Flow's type argument and works out the type Retrofit should convert. The adapter
 * then runs the call, suspending on awaitResponse or through ExecuteResponseFlow, and maps each
 * Result<Response<Any>> with that mapper.
 */
package uz.pentoligy.theflow.core.datasource.provider.rest

import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import retrofit2.Call
import retrofit2.CallAdapter
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.awaitResponse

class FlowCallAdapterFactory(
    private val async: Boolean = false,
) : CallAdapter.Factory() {

    override fun get(
        returnType: Type,
        annotations: Array<Annotation>,
        retrofit: Retrofit,
    ): CallAdapter<*, *>? {
        // Returning null lets Retrofit ask its other factories for return types that are not Flow.
        if (getRawType(returnType) != Flow::class.java) return null
        val item = getParameterUpperBound(0, returnType as ParameterizedType)
        val mapper: suspend (Result<Response<Any>>) -> Any? = when (getRawType(item)) {
            Response::class.java -> ExecutePassthrough()
            Result::class.java -> ExecuteResultWrap()
            else -> if (async) EnqueueBodyUnwrap() else ExecuteBodyUnwrap()
        }
        // For Flow<Response<T>> or Flow<Result<T>> the converter targets the inner T, so
        // Flow<Result<ResponseBody>> gives ResponseBody; any other item type is converted as it
        // stands.
        val wrapped = mapper is ExecutePassthrough || mapper is ExecuteResultWrap
        val body = if (wrapped) getParameterUpperBound(0, item as ParameterizedType) else item
        return object : CallAdapter<Any, Flow<Any?>> {
            override fun responseType() = body

            override fun adapt(call: Call<Any>) = if (async) {
                // runCatching hands a failed request to the mapper as a failed Result instead of
                // throwing from the flow builder.
                flow { emit(runCatching { call.awaitResponse() }) }
            } else {
                ExecuteResponseFlow(call)
            }.map(mapper)
        }
    }
}
