/*
 * Points-task entity. It holds the current and total points and two task lists, recommended and
 * advanced. Each task has an id, a name, two type codes, an icon, a points reward, a tag string, a
 * tag list, progress fields and a task code.
 */
package com.seltanix.activity.fragment;

import java.util.List;

/**
 * 积分任务实体类
 */

public class TaskInfo {


    public int jifen;
    public int jifen_total;
    public List<RecommendedTasksBean> recommended_tasks;
    public List<AdvancedTaskBean> advanced_task;


    public static class RecommendedTasksBean {

        public int id;
        public String name;
        public int type1;
        public int type2;
        public String icon;
        public int jifen;
        public String tags;
        public List<TagArrBeanX> tag_arr;
        public int  planned_speed;   //进展
        public int code; // 任务编码
        public int  progress_rate;

        /**
         * TagArrBeanX and TagArrBean hold the same fields but are separate types, so tag lists
         * from the two task kinds cannot be assigned to each other.
         */
        public static class TagArrBeanX {

            public String id;
            public String name;
            public int bgc;
        }
    }




    public static class AdvancedTaskBean {

        public int id;
        public String name;
        public int type1;
        public int type2;
        public String icon;
        public int jifen;
        public String tags;
        public int planned_speed;   // 进展
        public int code;        // 任务编码
        public int progress_rate;
        public List<TagArrBean> tag_arr;


        public static class TagArrBean {

            public String id;
            public String name;
            public int bgc;
        }
    }
}
