/*
 * Wraps one AsyncTaskExecutor.execute call as a suspendable two-argument function: invoke makes a
 * fresh instance bound to the coroutine scope and starts it. The label field records progress, so
 * a later resume continues after the suspension point instead of starting execute again.
 */
package app.asynctask;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineScope;

public final class ExecuteCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
  public final CoroutinesAsyncTask task;
  public final CoroutineDispatcher dispatcher;
  public final Object[] values;
  private Object scope;
  private int label;

  public ExecuteCoroutine(CoroutinesAsyncTask task, CoroutineDispatcher dispatcher, Object[] values, Continuation continuation) {
    super(2, continuation);
    this.task = task;
    this.dispatcher = dispatcher;
    this.values = values;
  }

  @Override
  public Object invoke(Object scope, Object continuation) {
    // Each invocation runs on its own copy, so the shared instance never holds a scope or label.
    return ((ExecuteCoroutine) (Continuation) create(scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
  }

  @Override
  public final Continuation<Unit> create(Object value, Continuation<?> completion) {
    // The new coroutine keeps the scope it runs in.
    ExecuteCoroutine coroutine = new ExecuteCoroutine(this.task, this.dispatcher, this.values, (Continuation) completion);
    // invokeSuspend reads this scope when it hands execute its CoroutineScope.
    coroutine.scope = value;
    return (Continuation<Unit>) (Continuation) coroutine;
  }

  @Override
  public final Object invokeSuspend(Object result) {
    // Label 0 is the first run, label 1 a resume; throwOnFailure rethrows the error if the resumed
    // result carries one.
    switch (this.label) {
      case 0:
        ResultKt.throwOnFailure(result);
        // Label 1 is where the coroutine resumes once execute has suspended.
        this.label = 1;
        Object outcome = new AsyncTaskExecutor(this.task, this.dispatcher, this.values).execute((CoroutineScope) this.scope, this);
        // The suspension marker is passed up so the caller knows completion will arrive later
        // through this continuation.
        if (outcome == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
          return outcome;
        }
        break;
      case 1:
        ResultKt.throwOnFailure(result);
        break;
      default:
        // Any other label means resume came before invoke set up the state.
        throw new IllegalStateException("call to 'resume' before 'invoke' with coroutine");
    }
    return Unit.INSTANCE;
  }
}
