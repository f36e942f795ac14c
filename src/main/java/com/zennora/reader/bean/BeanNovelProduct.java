package com.zennora.reader.bean;

import java.util.List;

/**
 * One purchase option on the chapter pay page (this chapter, the next N chapters, the volume).
 */
public class BeanNovelProduct {

    private String name;
    /** in fen */
    private String price;
    private List<String> productCodes;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public List<String> getProductCodes() {
        return productCodes;
    }

    public void setProductCodes(List<String> productCodes) {
        this.productCodes = productCodes;
    }
}
