/*
 * Serializable poster record: id, name, image link, font colour, share count, status and creation
 * time.
 */
package com.seltanix.activity.fragment;

import java.io.Serializable;

public class PosterInfo implements Serializable {

    public int id;
    public String name;
    public String link;
    public int font_color;
    public int share_count;
    public int status;
    public long created_at;
}
