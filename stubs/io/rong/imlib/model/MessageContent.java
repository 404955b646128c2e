// Stand-in for RongCloud IMLib's MessageContent: base of every message payload.
package io.rong.imlib.model;

public abstract class MessageContent {
}
