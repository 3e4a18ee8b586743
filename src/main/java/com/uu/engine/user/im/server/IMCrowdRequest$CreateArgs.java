package com.uu.engine.user.im.server;

import com.uu.json.JSONable;
import com.uu.json.JSONable.JSON;

/**
 * Request body for creating a crowd; only the getter is annotated, so "members" is written but not
 * read back.
 */
public class IMCrowdRequest$CreateArgs extends JSONable
{
  long[] members;

  @JSONable.JSON(name="members")
  public long[] getMembers()
  {
    return this.members;
  }

  public void setMembers(long[] paramArrayOfLong)
  {
    this.members = paramArrayOfLong;
  }
}
