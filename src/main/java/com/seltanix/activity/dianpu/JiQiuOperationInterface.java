/*
 * Callbacks that a list of purchase demands uses to reach its host: contacting a user, viewing
 * matches, and managing, editing, deleting or sharing a demand.
 */
package com.seltanix.activity.dianpu;

import com.seltanix.common.entity.OneQiuGou;
import com.seltanix.common.entity.User;
import com.umeng.socialize.UMShareListener;

public interface JiQiuOperationInterface {

    void goTalk(User user);
    void goCall(String tel);
    void seeMatch(OneQiuGou demand);
    void showManagerLayout(OneQiuGou data);
    void finishDemand(String demandId);
    void editDemand(String demandId);
    void delDemand(String demandId);
    void shareDemand(OneQiuGou data, boolean isSelf, UMShareListener umShareListener);
}
