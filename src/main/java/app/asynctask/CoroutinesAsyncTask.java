/*
 * A one-shot background task that follows the callback lifecycle of a classic async task:
 * subclasses implement doInBackground and may override the pre, progress and post hooks. execute
 * moves status from PENDING to RUNNING and launches ExecuteCoroutine on the main dispatcher,
 * passing it the default dispatcher and a copy of the params. publishProgress posts progress
 * values to the main thread.
 */
package app.asynctask;

import android.util.Log;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Deferred;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.GlobalScope;
import kotlinx.coroutines.Job;

import java.util.Arrays;

public abstract class CoroutinesAsyncTask<Params,Progress,Result> {
  public Job job;
  public Deferred<? extends Result> result;
  public final Lazy logTag=LazyKt.lazy(TagInitializer.INSTANCE);//log tag, created lazily from the class name
  public TaskStatus status=TaskStatus.PENDING;
  public final String taskName;

  public void onPreExecute(){
  }

  public abstract Result doInBackground(Params... params);

  public void onProgressUpdate(Progress... values){
    Intrinsics.checkNotNullParameter(values,"values");
  }

  public void onPostExecute(Result result){

  }

  public CoroutinesAsyncTask(String taskName) {
    Intrinsics.checkNotNullParameter(taskName,"taskName");
    this.taskName = taskName;
  }

  /**
   * Call this once per instance; a second call while RUNNING or after FINISHED throws
   * IllegalStateException.
   */
  public final void execute(Params... params){
    Intrinsics.checkNotNullParameter(params,"params");
    CoroutineDispatcher dispatcher=Dispatchers.getDefault();
    // The params are copied so later writes to the caller's array cannot reach the running task.
    Object[] values=Arrays.copyOf(params,params.length);

    switch(status){
      case PENDING:
        status=TaskStatus.RUNNING;
        // GlobalScope is bound to no lifecycle, so this coroutine is not cancelled when a screen
        // goes away.
        BuildersKt.launch(GlobalScope.INSTANCE,Dispatchers.getMain(),CoroutineStart.DEFAULT,new ExecuteCoroutine(this,dispatcher,values,null));//run the execute coroutine
        break;
      case RUNNING:
        throw new IllegalStateException("Cannot execute task: the task is already running.");
      case FINISHED:
        throw new IllegalStateException("Cannot execute task: the task has already been executed "+"(a task can be executed only once)");
    }

  }

  public final void publishProgress(Progress... values){
    BuildersKt.launch(GlobalScope.INSTANCE,Dispatchers.getMain(),CoroutineStart.DEFAULT,new PublishProgressCoroutine(this,values,null));//show the progress on the main thread
  }

  public final void log(String message){
    Log.d((String)logTag.getValue(),message);
  }

}
