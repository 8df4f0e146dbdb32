package ru.talronix.android.dulite.dietwalk;

import android.content.Context;
import android.content.Intent;

import app.reflect.internal.j;

import ru.talronix.android.dulite.WalkTimerService;

/**
 * Every command is sent as an Intent through startService. The service receives stop, reset and
 * exit as start requests too, each with its own intent.
 */
public final class WalkTimerControlImpl implements WalkTimerControl {

  private final Context context;

  public WalkTimerControlImpl(Context context) {
    j.b(context, "context");
    this.context = context;
  }

  /**
   * All four commands share this one delivery path. Changing it changes every command.
   */
  private final void sendIntent(Intent intent) {
    this.context.startService(intent);
  }

  @Override
  public void stop() {
    Intent intent = WalkTimerService.stopIntent(this.context);
    j.a(intent, "WalkTimerService.stopIntent(context)");
    this.sendIntent(intent);
  }

  @Override
  public void start(long didWalk) {
    Intent intent = WalkTimerService.startIntent(this.context, didWalk);
    j.a(intent, "WalkTimerService.startIntent(context, didWalk)");
    this.sendIntent(intent);
  }

  @Override
  public void reset() {
    Intent intent = WalkTimerService.resetIntent(this.context);
    j.a(intent, "WalkTimerService.resetIntent(context)");
    this.sendIntent(intent);
  }

  @Override
  public void exit() {
    Intent intent = WalkTimerService.exitIntent(this.context);
    j.a(intent, "WalkTimerService.exitIntent(context)");
    this.sendIntent(intent);
  }
}
