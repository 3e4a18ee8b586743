package com.solvevel.android.rm;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

/**
 * Bound-only service: it returns one shared binder instance to every client.
 */
public class RoadMatchService extends Service
{
  private final IBinder binder = new LocalBinder();

  @Override
  public IBinder onBind(Intent paramIntent)
  {
    return this.binder;
  }

  // Binder handed to clients that bind to this service
  public class LocalBinder extends Binder
  {
  }
}
