/*
 * Switches thread-local state for each ThreadContextElement in a coroutine context and later
 * undoes it. The shape of the saved state follows the element count: none gives
 * NO_THREAD_ELEMENTS, one gives that element's own old value, two or more give a ThreadState
 * pairing each element with its old value. restoreThreadContext must get the state that
 * updateThreadContext returned for the same context, because it chooses its path from that state's
 * type.
 */
package app.threadcontext

import kotlinx.coroutines.ThreadContextElement
import kotlin.coroutines.CoroutineContext

object ThreadContextUtils {
    /**
     * Updates context of all thread-local elements.
     * Returns the state to pass to [restoreThreadContext] or [NO_THREAD_ELEMENTS] if there are no thread elements.
     *
     * Param [countOrElement] could be a number of thread elements in the [context] or
     * an element itself that we trying to undispatch.
     */
    fun updateThreadContext(context: CoroutineContext, countOrElement: Any?): Any? {
        // The value, passed in or counted here, is 0, the single thread element itself, or an Int
        // of two or more.
        val count = countOrElement ?: countThreadContextElements(context)
        if (count == 0) return NO_THREAD_ELEMENTS
        return if (count is Int) {
            context.fold(ThreadState(context, count), ElementUpdater)
        } else {
            (count as ThreadContextElement<Any?>).updateThreadContext(context)
        }
    }

    /**
     * Restores context of all thread-local elements that were updated in [updateThreadContext] invocation.
     */
    fun restoreThreadContext(context: CoroutineContext, oldState: Any?) {
        if (oldState === NO_THREAD_ELEMENTS) return
        if (oldState is ThreadState) {
            // Restoring in reverse update order makes the first element updated the last one
            // undone.
            for (i in oldState.elements.indices.reversed()) {
                oldState.elements[i]!!.restoreThreadContext(context, oldState.values[i])
            }
        } else {
            (context.fold(null, ElementFinder) as ThreadContextElement<Any?>).restoreThreadContext(
                context,
                oldState
            )
        }
    }

    fun countThreadContextElements(context: CoroutineContext) = context.fold(0, ElementCounter)!!

    val NO_THREAD_ELEMENTS = ThreadSymbol("NO_THREAD_ELEMENTS")

    object ElementUpdater : Function2<ThreadState, CoroutineContext.Element, ThreadState> {
        override fun invoke(state: ThreadState, element: CoroutineContext.Element): ThreadState {
            if (element is ThreadContextElement<*>) {
                val threadElement = element as ThreadContextElement<Any?>
                val oldValue = threadElement.updateThreadContext(state.context)
                state.values[state.index] = oldValue
                state.elements[state.index++] = threadElement
            }
            return state
        }
    }

    object ElementCounter : Function2<Any?, CoroutineContext.Element, Any?> {
        override fun invoke(acc: Any?, element: CoroutineContext.Element): Any? {
            if (element is ThreadContextElement<*>) {
                // A non-Int accumulator means exactly one element seen so far. Example: thread
                // elements A and C around a plain B fold as 0, then A, then A, then 2.
                val count = if (acc is Int) acc else 1
                return if (count == 0) element else (count + 1)
            } else {
                return acc
            }
        }
    }

    object ElementFinder : Function2<Any?, CoroutineContext.Element, Any?> {
        override fun invoke(acc: Any?, element: CoroutineContext.Element): Any? {
            if (acc == null) {
                if (element is ThreadContextElement<*>) {
                    return element as ThreadContextElement<Any?>
                }
                return null
            } else {
                return acc
            }
        }
    }
}
