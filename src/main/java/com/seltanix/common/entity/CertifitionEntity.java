/*
 * Holds a name, an id card number, a type code, an id and an id_card string. Only name and
 * id_cardno have getters; id, id_card and type are set and not read back here.
 */
package com.seltanix.common.entity;

public class CertifitionEntity {

    private String name;
    private String id_cardno;
    private int type;
    private String id;
    private String id_card;

    public void setId(String id) {
        this.id = id;
    }

    public void setId_card(String id_card) {
        this.id_card = id_card;
    }

    public String getId_cardno() {
        return id_cardno;
    }

    public void setId_cardno(String id_cardno) {
        this.id_cardno = id_cardno;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setType(int type) {
        this.type = type;
    }
}
