package master.ui.impl.fragment;

import master.ui.widget.EmptyView2;

final class EmptyViewRetryListener implements EmptyView2.RetryListener {
  private final BuyedLiveFragment$1 fragment;

  private EmptyViewRetryListener(BuyedLiveFragment$1 fragment) {
    this.fragment = fragment;
  }

  public static EmptyView2.RetryListener create(BuyedLiveFragment$1 fragment) {
    return new EmptyViewRetryListener(fragment);
  }

  @Override
  public void onRetry() {
    // On retry, passes the held instance to BuyedLiveFragment$1.access$2500.
    BuyedLiveFragment$1.access$2500(fragment);
  }
}
