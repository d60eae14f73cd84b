/*
 * Builds Handlers that post asynchronous messages, which Android lets pass synchronization
 * barriers. createHandler uses the createAsync factory on API 28 and newer, a hidden constructor
 * on older releases, and a plain Handler when async is not wanted or that constructor is absent.
 * The initializer runs this path once for the main looper and discards the result and any failure.
 */
package app.handler

import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.Choreographer
import kotlinx.coroutines.android.asCoroutineDispatcher
import java.lang.reflect.Constructor
import java.lang.reflect.Method

object MainHandlerFactory {
    init {
        runCatching {
            createHandler(Looper.getMainLooper(), true).asCoroutineDispatcher()
        }.getOrNull()
    }

    @Volatile
    private var choreographer: Choreographer? = null

    fun createHandler(looper: Looper, async: Boolean): Handler {
        return when {
            !async -> {
                Handler(looper)
            }
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.P -> {
                val method: Method = Handler::class.java.getDeclaredMethod(
                    "createAsync", Looper::class.java
                )
                // createAsync is static, so invoke gets null as its receiver.
                method.invoke(null, looper) as Handler
            }
            else -> {
                try {
                    val ctor: Constructor<Handler> = Handler::class.java.getDeclaredConstructor(
                        Looper::class.java, Handler.Callback::class.java, Boolean::class.java
                    )
                    // The null Callback and true flag ask for an asynchronous Handler with no
                    // callback.
                    ctor.newInstance(looper, null, true)
                } catch (ignored: NoSuchMethodException) {
                    // Hidden constructor absent. Fall back to non-async Handler.
                    Handler(looper)
                }
            }
        }
    }
}
