// Stand-in for the IM SDK (in memory, in this process): written from the app's calls.
package com.netease.nimlib.sdk.msg.attachment;

import java.io.Serializable;

/** A message's attachment; custom ones are stored as toJson(false) and read back by the registered parser. */
public interface MsgAttachment extends Serializable {
    String toJson(boolean send);
}
