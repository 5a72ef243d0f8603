/*
 * Concrete BaseRecyclerViewAdapter that wires up the adapter's collaborators and moves work
 * between threads. init_ fills the inherited fields (the no-network string, error handler, context
 * and REST client) and only then calls afterBaseInject, so that hook sees them all set.
 * getMoreData runs the parent's loading off the main thread, and afterGetMoreData hands the
 * parent's result handling back to the UI thread.
 */
package com.example.oceanpowerchemical.adapter;

import android.content.Context;

import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.model.BaseModelJson;
import com.example.oceanpowerchemical.rest.MyErrorHandler_;
import com.example.oceanpowerchemical.rest.MyRestClient_;

import java.util.List;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;

public final class BaseRecyclerViewAdapter_<T> extends BaseRecyclerViewAdapter<T>
{
  public Context context_;

  public BaseRecyclerViewAdapter_(Context context)
  {
    context_ = context;
    init_();
  }

  /**
   * Static factory that builds and initialises a new instance for the given context.
   */
  public static <T> BaseRecyclerViewAdapter_<T> getInstance_(Context context)
  {
    return new BaseRecyclerViewAdapter_<T>(context);
  }

  private void init_()
  {
    no_net = context_.getResources().getString(R.string.no_net);
    myErrorHandler = MyErrorHandler_.getInstance_(context_);
    context = context_;
    myRestClient = new MyRestClient_(context);
    // This must stay last, because afterBaseInject relies on the fields assigned above.
    afterBaseInject();
  }

  /**
   * Points the adapter at a new context. It re-runs init_, which replaces the error handler and
   * REST client and calls afterBaseInject again.
   */
  public void rebind(Context context)
  {
    context_ = context;
    init_();
  }

  @Override
  public void afterGetMoreData(final BaseModelJson<List<T>> result)
  {
    // Posts with zero delay, so the parent's handling runs on the main thread, where views may be
    // touched.
    UiThreadExecutor.runTask("", new Runnable()
    {
      @Override
      public void run()
      {
        BaseRecyclerViewAdapter_.super.afterGetMoreData(result);
      }
    }
    , 0l);
  }

  @Override
  public void getMoreData(final Object... objects)
  {
    BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0l, "")
    {
      @Override
      public void execute()
      {
        try
        {
          BaseRecyclerViewAdapter_.super.getMoreData(objects);
        } catch (Throwable e)
        {
          // Errors thrown in the background task are handed to the default uncaught-exception
          // handler, so they surface instead of being swallowed by the executor.
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
      }
    });
  }

}
