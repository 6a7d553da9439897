/*
 * Checks each Flow return shape against a MockWebServer. Each api() call queues one canned
 * response and builds a fresh Retrofit, so every request gets the response queued just before it.
 */
package uz.pentoligy.theflow.core.datasource.provider.rest

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import okhttp3.ResponseBody
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.http.GET

class FlowCallAdapterFactoryTest {

    interface Api {
        @GET("/") fun body(): Flow<ResponseBody>
        @GET("/") fun response(): Flow<Response<ResponseBody>>
        @GET("/") fun result(): Flow<Result<ResponseBody>>
    }

    @get:Rule val server = MockWebServer()

    private fun api(code: Int = 200, body: String = "a", async: Boolean = false): Api {
        server.enqueue(MockResponse().setResponseCode(code).setBody(body))
        return Retrofit.Builder().baseUrl(server.url("/"))
            .addCallAdapterFactory(FlowCallAdapterFactory(async)).build().create(Api::class.java)
    }

    @Test
    fun bodyFlowEmitsBody() = runBlocking {
        assertEquals("a", api().body().first().string())
        // A 204 reaches Retrofit with a null body, so the body-only flow throws
        // NullPointerException when collected.
        assertTrue(runCatching { api(204, "").body().first() }.exceptionOrNull() is NullPointerException)
    }

    @Test
    fun asyncBodyFlowEmitsBody() = runBlocking {
        assertEquals("a", api(async = true).body().first().string())
    }

    @Test
    fun responseFlowKeepsErrorCode() = runBlocking {
        // A Response-typed flow emits a non-2xx response with its status code instead of failing.
        assertEquals(404, api(404).response().first().code())
    }

    @Test
    fun resultFlowWrapsBodyOrFailure() = runBlocking {
        assertEquals("a", api().result().first().getOrThrow().string())
        // Shutting the server down makes the next request fail to connect, and the Result-typed
        // flow emits that as a failure rather than throwing.
        server.shutdown()
        assertTrue(api().result().first().isFailure)
    }
}
