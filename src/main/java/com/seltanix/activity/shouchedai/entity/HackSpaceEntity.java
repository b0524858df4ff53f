package com.seltanix.activity.shouchedai.entity;

import java.io.Serializable;

/**
 * 入驻专区(hacker space)信息, carried inside a loan order; no screen reads its fields yet.
 */
@SuppressWarnings("serial")
public class HackSpaceEntity implements Serializable {
}
