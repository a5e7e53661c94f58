/*
 * Holds one integer adult flag; the bridge reads 1 as adult and anything else as not.
 */
package com.velvario.snbs.model;

public class CheckIdBean {

    private int is_adult;

    public int getIs_adult() {
        return is_adult;
    }

    public void setIs_adult(int is_adult) {
        this.is_adult = is_adult;
    }
}
