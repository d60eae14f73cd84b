/*
 * Supplies the value for the lazy logTag field. It is always the simple name of
 * CoroutinesAsyncTask, even for subclasses, and it is computed once.
 */
package app.asynctask;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class TagInitializer extends Lambda implements Function0 {
  public static final TagInitializer INSTANCE = new TagInitializer();

  @Override
  public Object invoke(){
    return CoroutinesAsyncTask.class.getSimpleName();
  }

  public TagInitializer() {
    super(0);
  }
}
