/*
 * Maps a response result to a result of its body, keeping success or failure without throwing.
 */
package uz.pentoligy.theflow.core.datasource.provider.rest

import retrofit2.Response

internal class ExecuteResultWrap : suspend (Result<Response<Any>>) -> Result<Any?> {

    override suspend operator fun invoke(response: Result<Response<Any>>): Result<Any?> {
        // A failure is returned as is, since Result is covariant; a success may carry a null body.
        return if (response.isSuccess) Result.success(response.getOrThrow().body()) else response
    }
}
