/*
 * Wraps a Retrofit call as a cold flow that runs it synchronously on the collecting coroutine and
 * emits one Result per collection.
 */
package uz.pentoligy.theflow.core.datasource.provider.rest

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import retrofit2.Call
import retrofit2.Response

internal class ExecuteResponseFlow(
    private val call: Call<Any>,
) : Flow<Result<Response<Any>>> {

    override suspend fun collect(collector: FlowCollector<Result<Response<Any>>>) {
        // Any Exception thrown by execute, such as an I/O error, is emitted as a failure value
        // rather than thrown to the collector.
        val result = try {
            Result.success(call.execute())
        } catch (e: Exception) {
            Result.failure(e)
        }
        collector.emit(result)
    }

}
