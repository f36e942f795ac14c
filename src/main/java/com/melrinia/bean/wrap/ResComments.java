/*
 * Holds five independent lists of strings, each exposed by a getter that returns the stored list
 * itself rather than a copy and by a setter that keeps the caller's reference. No field is
 * initialised, so any list never set reads as null. Nothing here checks for duplicates, empty
 * lists or overlap between the good and bad option lists.
 */
package com.melrinia.bean.wrap;

import java.util.List;

public class ResComments {
    private List<String> complainOption;
    private List<String> deliverBadOption;
    private List<String> deliverGoodOption;
    private List<String> merchantBadOption;
    private List<String> merchantGoodOption;

    public List<String> getDeliverBadOption() {
        return deliverBadOption;
    }

    public void setDeliverBadOption(List<String> deliverBadOption) {
        this.deliverBadOption = deliverBadOption;
    }

    public List<String> getComplainOption() {
        return complainOption;
    }

    public void setComplainOption(List<String> complainOption) {
        this.complainOption = complainOption;
    }

    public List<String> getMerchantBadOption() {
        return merchantBadOption;
    }

    public void setMerchantBadOption(List<String> merchantBadOption) {
        this.merchantBadOption = merchantBadOption;
    }

    public List<String> getDeliverGoodOption() {
        return deliverGoodOption;
    }

    public void setDeliverGoodOption(List<String> deliverGoodOption) {
        this.deliverGoodOption = deliverGoodOption;
    }

    public List<String> getMerchantGoodOption() {
        return merchantGoodOption;
    }

    public void setMerchantGoodOption(List<String> merchantGoodOption) {
        this.merchantGoodOption = merchantGoodOption;
    }
}
