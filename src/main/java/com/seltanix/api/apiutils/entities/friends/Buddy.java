/*
 * Contact entry extending EMContact; the Contacts response is read as a list of these, with public
 * fields for ids, names, picture, city, role and phone.
 */
package com.seltanix.api.apiutils.entities.friends;

import com.easemob.chat.EMContact;

public class Buddy extends EMContact {
    public String buddy_id;
    public String buddy_name;
    public String alias;
    public String remarks;
    public String head_pic;
    public String marks_name;
    public String chat_name;
    public String cityName;
    public int role;
    public String tel;
}
