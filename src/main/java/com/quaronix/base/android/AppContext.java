/*
 * Static holder for the app-wide BaseApplicationLike, Application and Context, which other code
 * such as BaseFragment and BaseCallback reads. Nothing is set by default, so each getter returns
 * null until its setter has run. Callers that use the result must run after that setup.
 */
package com.quaronix.base.android;

import android.app.Application;
import android.content.Context;

import com.quaronix.base.android.application.BaseApplicationLike;

public class AppContext {
  private static BaseApplicationLike applicationLike;
  private static Application application;
  private static Context context;

  public static BaseApplicationLike getApplicationLike() {
    return applicationLike;
  }

  public static void setApplicationLike(BaseApplicationLike applicationLike) {
    AppContext.applicationLike = applicationLike;
  }

  public static Application getApplication() {
    return application;
  }

  public static void setApplication(Application application) {
    AppContext.application = application;
  }

  public static Context getContext() {
    return context;
  }

  public static void setContext(Context context) {
    AppContext.context = context;
  }
}
