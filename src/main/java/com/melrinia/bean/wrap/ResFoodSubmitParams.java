/*
 * Holds five independent lists of option strings; each getter returns the stored list itself, so
 * edits through it change this object. No list is initialised, so one that was never assigned
 * reads as null and callers must check before iterating. Nothing here removes duplicates or orders
 * the entries.
 */
package com.melrinia.bean.wrap;

import java.util.List;

public class ResFoodSubmitParams {
    /**
     * Entries keep whatever order the setter's list had.
     */
    private List<String> orderOption;
    private List<String> seatLineOption;
    private List<String> seatTypeOption;
    private List<String> coachNoOption;
    private List<String> serviceTimeOption;

    public List<String> getServiceTimeOption() {
        return serviceTimeOption;
    }

    public List<String> getOrderOption() {
        return orderOption;
    }

    public void setOrderOption(List<String> orderOption) {
        this.orderOption = orderOption;
    }

    public List<String> getSeatLineOption() {
        return seatLineOption;
    }

    public void setSeatLineOption(List<String> seatLineOption) {
        this.seatLineOption = seatLineOption;
    }

    public List<String> getSeatTypeOption() {
        return seatTypeOption;
    }

    public void setSeatTypeOption(List<String> seatTypeOption) {
        this.seatTypeOption = seatTypeOption;
    }

    public List<String> getCoachNoOption() {
        return coachNoOption;
    }

    public void setCoachNoOption(List<String> coachNoOption) {
        this.coachNoOption = coachNoOption;
    }
}
