/*
 * Stand-in for the Umeng update SDK: the description of a newer version. The stand-in never
 * finds one, so none is made.
 */
package com.umeng.update;

public class UpdateResponse {
}
