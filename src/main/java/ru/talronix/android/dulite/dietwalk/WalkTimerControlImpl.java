/*
 * Drives the walk timer by sending commands to WalkTimerService instead of holding any timer state
 * itself. Each method asks the service's static factory for the matching Intent and passes it to
 * Context.startService through sendIntent. The service therefore receives every command through
 * its start path and decides what it means. Calls return at once, without waiting for the service
 * to act.
 */
package ru.talronix.android.dulite.dietwalk;

import android.content.Context;
import android.content.Intent;

import kotlin.jvm.internal.Intrinsics;

import ru.talronix.android.dulite.WalkTimerService;

public final class WalkTimerControlImpl implements WalkTimerControl {

  private final Context context;

  public WalkTimerControlImpl(Context context) {
    Intrinsics.checkParameterIsNotNull(context, "context");
    this.context = context;
  }

  private final void sendIntent(Intent intent) {
    this.context.startService(intent);
  }

  @Override
  public void stop() {
    Intent intent = WalkTimerService.stopIntent(this.context);
    Intrinsics.checkExpressionValueIsNotNull(intent, "WalkTimerService.stopIntent(context)");
    this.sendIntent(intent);
  }

  @Override
  public void start(long didWalk) {
    Intent intent = WalkTimerService.startIntent(this.context, didWalk);
    Intrinsics.checkExpressionValueIsNotNull(intent, "WalkTimerService.startIntent(context, didWalk)");
    this.sendIntent(intent);
  }

  @Override
  public void reset() {
    Intent intent = WalkTimerService.resetTimerIntent(this.context);
    Intrinsics.checkExpressionValueIsNotNull(intent, "WalkTimerService.resetTimerIntent(context)");
    this.sendIntent(intent);
  }

  @Override
  public void exit() {
    Intent intent = WalkTimerService.exitTimerIntent(this.context);
    Intrinsics.checkExpressionValueIsNotNull(intent, "WalkTimerService.exitTimerIntent(context)");
    this.sendIntent(intent);
  }
}
