// Stand-in for RongCloud IM SDK (io.rong.imlib.model.MessageContent): the body of a message. A
// subclass is named by @MessageTag and has a constructor taking the bytes its encode() gives.
package io.rong.imlib.model;

public abstract class MessageContent {

    public abstract byte[] encode();
}
