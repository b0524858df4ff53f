/*
 * Wraps the list of PosRecord items in a single recordList field.
 */
package com.seltanix.common.entity;

import java.util.List;

public class PosRecordEntity {

    public List<PosRecord> recordList;
}
