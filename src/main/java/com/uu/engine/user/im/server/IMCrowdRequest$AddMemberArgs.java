package com.uu.engine.user.im.server;

import com.uu.json.JSONable;
import com.uu.json.JSONable.JSON;

/**
 * Request body for adding members, serialized as {"members": [...]}.
 */
public class IMCrowdRequest$AddMemberArgs extends JSONable
{
  long[] members;

  /**
   * Same key on getter and setter, so it both writes and reads "members".
   */
  @JSONable.JSON(name="members")
  public long[] getMembers()
  {
    return this.members;
  }

  @JSONable.JSON(name="members")
  public void setMembers(long[] paramArrayOfLong)
  {
    this.members = paramArrayOfLong;
  }
}
