package com.uu.engine.user.im.server;

import com.uu.json.JsonSerializer;

import org.json.JSONException;

/**
 * Factory for location-share requests, one per way of identifying the target. Account and phone
 * lookups return data requests; the others return plain requests.
 */
public class IMFriendLocationShareRequest
{
  public static ImRequest forUuCode(long paramLong)
  {
    return new UuCodeShareRequest(paramLong);
  }

  public static ImRequest forSharedId(String paramString)
  {
    return new SharedIdShareRequest(paramString);
  }

  public static ImDataRequest forAccount(String paramString)
  {
    return new AccountShareRequest(paramString);
  }

  public static ImDataRequest forPhone(String paramString)
  {
    return new PhoneShareRequest(paramString);
  }

  public static ImRequest forLink(String paramString)
  {
    return new LinkShareRequest(paramString);
  }

  /**
   * Reads {"shared_id": ...} into a SharedId; malformed JSON throws JSONException to the caller.
   */
  static IMFriendLocationShareRequest$SharedId parseSharedId(String paramString)
    throws JSONException
  {
    return (IMFriendLocationShareRequest$SharedId)JsonSerializer.read(paramString, IMFriendLocationShareRequest$SharedId.class);
  }
}
