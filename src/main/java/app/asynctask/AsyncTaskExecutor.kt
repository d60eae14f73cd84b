/*
 * Runs a task in three phases: onPreExecute on the main dispatcher, doInBackground on the supplied
 * dispatcher, then onPostExecute back on the main dispatcher. execute stores the launched job in
 * task.job, and PreExecuteWork stores the background Deferred in task.result, which
 * PostExecuteWork later awaits, so the pre-execute phase must finish before the post-execute one
 * starts.
 */
package app.asynctask

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class AsyncTaskExecutor(
    private val task: CoroutinesAsyncTask<Any?, Any?, Any?>,
    private val dispatcher: CoroutineDispatcher,
    private val params: Array<out Any?>
) {
    suspend fun execute(scope: CoroutineScope) {
        // The async started inside this launch is a child of it, so this job completes only after
        // doInBackground has also finished.
        task.job = scope.launch(Dispatchers.Main) {
            PreExecuteWork(task, dispatcher, params)(this)
        }
        // On the normal path, joining first guarantees task.result is assigned and already
        // complete when PostExecuteWork awaits it.
        task.job!!.join()
        withContext(Dispatchers.Main) {
            PostExecuteWork(task)(this)
        }
    }


    class PreExecuteWork(
        private val task: CoroutinesAsyncTask<Any?, Any?, Any?>,
        private val dispatcher: CoroutineDispatcher,
        private val params: Array<out Any?>
    ) {
        suspend operator fun invoke(scope: CoroutineScope) {
            task.log("${task.taskName} onPreExecute started")
            task.onPreExecute()
            task.log("${task.taskName} onPreExecute finished")
            val deferredBg = scope.async(dispatcher) {
                BackgroundWork(task, params)(this)
            }
            // The Deferred is stored rather than awaited here, leaving the await and onPostExecute
            // to PostExecuteWork.
            task.result = deferredBg
        }

        class BackgroundWork(
            private val task: CoroutinesAsyncTask<Any?, Any?, Any?>,
            private val params: Array<out Any?>
        ) {
            suspend operator fun invoke(scope: CoroutineScope): Any? {
                task.log("${task.taskName} doInBackground started")
                return task.doInBackground(*params)
            }
        }
    }

    class PostExecuteWork(
        private val taskRef: CoroutinesAsyncTask<Any?, Any?, Any?>
    ) {
        suspend operator fun invoke(scope: CoroutineScope) {
            val result = taskRef.result!!.await()
            taskRef.onPostExecute(result)
            taskRef.log("${taskRef.taskName} doInBackground finished")
            taskRef.status = TaskStatus.FINISHED
        }
    }
}
