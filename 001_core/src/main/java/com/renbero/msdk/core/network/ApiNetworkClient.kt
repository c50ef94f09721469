/*
 * Sends JSON or form-encoded POST requests to an HTTPS host through Ktor and returns every outcome
 * as a Response value rather than letting transport errors escape. apiPost and apiSubmitForm run
 * post or submitForm inside the same catch chain. That chain maps HTTP statuses, parse failures,
 * timeouts and other errors to typed exceptions wrapped by networkError(). For the catch-all case,
 * the current connectivity state decides the exception type. Each attempt runs through
 * doRequestWithRetry, which repeats it after a delay while the result is a network-unavailable
 * error.
 */
package com.renbero.msdk.core.network

import com.renbero.msdk.core.base.Response
import com.renbero.msdk.core.base.exceptions.NetworkException
import com.renbero.msdk.core.base.exceptions.NetworkIsNotAvailableException
import com.renbero.msdk.core.base.exceptions.NetworkTimeoutException
import com.renbero.msdk.core.base.exceptions.ServerApiException
import com.renbero.msdk.core.base.exceptions.ServerContentParsingException
import com.renbero.msdk.core.base.exceptions.ServerMethodNotFoundException
import com.renbero.msdk.core.base.exceptions.ServerUnauthorizedException
import com.renbero.msdk.core.base.exceptions.isNetworkUnavailableException
import com.renbero.msdk.core.utils.Duration
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.plugins.HttpRequestTimeoutException
import io.ktor.client.plugins.ResponseException
import io.ktor.client.request.forms.FormDataContent
import io.ktor.client.request.headers
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.client.statement.bodyAsText
import io.ktor.client.statement.request
import io.ktor.http.ContentType
import io.ktor.http.HttpHeaders
import io.ktor.http.HttpStatusCode
import io.ktor.http.Parameters
import io.ktor.http.contentType
import io.ktor.http.takeFrom
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.delay
import kotlinx.serialization.SerializationException

