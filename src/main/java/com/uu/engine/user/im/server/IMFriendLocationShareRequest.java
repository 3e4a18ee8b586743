/*
 * Static factories choose the request class for each kind of share target: uucode, shared id,
 * account, phone number or link. The account and phone variants return an ImDataRequest. SharedId
 * reads a "shared_id" string from a response, and UUCode writes its fixed value under "uucode".
 */
package com.uu.engine.user.im.server;

import com.uu.json.JsonSerializer;
import com.uu.json.JSONable;
import com.uu.json.JSONable.JSON;

import org.json.JSONException;

public class IMFriendLocationShareRequest
{
  public static ImRequest forUuCode(long uucode)
  {
    return new UuCodeShareRequest(uucode);
  }

  public static ImRequest forSharedId(String sharedId)
  {
    return new SharedIdShareRequest(sharedId);
  }

  public static ImDataRequest forAccount(String account)
  {
    return new AccountShareRequest(account);
  }

  public static ImDataRequest forPhone(String mobile)
  {
    return new PhoneShareRequest(mobile);
  }

  public static ImRequest forLink(String link)
  {
    return new LinkShareRequest(link);
  }

  /**
   * Throws JSONException when the text cannot be read as JSON.
   */
  static IMFriendLocationShareRequest.SharedId parseSharedId(String json)
    throws JSONException
  {
    return (IMFriendLocationShareRequest.SharedId)JsonSerializer.read(json, IMFriendLocationShareRequest.SharedId.class);
  }

  public static class SharedId extends JSONable
  {
    String sharedId;

    public String getSharedId()
    {
      return this.sharedId;
    }

    @JSONable.JSON(name="shared_id")
    public void setSharedId(String sharedId)
    {
      this.sharedId = sharedId;
    }
  }

  public static class UUCode extends JSONable
  {
    final long uucode;

    public UUCode(long uucode)
    {
      this.uucode = uucode;
    }

    @JSONable.JSON(name="uucode")
    public long getUucode()
    {
      return this.uucode;
    }
  }
}
