/*
 * Extracts the response body from a request result, rethrowing any stored failure and throwing
 * NullPointerException when the body is null.
 */
package uz.pentoligy.theflow.core.datasource.provider.rest

import retrofit2.Response

internal class ExecuteBodyUnwrap : suspend (Result<Response<Any>>) -> Any {

    override suspend operator fun invoke(response: Result<Response<Any>>): Any {
        return response.getOrThrow().body() ?: throw NullPointerException()
    }
}
