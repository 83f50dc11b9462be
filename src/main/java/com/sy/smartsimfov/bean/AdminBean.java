/*
 * Holds one pending administrator request as four plain string fields (id, phone number, name,
 * date added), set and returned unchanged.
 */
package com.sy.smartsimfov.bean;

/**
 * 待审核的管理员申请
 */
public class AdminBean {
    private String id;
    private String phone_number;
    private String name;
    /**
     * add_date is kept as a string; nothing here parses or checks its format.
     */
    private String add_date;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPhone_number() {
        return phone_number;
    }

    public void setPhone_number(String phone_number) {
        this.phone_number = phone_number;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAdd_date() {
        return add_date;
    }

    public void setAdd_date(String add_date) {
        this.add_date = add_date;
    }
}
