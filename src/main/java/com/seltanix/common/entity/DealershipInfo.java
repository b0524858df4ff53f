/*
 * Wraps a single DealershipIdentity record in a field named dealership_identity.
 */
package com.seltanix.common.entity;

public class DealershipInfo {

    public DealershipIdentity dealership_identity;

}