internal class ApiNetworkClient(
  val httpClient: HttpClient,
  internal val apiHost: String,
  private val connectivityStatus: ConnectivityStatus
){
  private suspend inline fun <reified T> submitForm(path: String, params: Map<String, String> = mapOf()): T {

    val formParams = Parameters.build {
      params.forEach { append(it.key, it.value) }
    }

    return httpClient.post {
      url { takeFrom("https://${apiHost}$path") }
      setBody(FormDataContent(formParams))
    }.body()
  }

  /**
   * Caller headers are appended after Accept, so a caller's own Accept adds a second value rather
   * than replacing this one.
   */
  internal suspend inline fun <reified T> post(path: String, content: Any?, headers: Map<String, String> = mapOf()): T =
    httpClient.post {
      contentType(ContentType.Application.Json)
      headers {
        append(HttpHeaders.Accept, "application/json" )
        headers.forEach { (name, value) -> append(name, value) }
      }
      url { takeFrom("https://${apiHost}$path") }
      setBody(content)
    }.body()

  /**
   * The first call always runs. Retries happen only when a wait timeout is given and the result is
   * a network error whose exception counts as network-unavailable.
   */
  internal suspend inline fun<T> doRequestWithRetry(
    networkUnavailableWaitTimeout: Duration?,
    networkUnavailableWaitAttemptsCount: Int,
    it: () -> Response<T>
  ): Response<T> {
    var response = it()

    if (networkUnavailableWaitTimeout != null && response is Response.Error.Network) {
      // Retry while the network stays unavailable, waiting between attempts
      var attempts = 0
      // The postfix increment allows one more pass than the count. With a count of 6, attempts 0
      // through 6 pass, giving 7 retries and 8 calls. At 5 seconds each, that is up to 35 seconds
      // of waiting. A count of 0 still allows one retry.
      while (response is Response.Error.Network && response.exception.isNetworkUnavailableException() && attempts++ <= networkUnavailableWaitAttemptsCount) {
        delay(networkUnavailableWaitTimeout.millis)
        response = it()
      }
    }

    return response
  }

  /**
   * Passing null as the timeout turns off retrying, so the first result is returned as is.
   */
  internal suspend inline fun <reified T> apiPost(
    path: String,
    content: Any?,
    headers: Map<String, String> = mapOf(),
    networkUnavailableWaitTimeout: Duration? = Duration.seconds(5),
    networkUnavailableWaitAttemptsCount: Int = 6
  ): Response<T> =
    doRequestWithRetry(networkUnavailableWaitTimeout, networkUnavailableWaitAttemptsCount) {
      try {
        Response.Success(post<T>(path, content, headers))
      } catch (e: ResponseException) {
        // Both 401 and 403 become an unauthorized error carrying the encoded path of the URL
        // actually requested. 404 becomes method-not-found, and any other status keeps the
        // response body text and the original exception.
        when (e.response.status) {
          HttpStatusCode.Unauthorized -> ServerUnauthorizedException(e.response.request.url.encodedPath).networkError()
          HttpStatusCode.Forbidden -> ServerUnauthorizedException(e.response.request.url.encodedPath).networkError()
          HttpStatusCode.NotFound -> ServerMethodNotFoundException(e.response.request.url.encodedPath).networkError()
          else -> ServerApiException(
            e.response.bodyAsText(),
            e
          ).networkError()
        }
      } catch (e: SerializationException) {
        // Uses the caller's path, not the request URL, to identify the call that failed to parse.
        ServerContentParsingException(path, e).networkError()
      } catch (e: HttpRequestTimeoutException) {
        NetworkTimeoutException(path, e).networkError()
      } catch (e: Exception) {
        // Without this rethrow, the catch-all would turn coroutine cancellation into a network
        // error, and that error could then be retried.
        if (e is CancellationException) throw e
        // Connectivity is read at the moment of failure, so the same exception maps differently
        // depending on the state at that instant.
        when(connectivityStatusState) {
          ConnectivityStatusState.DISCONNECTED ->
            NetworkIsNotAvailableException().networkError()
          else -> {
            NetworkException(e).networkError()
          }
        }
      }
    }

  /**
   * Uses the same error mapping as apiPost, with only the form transport in place of JSON.
   */
  internal suspend inline fun <reified T> apiSubmitForm(
    path: String,
    params: Map<String, String> = mapOf(),
    networkUnavailableWaitTimeout: Duration? = Duration.seconds(5),
    networkUnavailableWaitAttemptsCount: Int = 6
  ): Response<T> =
    doRequestWithRetry(networkUnavailableWaitTimeout, networkUnavailableWaitAttemptsCount) {
      try {
        Response.Success(submitForm<T>(path, params))
      } catch (e: ResponseException) {
        when (e.response.status) {
          HttpStatusCode.Unauthorized -> ServerUnauthorizedException(e.response.request.url.encodedPath).networkError()
          HttpStatusCode.Forbidden -> ServerUnauthorizedException(e.response.request.url.encodedPath).networkError()
          HttpStatusCode.NotFound -> ServerMethodNotFoundException(e.response.request.url.encodedPath).networkError()
          else -> ServerApiException(
            e.response.bodyAsText(),
            e
          ).networkError()
        }
      } catch (e: SerializationException) {
        ServerContentParsingException(path, e).networkError()
      } catch (e: HttpRequestTimeoutException) {
        NetworkTimeoutException(path, e).networkError()
      } catch (e: Exception) {
        if (e is CancellationException) throw e
        when(connectivityStatusState) {
          ConnectivityStatusState.DISCONNECTED ->
            NetworkIsNotAvailableException().networkError()
          else -> {
            NetworkException(e).networkError()
          }
        }
      }
    }

  /**
   * Reads the current networkState value on every access, with nothing cached.
   */
  val connectivityStatusState: ConnectivityStatusState
    get() = connectivityStatus.networkState.value
}
