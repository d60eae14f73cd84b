package app.asynctask;

import f.g_2;
import f.i.j.a.e_2;
import f.i.j.a.h_2;

import java.util.Arrays;

@e_2(
        c="sj.awesomeimages.customasynctask.CoroutinesAsyncTask$publishProgress$1",
        f="CoroutinesAsyncTask.kt",
        l={},
        m="invokeSuspend"
)
public final class PublishProgressCoroutine extends h_2 implements f.k.a.c_2 {
  public final CoroutinesAsyncTask task;
  public final Object[] values;

  @Override
  public Object c(Object scope, Object continuation){
    f.i.d_2 completion = (f.i.d_2) continuation;
    CoroutinesAsyncTask task = this.task;
    Object[] values = this.values;
    if (completion != null) {
      completion.getContext();
    }
    g_2 unit = g_2.a;
    e.d.b.b.a.Y(unit);
    task.onProgressUpdate(Arrays.copyOf(values, values.length));
    return unit;
  }

  public PublishProgressCoroutine(CoroutinesAsyncTask task, Object[] values, f.i.d_2 continuation) {
    super(2, continuation);
    this.task = task;
    this.values = values;
  }

  @Override
  public final f.i.d_2<g_2> a(Object value, f.i.d_2<?> completion) {
    // Each new continuation gets a fresh coroutine sharing the same task and values.
    return (f.i.d_2<g_2>) (f.i.d_2) new PublishProgressCoroutine(this.task, this.values, completion);
  }

  @Override
  public final Object g(Object result) {
    e.d.b.b.a.Y(result);
    this.task.onProgressUpdate(Arrays.copyOf(this.values, this.values.length));
    return g_2.a;
  }
}
