package com.uu.engine.user.im.server;

import com.uu.json.JSONable;
import com.uu.json.JSONable.JSON;

/**
 * Server reply to crowd creation. The crowd id and members have annotated setters only, so they
 * are read from JSON but not written out; created_time goes both ways.
 */
public class IMCrowdRequest$CreateResult extends JSONable
{
  String crowdId;
  long[] members;
  /**
   * Kept as a double because the server value is read with setCreated_time(double).
   */
  double created_time;

  public String getCrowdId()
  {
    return this.crowdId;
  }

  public long[] getMembers()
  {
    return this.members;
  }

  @JSONable.JSON(name="created_time")
  public double getCreated_time()
  {
    return this.created_time;
  }

  @JSONable.JSON(name="crowd_id")
  public void setCrowdId(String paramString)
  {
    this.crowdId = paramString;
  }

  @JSONable.JSON(name="members")
  public void setMembers(long[] paramArrayOfLong)
  {
    this.members = paramArrayOfLong;
  }

  @JSONable.JSON(name="created_time")
  public void setCreated_time(double paramDouble)
  {
    this.created_time = paramDouble;
  }
}
