// Stand-in for the Easemob chat SDK: the content of an image message (nothing here sends one).
package com.easemob.chat;

public class ImageMessageBody extends MessageBody {
}
