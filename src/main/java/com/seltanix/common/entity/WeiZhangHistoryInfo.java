package com.seltanix.common.entity;

import java.util.List;

public class WeiZhangHistoryInfo {

    public List<History> history;

    /** One past search, the same record as WeiZhangHistoryEntity. */
    public static class History extends WeiZhangHistoryEntity {
    }
}
