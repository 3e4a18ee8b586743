package com.uu.engine.user.im.server;

import com.uu.json.JSONable;
import com.uu.json.JSONable.JSON;

/**
 * Immutable wrapper written out as {"uucode": n}; it has no setter, so it is never filled from
 * JSON.
 */
public class IMFriendLocationShareRequest$UUCode extends JSONable
{
  final long uucode;

  public IMFriendLocationShareRequest$UUCode(long paramLong)
  {
    this.uucode = paramLong;
  }

  @JSONable.JSON(name="uucode")
  public long getUucode()
  {
    return this.uucode;
  }
}
