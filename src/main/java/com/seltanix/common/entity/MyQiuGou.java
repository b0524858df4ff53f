/*
 * Serializable class with no fields or methods.
 */
package com.seltanix.common.entity;

import java.io.Serializable;

public class MyQiuGou implements Serializable {
}
