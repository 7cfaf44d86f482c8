/*
 * Share text per platform, with the source-name prefix and an extra value that ShareDialog passes
 * as the link.
 */
package com.iflytek.ichang.views;

public final class ShareContent {
  public String content;
  public String sourceName = "";
  public String extra;
}
