/*
 * RxJava Consumer tied to one fragment. It casts each emitted value to Boolean and passes it with
 * that fragment to BaseAuthFragment.access$2500.
 */
package master.ui.impl.fragment;

final class AuthResultConsumer implements io.reactivex.functions.Consumer {
  private final BaseAuthFragment fragment;

  private AuthResultConsumer(BaseAuthFragment fragment) {
    this.fragment = fragment;
  }

  public static io.reactivex.functions.Consumer forFragment(BaseAuthFragment fragment) {
    return new AuthResultConsumer(fragment);
  }

  @Override
  public void accept(Object o) throws Exception {
    // A value that is not a Boolean throws ClassCastException here.
    BaseAuthFragment.access$2500(fragment, (Boolean) o);
  }
}
