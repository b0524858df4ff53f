/*
 * Groups four identity states: a DealershipIdentity, a guild identity kept as a plain int, and the
 * person and freeze beans.
 */
package com.seltanix.common.entity;

import com.seltanix.common.bean.IdentityFreeze;
import com.seltanix.common.bean.IdentityPerson;

public class CertifitionManagerEntity {

    public DealershipIdentity dealership_identity;
    public int guild_identity;
    public IdentityPerson person_identity;
    public IdentityFreeze freeze_identity;
}
