package com.uu.engine.user.im.server;

import com.uu.json.JSONable;
import com.uu.json.JSONable.JSON;

/**
 * Holds the "shared_id" value; it is only read from JSON, never written.
 */
public class IMFriendLocationShareRequest$SharedId extends JSONable
{
  String sharedId;

  public String getSharedId()
  {
    return this.sharedId;
  }

  @JSONable.JSON(name="shared_id")
  public void setSharedId(String paramString)
  {
    this.sharedId = paramString;
  }
}
