package app.threadcontext

import kotlinx.coroutines.ThreadContextElement
import kotlin.coroutines.CoroutineContext

// Old values of the thread context elements updated by ThreadContextUtils, in update order.
class ThreadState(val context: CoroutineContext, count: Int) {
    val values = arrayOfNulls<Any>(count)
    val elements = arrayOfNulls<ThreadContextElement<Any?>>(count)
    /**
     * Next free slot. It reaches count once every element has been updated.
     */
    var index = 0
}
