/*
 * A coroutine body that passes one batch of progress values to the task's onProgressUpdate on the
 * dispatcher it was launched with; publishProgress launches it on the main dispatcher. create
 * binds a fresh instance to a new completion, and invokeSuspend then runs the callback once.
 * invoke runs the same callback directly.
 */
package app.asynctask;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import java.util.Arrays;

@DebugMetadata(
        c="sj.awesomeimages.customasynctask.CoroutinesAsyncTask$publishProgress$1",
        f="CoroutinesAsyncTask.kt",
        l={},
        m="invokeSuspend"
)
public final class PublishProgressCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
  public final CoroutinesAsyncTask task;
  public final Object[] values;

  @Override
  public Object invoke(Object scope, Object continuation){
    Continuation completion = (Continuation) continuation;
    if (completion != null) {
      completion.getContext();
    }
    Unit unit = Unit.INSTANCE;
    ResultKt.throwOnFailure(unit);
    // The hook gets a copy, so it cannot change the stored array.
    task.onProgressUpdate(Arrays.copyOf(values, values.length));
    return unit;
  }

  public PublishProgressCoroutine(CoroutinesAsyncTask task, Object[] values, Continuation continuation) {
    super(2, continuation);
    this.task = task;
    this.values = values;
  }

  @Override
  public final Continuation<Unit> create(Object value, Continuation<?> completion) {
    return (Continuation<Unit>) (Continuation) new PublishProgressCoroutine(this.task, this.values, completion);
  }

  @Override
  public final Object invokeSuspend(Object result) {
    // If the coroutine was resumed with a failure, this rethrows it before the hook runs.
    ResultKt.throwOnFailure(result);
    this.task.onProgressUpdate(Arrays.copyOf(this.values, this.values.length));
    return Unit.INSTANCE;
  }
}
