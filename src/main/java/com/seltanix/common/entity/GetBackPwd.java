/*
 * BaseEntity response whose Data returns an int id with tel, chat_name and chat_password strings.
 */
package com.seltanix.common.entity;

public class GetBackPwd extends BaseEntity{


    public  Data data;

    public class Data {
      public int id;

        public String tel;
        public String chat_name;
        public String chat_password;
    }


}
