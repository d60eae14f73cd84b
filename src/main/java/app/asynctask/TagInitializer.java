package app.asynctask;

import f.k.b.e_2;

public final class TagInitializer extends e_2 implements f.k.a.a {
  public static final TagInitializer INSTANCE = new TagInitializer();

  @Override
  public Object a(){
    // Computed on the first read of logTag only.
    return CoroutinesAsyncTask.class.getSimpleName();
  }

  public TagInitializer() {
    super(0);
  }
}
