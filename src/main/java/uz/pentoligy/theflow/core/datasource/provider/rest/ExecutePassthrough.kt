/*
 * Unwraps a request result to its full Response, rethrowing any stored failure; status codes and
 * body are left unchecked.
 */
package uz.pentoligy.theflow.core.datasource.provider.rest

import retrofit2.Response

internal class ExecutePassthrough : suspend (Result<Response<Any>>) -> Response<Any> {

    override suspend operator fun invoke(value: Result<Response<Any>>): Response<Any> {
        return value.getOrThrow()
    }
}
