package app.asynctask;

import android.util.Log;

import g.a.c0;
import g.a.g0;
import g.a.q0;
import g.a.t1.k;
import g.a.w;
import g.a.w0;

import java.util.Arrays;

public abstract class CoroutinesAsyncTask<Params,Progress,Result> {
  public w0 job;
  public c0<? extends Result> result_deferred;
  /**
   * The tag is taken from CoroutinesAsyncTask, not the subclass, so every task logs under one tag.
   */
  public final f.a logTag=new f.d_2<>(TagInitializer.INSTANCE,null,2);//log tag, created lazily from the class name
  public TaskStatus status=TaskStatus.PENDING;
  public final String taskName;

  public void onPreExecute(){
  }

  public abstract Result doInBackground(Params... params);

  public void onProgressUpdate(Progress... values){
    f.k.b.d_2.d(values,"values");
  }

  public void onPostExecute(Result result){

  }

  public CoroutinesAsyncTask(String taskName) {
    f.k.b.d_2.d(taskName,"taskName");
    this.taskName = taskName;
  }

  public final void execute(Params... params){
    f.k.b.d_2.d(params,"params");
    w dispatcher=g0.b_3;
    // Copies the arguments so later changes to the caller's array do not reach the background
    // work.
    Object[] values=Arrays.copyOf(params,params.length);

    // A task runs at most once: the first call moves it to RUNNING and any later call throws.
    switch(status){
      case PENDING:
        status=TaskStatus.RUNNING;
        e.d.b.b.a.E(q0.f_3,k.c,null,new ExecuteCoroutine(this,dispatcher,values,null),2,null);//run the execute coroutine
        break;
      case RUNNING:
        throw new IllegalStateException("Cannot execute task: the task is already running.");
      case FINISHED:
        throw new IllegalStateException("Cannot execute task: the task has already been executed "+"(a task can be executed only once)");
    }

  }

  public static final void log(CoroutinesAsyncTask task, String message){
    f.a log_tag=task.logTag;
    Log.d((String)log_tag.getValue(),message);
  }

}
