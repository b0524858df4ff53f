/*
 * Wraps a list of contacts. Data is an inner, non-static class, so each Data instance is tied to
 * an enclosing ContacsResult.
 */
package com.seltanix.common.entity;

import java.util.List;

public class ContacsResult {

    public List<Data> data;

    public class Data {
        public String head_pic;
        public String tel;
        public String name;
        public String chat_name;
        public String cityName;
    }
}
